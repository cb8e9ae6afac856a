/*
 * Binds the fragment_document_title_list layout, exposing five DocumentTitleView rows, a cash
 * invoice switch with its ExpandableLayout, a save button and a toolbar as public fields. inflate
 * creates the view tree and delegates to bind. bind runs thirteen ID lookups in a fixed order and
 * builds the binding only when all of them succeed; otherwise it throws with the first missing
 * ID's resource name. The constructor accepts four more views than it stores, so for those views
 * the lookup only confirms that the layout contains them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.mirovia.android.R;
import com.mirovia.android.ui.settings.documentTitle.DocumentTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class FragmentDocumentTitleListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DocumentTitleView billingNote;

  @NonNull
  public final DocumentTitleView cashInvoice;

  @NonNull
  public final SwitchMaterial cashInvoiceSwitch;

  /**
   * Found under the ID expandable_ca.
   */
  @NonNull
  public final ExpandableLayout expandableCash;

  @NonNull
  public final DocumentTitleView invoice;

  @NonNull
  public final DocumentTitleView quotation;

  @NonNull
  public final DocumentTitleView receipt;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDocumentTitleListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advanceLabel, @NonNull AppBarLayout appBarLayout,
      @NonNull DocumentTitleView billingNote, @NonNull DocumentTitleView cashInvoice,
      @NonNull TextView cashInvoiceDetail, @NonNull SwitchMaterial cashInvoiceSwitch,
      @NonNull ExpandableLayout expandableCash, @NonNull DocumentTitleView invoice,
      @NonNull DocumentTitleView quotation, @NonNull DocumentTitleView receipt,
      @NonNull Button saveButton, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.billingNote = billingNote;
    this.cashInvoice = cashInvoice;
    this.cashInvoiceSwitch = cashInvoiceSwitch;
    this.expandableCash = expandableCash;
    this.invoice = invoice;
    this.quotation = quotation;
    this.receipt = receipt;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentTitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is added at most once, by the branch below. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_document_title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentTitleListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was missing. Lookups
    // stop at the first gap: with both advance_label and toolbar missing, only advance_label is
    // reported.
    missingId: {
      id = R.id.advance_label;
      TextView advanceLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (advanceLabel == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.billing_note;
      DocumentTitleView billingNote = (DocumentTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (billingNote == null) {
        break missingId;
      }

      id = R.id.cash_invoice;
      DocumentTitleView cashInvoice = (DocumentTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cashInvoice == null) {
        break missingId;
      }

      id = R.id.cash_invoice_detail;
      TextView cashInvoiceDetail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cashInvoiceDetail == null) {
        break missingId;
      }

      id = R.id.cash_invoice_switch;
      SwitchMaterial cashInvoiceSwitch = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cashInvoiceSwitch == null) {
        break missingId;
      }

      // Cast to ExpandableLayout; a view of another type under this ID throws ClassCastException
      // instead of breaking out of the block.
      id = R.id.expandable_ca;
      ExpandableLayout expandableCash = (ExpandableLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (expandableCash == null) {
        break missingId;
      }

      id = R.id.invoice;
      DocumentTitleView invoice = (DocumentTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (invoice == null) {
        break missingId;
      }

      id = R.id.quotation;
      DocumentTitleView quotation = (DocumentTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (quotation == null) {
        break missingId;
      }

      id = R.id.receipt;
      DocumentTitleView receipt = (DocumentTitleView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view, so every @NonNull field gets a real
      // view. The argument order must match the constructor's. Several DocumentTitleView
      // parameters sit side by side there, so swapping two of them would still compile and bind
      // the wrong rows.
      return new FragmentDocumentTitleListBinding((LinearLayout) rootView, advanceLabel,
          appBarLayout, billingNote, cashInvoice, cashInvoiceDetail, cashInvoiceSwitch,
          expandableCash, invoice, quotation, receipt, saveButton, scrollView, toolbar);
    }
    // Resolves the numeric ID to its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
