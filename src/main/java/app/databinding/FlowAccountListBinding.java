/*
 * Binds flow_account_list: it finds six required children in a fixed order, wraps the two
 * empty-state includes in their own ListEmptyStateBinding, and builds the binding only when all
 * are present. The labeled block works as an early exit: each lookup stores its id before
 * searching, so a break leaves id naming the first missing view, which the last lines turn into a
 * NullPointerException message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>flow_account_list.xml</code>.</p>
 */
public final class FlowAccountListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both empty-state fields are nested bindings of the same layout, so each has its own image,
   * message and title.
   */
  @NonNull
  public final ListEmptyStateBinding emptyState;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ListEmptyStateBinding searchEmptyState;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FlowAccountListBinding(@NonNull FrameLayout rootView,
      @NonNull ListEmptyStateBinding emptyState, @NonNull TextView errorView,
      @NonNull ProgressBar loadingView, @NonNull RecyclerView recyclerView,
      @NonNull ListEmptyStateBinding searchEmptyState,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.searchEmptyState = searchEmptyState;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attaching afterwards keeps bind
    // working on that root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.flow_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowAccountListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_state;
      // The include is found as a plain View and handed to ListEmptyStateBinding.bind, which
      // throws on its own if the include lacks image, message or title.
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      ListEmptyStateBinding binding_emptyState = ListEmptyStateBinding.bind(emptyState);

      // Setting id before each lookup is what lets the shared error path report the right view; a
      // lookup added without it would report the previous id.
      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_empty_state;
      View searchEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyState == null) {
        break missingId;
      }
      ListEmptyStateBinding binding_searchEmptyState = ListEmptyStateBinding.bind(searchEmptyState);

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new FlowAccountListBinding((FrameLayout) rootView, binding_emptyState, errorView,
          loadingView, recyclerView, binding_searchEmptyState, swipeRefreshLayout);
    }
    // Reached only by break; getResourceName turns the integer id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
