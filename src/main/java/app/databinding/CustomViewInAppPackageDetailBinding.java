/*
 * Binds the custom_view_in_app_package_detail layout, whose root is a ConstraintLayout, to typed
 * fields for seven detail lines, a title and a title tag. inflate creates the view tree and hands
 * it to bind. bind resolves ten child views in a fixed order and throws on the first one that is
 * absent, so a constructed instance always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

public final class CustomViewInAppPackageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailLine1;

  @NonNull
  public final TextView detailLine2;

  @NonNull
  public final TextView detailLine3;

  @NonNull
  public final TextView detailLine4;

  @NonNull
  public final TextView detailLine5;

  @NonNull
  public final TextView detailLine6;

  @NonNull
  public final TextView detailLine7;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTag;

  /**
   * Callable only from bind, which passes the views it resolved in the same order as this
   * parameter list.
   */
  private CustomViewInAppPackageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailLine1, @NonNull TextView detailLine2,
      @NonNull TextView detailLine3, @NonNull TextView detailLine4,
      @NonNull TextView detailLine5, @NonNull TextView detailLine6,
      @NonNull TextView detailLine7, @NonNull View divider, @NonNull TextView title,
      @NonNull TextView titleTag) {
    this.rootView = rootView;
    this.detailLine1 = detailLine1;
    this.detailLine2 = detailLine2;
    this.detailLine3 = detailLine3;
    this.detailLine4 = detailLine4;
    this.detailLine5 = detailLine5;
    this.detailLine6 = detailLine6;
    this.detailLine7 = detailLine7;
    this.title = title;
    this.titleTag = titleTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewInAppPackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the inflated root rather than the parent; it is
    // attached afterwards only if attachToParent is true, so the same root is bound either way.
    View root = inflater.inflate(R.layout.custom_view_in_app_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewInAppPackageDetailBinding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups run top to bottom, and the first failure decides which ID the exception reports; if
    // detail_line_3 and detail_line_6 are both missing, only detail_line_3 is named.
    missingId: {
      id = R.id.detail_line_1;
      TextView detailLine1 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine1 == null) {
        break missingId;
      }

      id = R.id.detail_line_2;
      TextView detailLine2 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine2 == null) {
        break missingId;
      }

      id = R.id.detail_line_3;
      TextView detailLine3 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine3 == null) {
        break missingId;
      }

      id = R.id.detail_line_4;
      TextView detailLine4 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine4 == null) {
        break missingId;
      }

      id = R.id.detail_line_5;
      TextView detailLine5 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine5 == null) {
        break missingId;
      }

      id = R.id.detail_line_6;
      TextView detailLine6 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine6 == null) {
        break missingId;
      }

      id = R.id.detail_line_7;
      TextView detailLine7 = ViewBindings.findChildViewById(rootView, id);
      if (detailLine7 == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget type with this ID passes the check, but it must
      // exist.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Resolved through a different R class than the surrounding IDs, and it must still be
      // present under rootView.
      id = com.facebook.core.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_tag;
      TextView titleTag = ViewBindings.findChildViewById(rootView, id);
      if (titleTag == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise,
      // even after all child lookups have succeeded.
      return new CustomViewInAppPackageDetailBinding((ConstraintLayout) rootView, detailLine1,
          detailLine2, detailLine3, detailLine4, detailLine5, detailLine6, detailLine7, divider,
          title, titleTag);
    }
    // id still holds the ID of the lookup that broke out, which getResourceName turns into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
