/*
 * Gives typed access to the views of the company-profile settings layout so callers can skip
 * repeated id lookups. inflate builds the view tree and passes its root to bind. bind resolves
 * eight children by id in a fixed order, then either returns an instance or throws naming the
 * first id it could not find. Every field is final and set once in the private constructor, so all
 * are non-null after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>custom_view_settings_company_profile.xml</code>.</p>
 */
public final class CustomViewSettingsCompanyProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView branchName;

  @NonNull
  public final Button button;

  @NonNull
  public final ShapeableImageView companyLogoImg;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView supportCodeAndPosition;

  private CustomViewSettingsCompanyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowRight, @NonNull TextView branchName, @NonNull Button button,
      @NonNull ShapeableImageView companyLogoImg, @NonNull TextView companyName,
      @NonNull TextView email, @NonNull TextView packageName,
      @NonNull TextView supportCodeAndPosition) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.branchName = branchName;
    this.button = button;
    this.companyLogoImg = companyLogoImg;
    this.companyName = companyName;
    this.email = email;
    this.packageName = packageName;
    this.supportCodeAndPosition = supportCodeAndPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSettingsCompanyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot forced to false. The inflater can then build layout
    // params from the parent without adding the view, and it returns the inflated root rather than
    // parent.
    View root = inflater.inflate(R.layout.custom_view_settings_company_profile, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSettingsCompanyProfileBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it identifies the missing
    // view.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and falls through to the
    // throw. Example: if arrow_right exists but branch_name does not, the error names branch_name
    // and no later ids are checked.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.branch_name;
      TextView branchName = ViewBindings.findChildViewById(rootView, id);
      if (branchName == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.company_logo_img;
      ShapeableImageView companyLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (companyLogoImg == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.support_code_and_position;
      TextView supportCodeAndPosition = ViewBindings.findChildViewById(rootView, id);
      if (supportCodeAndPosition == null) {
        break missingId;
      }

      return new CustomViewSettingsCompanyProfileBinding((ConstraintLayout) rootView, arrowRight,
          branchName, button, companyLogoImg, companyName, email, packageName,
          supportCodeAndPosition);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
