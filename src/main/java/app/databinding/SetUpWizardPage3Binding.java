/*
 * Maps the fragment_set_up_wizard_page3 layout, rooted in a ScrollView, to typed fields for an
 * image-upload step: a button, a progress bar, several images, an image container and an upload
 * description. inflate creates the tree from that layout and passes it to bind. bind checks twelve
 * child IDs in sequence, and treats the root as the scroll view. It builds the binding only when
 * every lookup succeeds; otherwise it throws with the name of the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

public final class SetUpWizardPage3Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSetupWizardPage3;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Holds the ConstraintLayout found by ID inside the scrolling root, distinct from the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final TextView uploadDescription;

  @NonNull
  public final ImageView uploadImg;

  /**
   * Takes every view bind resolved, including the scroll view, subtitle, title and upload icon, in
   * bind's lookup order.
   */
  private SetUpWizardPage3Binding(@NonNull ScrollView rootView,
      @NonNull Button btnSetupWizardPage3, @NonNull ProgressBar imageProgress,
      @NonNull ImageView imgBanner, @NonNull ImageView imgDelete, @NonNull ImageView imgLogo,
      @NonNull ConstraintLayout layoutImage, @NonNull ScrollView scrollView,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView uploadDescription,
      @NonNull ImageView uploadIcon, @NonNull ImageView uploadImg) {
    this.rootView = rootView;
    this.btnSetupWizardPage3 = btnSetupWizardPage3;
    this.imageProgress = imageProgress;
    this.imgBanner = imgBanner;
    this.imgDelete = imgDelete;
    this.imgLogo = imgLogo;
    this.layoutImage = layoutImage;
    this.uploadDescription = uploadDescription;
    this.uploadImg = uploadImg;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpWizardPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root, which bind then casts to
    // ScrollView; the parent is used for layout parameters and, if requested, receives the root
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_set_up_wizard_page3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpWizardPage3Binding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // Each step stores the ID before searching, so a break leaves id pointing at the view that
      // was not found; with btn_setup_wizard_page3 present and image_progress missing, the error
      // names image_progress.
      id = R.id.btn_setup_wizard_page3;
      Button btnSetupWizardPage3 = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupWizardPage3 == null) {
        break missingId;
      }

      id = R.id.image_progress;
      ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.img_banner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.layout_image;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot be missing; a root of any other
      // type causes a ClassCastException here, before the remaining lookups run.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Comes from a different R class than the other IDs, but bind still fails if no child
      // carries it.
      id = com.facebook.core.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_description;
      TextView uploadDescription = ViewBindings.findChildViewById(rootView, id);
      if (uploadDescription == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_img;
      ImageView uploadImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadImg == null) {
        break missingId;
      }

      return new SetUpWizardPage3Binding((ScrollView) rootView, btnSetupWizardPage3, imageProgress,
          imgBanner, imgDelete, imgLogo, layoutImage, scrollView, subTitle, title,
          uploadDescription, uploadIcon, uploadImg);
    }
    // Only reached after a failed lookup, and it reports the full resource name of that ID in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
