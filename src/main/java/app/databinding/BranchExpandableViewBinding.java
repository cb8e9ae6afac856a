/*
 * Holds typed references to the views of the branch_expandable_view layout, whose root is an
 * ExpandableLayout. inflate builds the hierarchy from that layout, adds it to a parent when asked,
 * and passes it to bind. bind looks up every required child by ID in a fixed order and either
 * constructs the binding or throws with the first missing ID. Because the constructor is private
 * and only bind calls it, every public field of an existing instance refers to a view that was
 * found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class BranchExpandableViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLayout rootView;

  @NonNull
  public final TextInputEditText branchCode;

  @NonNull
  public final TextInputEditText branchNameEn;

  @NonNull
  public final TextInputEditText branchNameTh;

  @NonNull
  public final TextView branchTextView;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final TextView headOfficeTextView;

  /**
   * Refers to the same object that getRoot returns, since bind sets it by casting rootView itself.
   */
  @NonNull
  public final ExpandableLayout rootExpandable;

  /**
   * Receives views in the order bind resolves them, so the non-null promise on each field rests on
   * bind's checks.
   */
  private BranchExpandableViewBinding(@NonNull ExpandableLayout rootView,
      @NonNull TextInputEditText branchCode,
      @NonNull TextInputLayout branchCodeTextInputLayout,
      @NonNull TextInputEditText branchNameEn,
      @NonNull TextInputLayout branchNameTextInputLayoutEn,
      @NonNull TextInputLayout branchNameTextInputLayoutTh,
      @NonNull TextInputEditText branchNameTh, @NonNull TextView branchTextView,
      @NonNull ExpandableLayout expandableLayout, @NonNull TextView headOfficeTextView,
      @NonNull ExpandableLayout rootExpandable, @NonNull TextView title) {
    this.rootView = rootView;
    this.branchCode = branchCode;
    this.branchNameEn = branchNameEn;
    this.branchNameTh = branchNameTh;
    this.branchTextView = branchTextView;
    this.expandableLayout = expandableLayout;
    this.headOfficeTextView = headOfficeTextView;
    this.rootExpandable = rootExpandable;
  }

  @Override
  @NonNull
  public ExpandableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BranchExpandableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, while the parent still supplies layout parameters; the root is then added by
    // hand when attachToParent is set.
    View root = inflater.inflate(R.layout.branch_expandable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BranchExpandableViewBinding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one breaks out and is reported by its ID.
    int id;
    // id is assigned before each lookup so that after a break it still holds the ID that failed;
    // for example, if branch_code resolves but branch_code_text_input_layout does not, the message
    // names branch_code_text_input_layout.
    missingId: {
      id = R.id.branch_code;
      TextInputEditText branchCode = ViewBindings.findChildViewById(rootView, id);
      if (branchCode == null) {
        break missingId;
      }

      id = R.id.branch_code_text_input_layout;
      TextInputLayout branchCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (branchCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.branch_name_en;
      TextInputEditText branchNameEn = ViewBindings.findChildViewById(rootView, id);
      if (branchNameEn == null) {
        break missingId;
      }

      id = R.id.branch_name_text_input_layout_en;
      TextInputLayout branchNameTextInputLayoutEn = ViewBindings.findChildViewById(rootView, id);
      if (branchNameTextInputLayoutEn == null) {
        break missingId;
      }

      id = R.id.branch_name_text_input_layout_th;
      TextInputLayout branchNameTextInputLayoutTh = ViewBindings.findChildViewById(rootView, id);
      if (branchNameTextInputLayoutTh == null) {
        break missingId;
      }

      id = R.id.branch_name_th;
      TextInputEditText branchNameTh = ViewBindings.findChildViewById(rootView, id);
      if (branchNameTh == null) {
        break missingId;
      }

      id = R.id.branch_text_view;
      TextView branchTextView = ViewBindings.findChildViewById(rootView, id);
      if (branchTextView == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.head_office_text_view;
      TextView headOfficeTextView = ViewBindings.findChildViewById(rootView, id);
      if (headOfficeTextView == null) {
        break missingId;
      }

      // The root needs no lookup or null check because it is the argument itself; the cast throws
      // ClassCastException if the inflated root is not an ExpandableLayout.
      ExpandableLayout rootExpandable = (ExpandableLayout) rootView;

      // Uses an ID from a different R class than the other lookups, yet the view must still exist
      // under rootView for bind to succeed.
      id = com.facebook.core.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BranchExpandableViewBinding((ExpandableLayout) rootView, branchCode,
          branchCodeTextInputLayout, branchNameEn, branchNameTextInputLayoutEn,
          branchNameTextInputLayoutTh, branchNameTh, branchTextView, expandableLayout,
          headOfficeTextView, rootExpandable, title);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
