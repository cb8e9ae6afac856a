/*
 * Binds the custom_view_in_app_package_selector layout, a ConstraintLayout root holding a content
 * container and four TextViews for the package name, price, description and top tag. inflate
 * builds the layout and passes it to bind. bind requires all five children, throws with the name
 * of the first one missing, and otherwise stores every view it found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

public final class InAppPackageSelectorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat contentView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView topTag;

  private InAppPackageSelectorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat contentView, @NonNull TextView description,
      @NonNull TextView packageName, @NonNull TextView price, @NonNull TextView topTag) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.description = description;
    this.packageName = packageName;
    this.price = price;
    this.topTag = topTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppPackageSelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means a null parent is fine only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.custom_view_in_app_package_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppPackageSelectorViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in this order, so if both price and top_tag are missing, id stops at R.id.price
    // and only price is reported.
    missingId: {
      id = R.id.content_view;
      LinearLayoutCompat contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.top_tag;
      TextView topTag = ViewBindings.findChildViewById(rootView, id);
      if (topTag == null) {
        break missingId;
      }

      // Every looked-up view is kept here. The cast needs the root to be a ConstraintLayout and
      // throws a ClassCastException otherwise.
      return new InAppPackageSelectorViewBinding((ConstraintLayout) rootView, contentView,
          description, packageName, price, topTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
