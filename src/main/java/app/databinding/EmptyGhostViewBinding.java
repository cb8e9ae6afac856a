/*
 * Binds the title, detail and image views of the empty-state layout, whose root is a LinearLayout.
 * inflate builds the tree and passes it to bind. bind looks up three ids in order and throws on
 * the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>empty_ghost_view.xml</code>.</p>
 */
public final class EmptyGhostViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyDetail;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView ghostImageView;

  /**
   * root and rootView are the same object, because bind passes the one view twice. Only rootView
   * is kept, and getRoot returns it.
   */
  private EmptyGhostViewBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyDetail,
      @NonNull TextView emptyTitle, @NonNull LinearLayout root, @NonNull ImageView ghostImageView) {
    this.rootView = rootView;
    this.emptyDetail = emptyDetail;
    this.emptyTitle = emptyTitle;
    this.ghostImageView = ghostImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyGhostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_ghost_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyGhostViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_detail;
      TextView emptyDetail = ViewBindings.findChildViewById(rootView, id);
      if (emptyDetail == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // This cast runs before the image lookup. A root that is not a LinearLayout throws
      // ClassCastException here, even if ghost_image_view is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.ghost_image_view;
      ImageView ghostImageView = ViewBindings.findChildViewById(rootView, id);
      if (ghostImageView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new EmptyGhostViewBinding((LinearLayout) rootView, emptyDetail, emptyTitle, root,
          ghostImageView);
    }
    // The id still holds the failed lookup's value, so the message names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
