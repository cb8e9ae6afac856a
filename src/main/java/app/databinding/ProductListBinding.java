/*
 * Binds the fragment_new_product_list layout to a ConstraintLayout root and exposes its list,
 * filter bar, column header and sort and layout text views. inflate builds the tree without
 * attaching, adds it to the parent only when asked, and always ends in bind. bind resolves seven
 * children in a set order and throws a NullPointerException with the first missing id's resource
 * name. The sort bar has to be present for bind to succeed, though it is not one of the public
 * fields.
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
import com.mirovia.android.ui.product.customView.ProductFilterBar;
import com.mirovia.base.recycleView.MiroViaList;

/**
 * Each public field is non-null once constructed, since bind creates the object only after every
 * lookup has returned a view.
 */
public final class ProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeListLayoutText;

  @NonNull
  public final LinearLayoutCompat columnHeaderBar;

  @NonNull
  public final ProductFilterBar filterBar;

  @NonNull
  public final TextView headerProductPrice;

  @NonNull
  public final MiroViaList list;

  @NonNull
  public final TextView sortText;

  private ProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeListLayoutText, @NonNull LinearLayoutCompat columnHeaderBar,
      @NonNull ProductFilterBar filterBar, @NonNull TextView headerProductPrice,
      @NonNull MiroViaList list, @NonNull ConstraintLayout sortBar,
      @NonNull TextView sortText) {
    this.rootView = rootView;
    this.changeListLayoutText = changeListLayoutText;
    this.columnHeaderBar = columnHeaderBar;
    this.filterBar = filterBar;
    this.headerProductPrice = headerProductPrice;
    this.list = list;
    this.sortText = sortText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root, which bind then
    // checks; with true it would return the parent.
    View root = inflater.inflate(R.layout.fragment_new_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is change_list_layout_text, column_header_bar, filter_bar,
    // header_product_price, list, sort_bar, sort_text; the first null ends the block and decides
    // the id in the message.
    missingId: {
      id = R.id.change_list_layout_text;
      TextView changeListLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (changeListLayoutText == null) {
        break missingId;
      }

      id = R.id.column_header_bar;
      LinearLayoutCompat columnHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderBar == null) {
        break missingId;
      }

      id = R.id.filter_bar;
      // findChildViewById casts to the declared type, so the view under filter_bar must be a
      // ProductFilterBar or this line throws ClassCastException.
      ProductFilterBar filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.header_product_price;
      TextView headerProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (headerProductPrice == null) {
        break missingId;
      }

      id = R.id.list;
      // Likewise the view under list must be a MiroViaList for this assignment to succeed.
      MiroViaList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.sort_bar;
      ConstraintLayout sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      id = R.id.sort_text;
      TextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ProductListBinding((ConstraintLayout) rootView, changeListLayoutText,
          columnHeaderBar, filterBar, headerProductPrice, list, sortBar, sortText);
    }
    // For example, if only sort_text is missing, every earlier check passes and the message ends
    // with package:id/sort_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
