/*
 * View binding for the document title mode selection fragment layout. inflate inflates the layout
 * without attaching it, adds it to the parent when asked, and hands the root to bind, which looks
 * up each required child by id and builds the holder. A missing child ends in a
 * NullPointerException naming that id's resource; the app bar is required this way but is not kept
 * as a field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.mirovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the document title mode selection layout; getRoot() returns the root
 * LinearLayoutCompat.
 */
public final class DocumentTitleModeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout advanceModeLayout;

  @NonNull
  public final LinearLayout basicModeLayout;

  @NonNull
  public final TextView errorSelectModeText;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * appBarLayout is accepted but not stored; bind checks it only for presence.
   */
  private DocumentTitleModeSelectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout advanceModeLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout basicModeLayout, @NonNull TextView errorSelectModeText,
      @NonNull Button selectButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advanceModeLayout = advanceModeLayout;
    this.basicModeLayout = basicModeLayout;
    this.errorSelectModeText = errorSelectModeText;
    this.selectButton = selectButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentTitleModeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself; when attachToParent is
    // true, parent must not be null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_document_title_mode_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentTitleModeSelectionBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the view that was
    // missing.
    int id;
    // Each null lookup breaks out of this labeled block; reaching the return means all six views
    // were found.
    missingId: {
      id = R.id.advance_mode;
      LinearLayout advanceModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (advanceModeLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.basic_mode;
      LinearLayout basicModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicModeLayout == null) {
        break missingId;
      }

      id = R.id.error_select_mode;
      TextView errorSelectModeText = ViewBindings.findChildViewById(rootView, id);
      if (errorSelectModeText == null) {
        break missingId;
      }

      id = R.id.select_btn;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new DocumentTitleModeSelectionBinding((LinearLayoutCompat) rootView, advanceModeLayout,
          appBarLayout, basicModeLayout, errorSelectModeText, selectButton, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
