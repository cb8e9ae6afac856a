/*
 * Inflates fragment_new_in_app or wraps an inflated root, looking up six required children in a
 * fixed order from advance_option to toolbar. Only when every lookup succeeds is the binding
 * built; otherwise bind throws a NullPointerException naming the first absent id. A layout edit
 * that drops or renames one of these views therefore fails at bind time rather than on first use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.mirovia.android.ui.inapp.InAppPackageDetailView;
import com.mirovia.android.ui.inapp.InAppPackageSelectorView;

/**
 * Binding for fragment_new_in_app: the two package options, the detail text and features, the buy
 * button and the toolbar.
 */
public final class FragmentNewInAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * advanceOption and premiumOption share the InAppPackageSelectorView type, so only their ids
   * tell them apart in bind.
   */
  @NonNull
  public final InAppPackageSelectorView advanceOption;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView packageDetail;

  @NonNull
  public final InAppPackageDetailView packageFeatures;

  @NonNull
  public final InAppPackageSelectorView premiumOption;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, so every field has passed its null check.
   */
  private FragmentNewInAppBinding(@NonNull LinearLayout rootView,
      @NonNull InAppPackageSelectorView advanceOption, @NonNull Button buyButton,
      @NonNull TextView packageDetail, @NonNull InAppPackageDetailView packageFeatures,
      @NonNull InAppPackageSelectorView premiumOption, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advanceOption = advanceOption;
    this.buyButton = buyButton;
    this.packageDetail = packageDetail;
    this.packageFeatures = packageFeatures;
    this.premiumOption = premiumOption;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewInAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the root are not resolved against a container until the
    // view is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewInAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so the layout root, not the parent, goes to bind;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_in_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewInAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.advance_option;
      // findChildViewById searches the root's descendants by id; a view of another class under
      // this id fails with ClassCastException at the assignment instead of taking the break.
      InAppPackageSelectorView advanceOption = ViewBindings.findChildViewById(rootView, id);
      if (advanceOption == null) {
        break missingId;
      }

      id = R.id.buy_button;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.package_detail;
      TextView packageDetail = ViewBindings.findChildViewById(rootView, id);
      if (packageDetail == null) {
        break missingId;
      }

      id = R.id.package_features;
      InAppPackageDetailView packageFeatures = ViewBindings.findChildViewById(rootView, id);
      if (packageFeatures == null) {
        break missingId;
      }

      id = R.id.premium_option;
      InAppPackageSelectorView premiumOption = ViewBindings.findChildViewById(rootView, id);
      if (premiumOption == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentNewInAppBinding((LinearLayout) rootView, advanceOption, buyButton,
          packageDetail, packageFeatures, premiumOption, toolbar);
    }
    // getResourceName gives the full package:type/name, so the message names the view rather than
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
