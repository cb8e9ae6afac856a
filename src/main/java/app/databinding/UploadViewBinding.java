/*
 * Binds the upload_view layout, whose ConstraintLayout root holds a delete icon, hint text,
 * placeholder and uploaded images, an upload layout and a progress bar. inflate builds the tree
 * without attaching, optionally adds it to the parent, and passes the root to bind. bind resolves
 * each required child in order and throws with the first missing id's resource name. The root
 * itself is taken by cast rather than by lookup.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

public final class UploadViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final TextView uploadHint;

  @NonNull
  public final ImageView uploadImgPlaceholder;

  @NonNull
  public final LinearLayout uploadLayout;

  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final ImageView uploadedImage;

  private UploadViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDelete,
      @NonNull ConstraintLayout uploadView, @NonNull TextView uploadHint,
      @NonNull ImageView uploadImgPlaceholder, @NonNull LinearLayout uploadLayout,
      @NonNull ProgressBar uploadProgress, @NonNull ImageView uploadedImage) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.uploadHint = uploadHint;
    this.uploadImgPlaceholder = uploadImgPlaceholder;
    this.uploadLayout = uploadLayout;
    this.uploadProgress = uploadProgress;
    this.uploadedImage = uploadedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the root, not the parent; bind needs that
    // root both to search and to cast.
    View root = inflater.inflate(R.layout.upload_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order of checks is img_delete, upload_hint, upload_img_placeholder, upload_layout,
    // upload_progress, uploaded_image; the first null decides the id in the message.
    missingId: {
      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById searches only below the
      // given view, so the root's own id would never be found there.
      ConstraintLayout uploadView = (ConstraintLayout) rootView;

      id = R.id.upload_hint;
      TextView uploadHint = ViewBindings.findChildViewById(rootView, id);
      if (uploadHint == null) {
        break missingId;
      }

      id = R.id.upload_img_placeholder;
      ImageView uploadImgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (uploadImgPlaceholder == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      LinearLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.upload_progress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.uploaded_image;
      ImageView uploadedImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadedImage == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as uploadView, and only the first is
      // stored for getRoot.
      return new UploadViewBinding((ConstraintLayout) rootView, imgDelete, uploadView, uploadHint,
          uploadImgPlaceholder, uploadLayout, uploadProgress, uploadedImage);
    }
    // Reached only by a break, so the id names the first child that was missing, for example
    // package:id/upload_progress when that is the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
