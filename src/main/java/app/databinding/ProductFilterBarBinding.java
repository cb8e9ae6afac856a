/*
 * Wraps a horizontally scrolling bar of four filter text views labelled by id as show all, stock,
 * non-stock and service, and exposes each one as a field. inflate builds the bar from
 * product_filter_bar and passes it to bind. bind looks up the four texts and throws a
 * NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirovia.android.R;

public final class ProductFilterBarBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView filterNonStockText;

  @NonNull
  public final TextView filterServiceText;

  @NonNull
  public final TextView filterShowAllText;

  @NonNull
  public final TextView filterStockText;

  private ProductFilterBarBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView filterNonStockText, @NonNull HorizontalScrollView productFilterBar,
      @NonNull TextView filterServiceText, @NonNull TextView filterShowAllText,
      @NonNull TextView filterStockText) {
    this.rootView = rootView;
    this.filterNonStockText = filterNonStockText;
    this.filterServiceText = filterServiceText;
    this.filterShowAllText = filterShowAllText;
    this.filterStockText = filterStockText;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. addView runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.product_filter_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFilterBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_non_stock_text;
      TextView filterNonStockText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filterNonStockText == null) {
        break missingId;
      }

      // The bar is the root view itself, so it is taken by a cast rather than a lookup and can
      // never be reported missing. A root of another type throws ClassCastException here, before
      // the remaining lookups run.
      HorizontalScrollView productFilterBar = (HorizontalScrollView) rootView;

      id = R.id.filter_service_text;
      TextView filterServiceText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filterServiceText == null) {
        break missingId;
      }

      id = R.id.filter_show_all_text;
      TextView filterShowAllText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filterShowAllText == null) {
        break missingId;
      }

      id = R.id.filter_stock_text;
      TextView filterStockText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filterStockText == null) {
        break missingId;
      }

      // productFilterBar is handed to the constructor but not kept. The root field refers to the
      // same view.
      return new ProductFilterBarBinding((HorizontalScrollView) rootView, filterNonStockText,
          productFilterBar, filterServiceText, filterShowAllText, filterStockText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
