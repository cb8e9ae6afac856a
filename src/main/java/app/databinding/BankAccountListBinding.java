/*
 * Wraps the inflated fragment_my_bank_account_list tree and hands out typed references to its
 * toolbar, list, empty-state container and retry image. inflate builds the tree and passes it to
 * bind. bind looks up every required child by id. If any child is absent it throws a
 * NullPointerException naming the first one missing; otherwise it builds the binding. The binding
 * keeps no state beyond these view references and the root returned by getRoot.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mirovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class BankAccountListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView retryImageView;

  @NonNull
  public final Toolbar toolbar;

  private BankAccountListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView emptyTitle,
      @NonNull LinearLayout emptyView, @NonNull ImageView ghostImageView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView retryImageView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.retryImageView = retryImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false, so the inflater can size the root's layout
    // params from it without adding the root. Adding happens below only when asked for; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_bank_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a search returns null, the break leaves id
    // holding that failing id and the code after the block reports it. Reordering the lookups
    // changes which id is named when several are missing.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ghost_image_view;
      ImageView ghostImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ghostImageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retry;
      ImageView retryImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retryImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // appBarLayout, emptyTitle and ghostImageView get no field, but bind still refuses a tree
      // that lacks them. The cast requires the layout root to be a LinearLayoutCompat.
      return new BankAccountListBinding((LinearLayoutCompat) rootView, appBarLayout, emptyTitle,
          emptyView, ghostImageView, recyclerView, retryImageView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
