/*
 * Looks up the views of the fragment_document_title_detail layout by ID and keeps the list, retry
 * image, scroll view, select button and toolbar as public fields. inflate builds the view tree and
 * hands it to bind. bind checks each required ID in turn, then either builds the binding or throws
 * naming the first missing ID. The private constructor runs only from bind, after every lookup has
 * found a view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentDocumentTitleDetailBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final ImageView retry;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDocumentTitleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout list, @NonNull ImageView retry,
      @NonNull ScrollView scrollView, @NonNull Button selectButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.retry = retry;
    this.scrollView = scrollView;
    this.selectButton = selectButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentTitleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root is added at most once, by the branch below,
    // while parent still supplies layout params. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_document_title_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentTitleDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID in
    // this order that found no view. The app bar is required too, although only its presence is
    // checked here.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.retry;
      ImageView retry = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_btn;
      Button selectButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast to ConstraintLayout assumes the
      // layout root has that type.
      return new FragmentDocumentTitleDetailBinding((ConstraintLayout) rootView, appBarLayout,
          list, retry, scrollView, selectButton, toolbar);
    }
    // Turns the numeric ID into its resource name for the message; for example, a layout lacking
    // select_btn reports that name. The failure is thrown as a NullPointerException, never
    // returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
