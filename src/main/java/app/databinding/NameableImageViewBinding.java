/*
 * Binds the small nameable image view layout: a ConstraintLayout root with a ShapeableImageView
 * and a TextView, exposed as imageView and textView. inflate builds the tree and passes it to
 * bind. bind throws, naming the first of the two ids it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class NameableImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textView;

  private NameableImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Here parent is marked NonNull, matching the parent.addView call made when attachToParent is
   * true.
   */
  @NonNull
  public static NameableImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Fully qualified because R in this file is the imported com.facebook.login class, while the
    // layout resource belongs to this app's R.
    View root = inflater.inflate(com.mirovia.android.R.layout.nameable_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameableImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The image id comes from the imported com.facebook.login R and the text id from
      // com.facebook.core R. The layout's children must carry those id values for bind to succeed.
      id = com.facebook.core.R.id.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new NameableImageViewBinding((ConstraintLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
