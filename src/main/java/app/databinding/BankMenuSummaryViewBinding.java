/*
 * Holds typed references to the bank_menu_summary_view layout: a LinearLayout root with an amount
 * text, an ExpandableLayout, an icon and a title. inflate builds the view tree and passes its root
 * to bind, which finds each child by id and builds the binding only when all four exist.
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

import net.cachapa.expandablelayout.ExpandableLayout;

public final class BankMenuSummaryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ExpandableLayout expandableView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private BankMenuSummaryViewBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull ExpandableLayout expandableView, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.expandableView = expandableView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankMenuSummaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which bind needs
    // for its LinearLayout cast; parent still supplies layout params. Attaching happens by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bank_menu_summary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankMenuSummaryViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id of the first missing view,
    // and the code after the block reports that id.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.expandable_view;
      ExpandableLayout expandableView = ViewBindings.findChildViewById(rootView, id);
      if (expandableView == null) {
        break missingId;
      }

      // icon and title use ids from com.facebook.core.R, not the app's R, so the layout's views
      // must carry the ids those constants resolve to.
      id = com.facebook.core.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new BankMenuSummaryViewBinding((LinearLayout) rootView, amount, expandableView, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
