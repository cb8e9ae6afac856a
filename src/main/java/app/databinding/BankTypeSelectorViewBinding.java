/*
 * Holds typed references to the bank_type_selector_view layout: a ConstraintLayout root with a
 * label and three option texts for current, fixed deposit and saving. inflate turns the layout
 * resource into a view tree and hands its root to bind. bind checks the four children in order and
 * stops at the first one missing with a NullPointerException that names its id; callers then reach
 * the views through the public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

public final class BankTypeSelectorViewBinding implements ViewBinding {
  /**
   * Set only by the constructor; getRoot returns it as a ConstraintLayout, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bankAccountTypeLabel;

  @NonNull
  public final TextView currentTextView;

  @NonNull
  public final TextView fixedDepositTextView;

  @NonNull
  public final TextView savingTextView;

  private BankTypeSelectorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bankAccountTypeLabel, @NonNull TextView currentTextView,
      @NonNull TextView fixedDepositTextView, @NonNull TextView savingTextView) {
    this.rootView = rootView;
    this.bankAccountTypeLabel = bankAccountTypeLabel;
    this.currentTextView = currentTextView;
    this.fixedDepositTextView = fixedDepositTextView;
    this.savingTextView = savingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankTypeSelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root rather than parent, and parent is
    // used only for layout params; the manual addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bank_type_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankTypeSelectorViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a null result breaks out with id still naming the
    // missing view.
    missingId: {
      id = R.id.bank_account_type_label;
      TextView bankAccountTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountTypeLabel == null) {
        break missingId;
      }

      id = R.id.current_text_view;
      TextView currentTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentTextView == null) {
        break missingId;
      }

      id = R.id.fixed_deposit_text_view;
      TextView fixedDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (fixedDepositTextView == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first one
      // checked is reported.
      id = R.id.saving_text_view;
      TextView savingTextView = ViewBindings.findChildViewById(rootView, id);
      if (savingTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new BankTypeSelectorViewBinding((ConstraintLayout) rootView, bankAccountTypeLabel,
          currentTextView, fixedDepositTextView, savingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
