/*
 * Binds the document title basic mode screen: a LinearLayoutCompat root with an app bar, a
 * toolbar, a scroll view, three sale options (both, cash and credit), a sale type error icon and
 * text, and a save button. For each sale option the binding exposes a ConstraintLayout row, an
 * ExpandableLayout and a detail TextView. inflate builds the tree from
 * fragment_document_title_basic_mode and always goes through bind. bind checks twenty-six ids in a
 * fixed order and throws, naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class DocumentTitleBasicModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView bothSaleDetail;

  @NonNull
  public final TextView cashSaleDetail;

  @NonNull
  public final TextView creditSaleDetail;

  /**
   * These three are looked up under the expandable_view_both_sale, expandable_view_cash_sale and
   * expandable_view_credit_sale ids. Those ids differ from the field names, so search the layout
   * by id, not by field name.
   */
  @NonNull
  public final ExpandableLayout expandableBothSale;

  @NonNull
  public final ExpandableLayout expandableCashSale;

  @NonNull
  public final ExpandableLayout expandableCreditSale;

  /**
   * The row containers come from the layout_both_sale, layout_cash_sale and layout_credit_sale
   * ids. Each is exposed next to the expandable part and detail text of the same sale option.
   */
  @NonNull
  public final ConstraintLayout layoutBothSale;

  @NonNull
  public final ConstraintLayout layoutCashSale;

  @NonNull
  public final ConstraintLayout layoutCreditSale;

  @NonNull
  public final ImageView saleTypeErrorIcon;

  @NonNull
  public final TextView saleTypeErrorText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes twenty-six child views and keeps fourteen. The title, subtitle and icon of each sale
   * option, the screen's title logo and title text, and the app bar must all be present for bind
   * to succeed, but none of them gets a field.
   */
  private DocumentTitleBasicModeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView bothSaleDetail,
      @NonNull TextView bothSaleSubTitle, @NonNull TextView bothSaleTitle,
      @NonNull TextView cashSaleDetail, @NonNull TextView cashSaleSubTitle,
      @NonNull TextView cashSaleTitle, @NonNull TextView creditSaleDetail,
      @NonNull TextView creditSaleSubTitle, @NonNull TextView creditSaleTitle,
      @NonNull ExpandableLayout expandableBothSale, @NonNull ExpandableLayout expandableCashSale,
      @NonNull ExpandableLayout expandableCreditSale, @NonNull ImageView icBothSale,
      @NonNull ImageView icCashSale, @NonNull ImageView icCreditSale,
      @NonNull ConstraintLayout layoutBothSale, @NonNull ConstraintLayout layoutCashSale,
      @NonNull ConstraintLayout layoutCreditSale, @NonNull ImageView saleTypeErrorIcon,
      @NonNull TextView saleTypeErrorText, @NonNull Button saveButton,
      @NonNull ScrollView scrollView, @NonNull ImageView titleLogo, @NonNull TextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bothSaleDetail = bothSaleDetail;
    this.cashSaleDetail = cashSaleDetail;
    this.creditSaleDetail = creditSaleDetail;
    this.expandableBothSale = expandableBothSale;
    this.expandableCashSale = expandableCashSale;
    this.expandableCreditSale = expandableCreditSale;
    this.layoutBothSale = layoutBothSale;
    this.layoutCashSale = layoutCashSale;
    this.layoutCreditSale = layoutCreditSale;
    this.saleTypeErrorIcon = saleTypeErrorIcon;
    this.saleTypeErrorText = saleTypeErrorText;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentTitleBasicModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root. When attachToParent is true, that
    // root is added to the parent afterwards, so bind always receives the root and never the
    // parent.
    View root = inflater.inflate(R.layout.fragment_document_title_basic_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentTitleBasicModeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so leaving the block at any step leaves id on the
    // missing view. Example: if cash_sale_title is missing, the six lookups from appBarLayout to
    // cash_sale_sub_title succeed, the seventh returns null, and the block exits with id =
    // R.id.cash_sale_title, whose name goes into the exception.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.both_sale_detail;
      TextView bothSaleDetail = ViewBindings.findChildViewById(rootView, id);
      if (bothSaleDetail == null) {
        break missingId;
      }

      id = R.id.both_sale_sub_title;
      TextView bothSaleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (bothSaleSubTitle == null) {
        break missingId;
      }

      id = R.id.both_sale_title;
      TextView bothSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bothSaleTitle == null) {
        break missingId;
      }

      id = R.id.cash_sale_detail;
      TextView cashSaleDetail = ViewBindings.findChildViewById(rootView, id);
      if (cashSaleDetail == null) {
        break missingId;
      }

      id = R.id.cash_sale_sub_title;
      TextView cashSaleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashSaleSubTitle == null) {
        break missingId;
      }

      id = R.id.cash_sale_title;
      TextView cashSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashSaleTitle == null) {
        break missingId;
      }

      id = R.id.credit_sale_detail;
      TextView creditSaleDetail = ViewBindings.findChildViewById(rootView, id);
      if (creditSaleDetail == null) {
        break missingId;
      }

      id = R.id.credit_sale_sub_title;
      TextView creditSaleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditSaleSubTitle == null) {
        break missingId;
      }

      id = R.id.credit_sale_title;
      TextView creditSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditSaleTitle == null) {
        break missingId;
      }

      id = R.id.expandable_view_both_sale;
      ExpandableLayout expandableBothSale = ViewBindings.findChildViewById(rootView, id);
      if (expandableBothSale == null) {
        break missingId;
      }

      id = R.id.expandable_view_cash_sale;
      ExpandableLayout expandableCashSale = ViewBindings.findChildViewById(rootView, id);
      if (expandableCashSale == null) {
        break missingId;
      }

      id = R.id.expandable_view_credit_sale;
      ExpandableLayout expandableCreditSale = ViewBindings.findChildViewById(rootView, id);
      if (expandableCreditSale == null) {
        break missingId;
      }

      id = R.id.ic_both_sale;
      ImageView icBothSale = ViewBindings.findChildViewById(rootView, id);
      if (icBothSale == null) {
        break missingId;
      }

      id = R.id.ic_cash_sale;
      ImageView icCashSale = ViewBindings.findChildViewById(rootView, id);
      if (icCashSale == null) {
        break missingId;
      }

      id = R.id.ic_credit_sale;
      ImageView icCreditSale = ViewBindings.findChildViewById(rootView, id);
      if (icCreditSale == null) {
        break missingId;
      }

      id = R.id.layout_both_sale;
      ConstraintLayout layoutBothSale = ViewBindings.findChildViewById(rootView, id);
      if (layoutBothSale == null) {
        break missingId;
      }

      id = R.id.layout_cash_sale;
      ConstraintLayout layoutCashSale = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashSale == null) {
        break missingId;
      }

      id = R.id.layout_credit_sale;
      ConstraintLayout layoutCreditSale = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditSale == null) {
        break missingId;
      }

      id = R.id.sale_type_error_icon;
      ImageView saleTypeErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (saleTypeErrorIcon == null) {
        break missingId;
      }

      id = R.id.sale_type_error_text;
      TextView saleTypeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (saleTypeErrorText == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Unlike the other steps, this one takes the ScrollView id from the com.facebook.login R
      // class rather than this app's R. The layout's scroll view must carry the id value that
      // class defines; a miss is reported like any other.
      id = com.facebook.login.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_logo;
      ImageView titleLogo = ViewBindings.findChildViewById(rootView, id);
      if (titleLogo == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here even though every lookup passed.
      return new DocumentTitleBasicModeBinding((LinearLayoutCompat) rootView, appBarLayout,
          bothSaleDetail, bothSaleSubTitle, bothSaleTitle, cashSaleDetail, cashSaleSubTitle,
          cashSaleTitle, creditSaleDetail, creditSaleSubTitle, creditSaleTitle, expandableBothSale,
          expandableCashSale, expandableCreditSale, icBothSale, icCashSale, icCreditSale,
          layoutBothSale, layoutCashSale, layoutCreditSale, saleTypeErrorIcon, saleTypeErrorText,
          saveButton, scrollView, titleLogo, titleText, toolbar);
    }
    // getResourceName yields the package:type/name string for id, naming the one view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
