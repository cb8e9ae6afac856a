/*
 * Binds the bank menu list layout: a ConstraintLayout root holding a swipe-to-refresh container, a
 * RecyclerView, an empty-state view, a retry image, a card and a summary view. inflate builds the
 * tree from fragment_bank_menu_list and hands it to bind. bind resolves each id in turn and
 * throws, naming the first one that is absent. The fields are final, so a binding keeps the same
 * views for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.mirovia.android.ui.bankmenu.BankMenuSummaryView;
import com.mirovia.android.ui.shared.EmptyGhostView;

public final class BankMenuListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyGhostView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final BankMenuSummaryView summaryView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Receives six child views but keeps five. The summary card must exist for bind to succeed, but
   * it has no field.
   */
  private BankMenuListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyGhostView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull ImageView retryButton, @NonNull CardView summaryCardView,
      @NonNull BankMenuSummaryView summaryView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.summaryView = summaryView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attachment happens in the next step, so
    // inflate always returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_bank_menu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankMenuListBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before testing the result, so breaking out at any step leaves id
    // pointing at the view that was not found. Example: a layout without summary_view passes
    // empty_view, recycler_view, retry and summary_card_view, then exits with id =
    // R.id.summary_view.
    missingId: {
      id = R.id.empty_view;
      EmptyGhostView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retry;
      ImageView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.summary_card_view;
      CardView summaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (summaryCardView == null) {
        break missingId;
      }

      id = R.id.summary_view;
      BankMenuSummaryView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here even though every lookup passed.
      return new BankMenuListBinding((ConstraintLayout) rootView, emptyView, recyclerView,
          retryButton, summaryCardView, summaryView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
