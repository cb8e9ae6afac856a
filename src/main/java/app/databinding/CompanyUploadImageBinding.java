/*
 * Binds the fragment_settings_company_upload_image layout to typed fields for its save button,
 * toolbar, upload texts, example image and UploadView. inflate builds the layout and hands the
 * root to bind, and bind can also be called on a root the caller already has. bind checks each
 * required child in a fixed order and throws with the resource name of the first one missing. The
 * app bar, scroll view, upload icon and vertical space must exist but are not kept as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.mirovia.android.ui.custom.UploadView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Only bind creates instances, so every field is set whenever a binding exists.
 */
public final class CompanyUploadImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView uploadDescription;

  @NonNull
  public final ImageView uploadExample;

  @NonNull
  public final TextView uploadTitle;

  @NonNull
  public final UploadView uploadView;

  /**
   * appBar, scrollView, uploadIcon and verticalSpace are accepted so that bind can require them,
   * but they are not stored.
   */
  private CompanyUploadImageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppBarLayout appBar, @NonNull Button saveButton, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull TextView uploadDescription,
      @NonNull ImageView uploadExample, @NonNull ImageView uploadIcon,
      @NonNull TextView uploadTitle, @NonNull UploadView uploadView,
      @NonNull Space verticalSpace) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.uploadDescription = uploadDescription;
    this.uploadExample = uploadExample;
    this.uploadTitle = uploadTitle;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate attaches the root itself only when attachToParent is true, so parent must then be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_company_upload_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyUploadImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first failed lookup breaks out with id still set to it. For example, a layout without
    // R.id.upload_view passes the nine other checks and the message names upload_view.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = com.facebook.login.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_description;
      TextView uploadDescription = ViewBindings.findChildViewById(rootView, id);
      if (uploadDescription == null) {
        break missingId;
      }

      id = R.id.upload_example;
      ImageView uploadExample = ViewBindings.findChildViewById(rootView, id);
      if (uploadExample == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_title;
      TextView uploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadTitle == null) {
        break missingId;
      }

      id = R.id.upload_view;
      UploadView uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      id = R.id.vertical_space;
      Space verticalSpace = ViewBindings.findChildViewById(rootView, id);
      if (verticalSpace == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type throws
      // a ClassCastException here after all id checks pass.
      return new CompanyUploadImageBinding((LinearLayoutCompat) rootView, appBar, saveButton,
          scrollView, toolbar, uploadDescription, uploadExample, uploadIcon, uploadTitle,
          uploadView, verticalSpace);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
