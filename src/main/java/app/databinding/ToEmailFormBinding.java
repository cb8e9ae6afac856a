/*
 * Wraps the inflated to_email_form_view tree: three groups of views named to, cc and bcc, each
 * with a label, an EditText, a ChipGroup, a divider and a margin view, plus a cc_layout container,
 * an ExpandableLayout and an arrow image. inflate builds the tree and passes it to bind. bind
 * looks up all eighteen children by id, throwing a NullPointerException that names the first
 * missing one, then builds the binding. Only the edit texts, chip groups, margins, the expandable
 * layout and the arrow become public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirovia.android.R;
import com.google.android.material.chip.ChipGroup;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ToEmailFormBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup bccChipGroup;

  @NonNull
  public final EditText bccEditText;

  @NonNull
  public final View bccMargin;

  @NonNull
  public final ChipGroup ccChipGroup;

  @NonNull
  public final EditText ccEditText;

  @NonNull
  public final View ccMargin;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final AppCompatImageView toArrowImageView;

  @NonNull
  public final ChipGroup toChipGroup;

  @NonNull
  public final EditText toEditText;

  @NonNull
  public final View toMargin;

  private ToEmailFormBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup bccChipGroup,
      @NonNull EditText bccEditText, @NonNull TextView bccLabel,
      @NonNull View bccLayoutDivider, @NonNull View bccMargin, @NonNull ChipGroup ccChipGroup,
      @NonNull EditText ccEditText, @NonNull TextView ccLabel,
      @NonNull ConstraintLayout ccLayout, @NonNull View ccLayoutDivider,
      @NonNull View ccMargin, @NonNull ExpandableLayout expandableLayout,
      @NonNull AppCompatImageView toArrowImageView, @NonNull ChipGroup toChipGroup,
      @NonNull EditText toEditText, @NonNull TextView toLabel,
      @NonNull View toLayoutDivider, @NonNull View toMargin) {
    this.rootView = rootView;
    this.bccChipGroup = bccChipGroup;
    this.bccEditText = bccEditText;
    this.bccMargin = bccMargin;
    this.ccChipGroup = ccChipGroup;
    this.ccEditText = ccEditText;
    this.ccMargin = ccMargin;
    this.expandableLayout = expandableLayout;
    this.toArrowImageView = toArrowImageView;
    this.toChipGroup = toChipGroup;
    this.toEditText = toEditText;
    this.toMargin = toMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToEmailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView attaches the root afterwards when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.to_email_form_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToEmailFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id, bcc first, then cc, expandable, arrow and to. When
    // several views are missing, the earliest in that order is the one reported.
    missingId: {
      id = R.id.bcc_chip_group;
      ChipGroup bccChipGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bccChipGroup == null) {
        break missingId;
      }

      id = R.id.bcc_edit_text;
      EditText bccEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bccEditText == null) {
        break missingId;
      }

      id = R.id.bcc_label;
      TextView bccLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bccLabel == null) {
        break missingId;
      }

      id = R.id.bcc_layout_divider;
      // The divider is typed as plain View, so any view class at this id passes. The same holds
      // for the margins and the other dividers.
      View bccLayoutDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bccLayoutDivider == null) {
        break missingId;
      }

      id = R.id.bcc_margin;
      View bccMargin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bccMargin == null) {
        break missingId;
      }

      id = R.id.cc_chip_group;
      ChipGroup ccChipGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ccChipGroup == null) {
        break missingId;
      }

      id = R.id.cc_edit_text;
      EditText ccEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ccEditText == null) {
        break missingId;
      }

      id = R.id.cc_label;
      TextView ccLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ccLabel == null) {
        break missingId;
      }

      id = R.id.cc_layout;
      // cc_layout is searched from rootView like every other id, so it can sit at any depth under
      // the root.
      ConstraintLayout ccLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ccLayout == null) {
        break missingId;
      }

      id = R.id.cc_layout_divider;
      View ccLayoutDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ccLayoutDivider == null) {
        break missingId;
      }

      id = R.id.cc_margin;
      View ccMargin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ccMargin == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      // A view of the wrong type at a typed id, such as expandable_layout, makes the implicit
      // generic cast throw ClassCastException, not the NullPointerException used for missing
      // views.
      ExpandableLayout expandableLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.to_arrow_image_view;
      AppCompatImageView toArrowImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toArrowImageView == null) {
        break missingId;
      }

      id = R.id.to_chip_group;
      ChipGroup toChipGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toChipGroup == null) {
        break missingId;
      }

      id = R.id.to_edit_text;
      EditText toEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toEditText == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.to_layout_divider;
      View toLayoutDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toLayoutDivider == null) {
        break missingId;
      }

      id = R.id.to_margin;
      View toMargin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toMargin == null) {
        break missingId;
      }

      // Eleven of the eighteen views found become fields. The labels, dividers and cc_layout are
      // required but not kept, and the root cast requires a ConstraintLayout.
      return new ToEmailFormBinding((ConstraintLayout) rootView, bccChipGroup, bccEditText, bccLabel,
          bccLayoutDivider, bccMargin, ccChipGroup, ccEditText, ccLabel, ccLayout, ccLayoutDivider,
          ccMargin, expandableLayout, toArrowImageView, toChipGroup, toEditText, toLabel,
          toLayoutDivider, toMargin);
    }
    // The exception text carries the full resource name of the first missing id, taken from the id
    // variable left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
