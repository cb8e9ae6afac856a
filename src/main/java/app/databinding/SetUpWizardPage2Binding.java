/*
 * Binds the fragment_set_up_wizard_page2 layout, whose root is a ScrollView, to typed references
 * for a button, three ExpandableLayouts, three ConstraintLayouts, a sale-type error icon and text,
 * and three description texts. inflate builds the view tree and passes its root to bind. bind
 * checks twenty-three children in a fixed order and throws a NullPointerException naming the first
 * missing id. Otherwise it passes all of them, with the root under two names, to the constructor,
 * which keeps thirteen as public fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class SetUpWizardPage2Binding implements ViewBinding {
  /**
   * Shares its object with the public scrollView field; getRoot returns this reference.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is assigned once in the constructor and is non-null whenever bind returns.
   */
  @NonNull
  public final Button btnSetupPage2;

  /**
   * expandableBoth, expandableViewCashSale and expandableViewCreditSale are found by separate ids;
   * this class never expands or collapses them.
   */
  @NonNull
  public final ExpandableLayout expandableBoth;

  @NonNull
  public final ExpandableLayout expandableViewCashSale;

  @NonNull
  public final ExpandableLayout expandableViewCreditSale;

  /**
   * layoutCashCredit, layoutCashSale and layoutCreditSale use ids layout_cash_credit,
   * layout_cash_sale and layout_credit_sale; the binding does not link them to the expandable
   * views.
   */
  @NonNull
  public final ConstraintLayout layoutCashCredit;

  @NonNull
  public final ConstraintLayout layoutCashSale;

  @NonNull
  public final ConstraintLayout layoutCreditSale;

  /**
   * The error icon and text are separate lookups; showing or hiding them is left to callers.
   */
  @NonNull
  public final ImageView saleTypeErrorIcon;

  @NonNull
  public final TextView saleTypeErrorText;

  /**
   * Set from the root cast in bind rather than by id, so it cannot be the missing view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView txtBothDescription;

  @NonNull
  public final TextView txtCashSaleDescription;

  @NonNull
  public final TextView txtCreditSaleDescription;

  // Some of the bound views are checked for presence but not kept as fields.
  private SetUpWizardPage2Binding(@NonNull ScrollView rootView, @NonNull Button btnSetupPage2,
      @NonNull ExpandableLayout expandableBoth, @NonNull ExpandableLayout expandableViewCashSale,
      @NonNull ExpandableLayout expandableViewCreditSale, @NonNull ImageView imageView15,
      @NonNull ImageView imageView16, @NonNull ImageView imageView17,
      @NonNull ConstraintLayout layoutCashCredit, @NonNull ConstraintLayout layoutCashSale,
      @NonNull ConstraintLayout layoutCreditSale, @NonNull ImageView saleTypeErrorIcon,
      @NonNull TextView saleTypeErrorText, @NonNull ScrollView scrollView,
      @NonNull TextView textHeadCashSale2, @NonNull TextView textHeadCreditTitle,
      @NonNull TextView textHeadSaleTitle, @NonNull TextView textView17,
      @NonNull TextView titleCredit, @NonNull ImageView titleLogo, @NonNull TextView titleText,
      @NonNull TextView txtBothDescription, @NonNull TextView txtCashSaleDescription,
      @NonNull TextView txtCreditSaleDescription, @NonNull TextView txtTitleCash2) {
    // Thirteen public fields are filled here; imageView15 to imageView17, the textHead views,
    // textView17, titleCredit, titleLogo, titleText and txtTitleCash2 are checked by bind but
    // dropped.
    this.rootView = rootView;
    this.btnSetupPage2 = btnSetupPage2;
    this.expandableBoth = expandableBoth;
    this.expandableViewCashSale = expandableViewCashSale;
    this.expandableViewCreditSale = expandableViewCreditSale;
    this.layoutCashCredit = layoutCashCredit;
    this.layoutCashSale = layoutCashSale;
    this.layoutCreditSale = layoutCreditSale;
    this.saleTypeErrorIcon = saleTypeErrorIcon;
    this.saleTypeErrorText = saleTypeErrorText;
    this.scrollView = scrollView;
    this.txtBothDescription = txtBothDescription;
    this.txtCashSaleDescription = txtCashSaleDescription;
    this.txtCreditSaleDescription = txtCreditSaleDescription;
  }

  /**
   * Returns the ScrollView type so callers avoid a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpWizardPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives back the layout's root, not parent, which bind needs for the
    // ScrollView cast; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_set_up_wizard_page2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpWizardPage2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves the missing view's id in place for the
    // message built after the block.
    missingId: {
      // Lookups follow this fixed order; with several views missing, only the first is reported.
      id = R.id.btn_setup_page2;
      Button btnSetupPage2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupPage2 == null) {
        break missingId;
      }

      id = R.id.expandable_both;
      ExpandableLayout expandableBoth = ViewBindings.findChildViewById(rootView, id);
      if (expandableBoth == null) {
        break missingId;
      }

      id = R.id.expandable_view_cash_sale;
      ExpandableLayout expandableViewCashSale = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewCashSale == null) {
        break missingId;
      }

      id = R.id.expandable_view_credit_sale;
      ExpandableLayout expandableViewCreditSale = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewCreditSale == null) {
        break missingId;
      }

      // Three images that are required for bind to succeed, though none is stored.
      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.layout_cash_credit;
      ConstraintLayout layoutCashCredit = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashCredit == null) {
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

      // The typed assignment casts the result, so a view with this id of another class throws
      // ClassCastException instead of taking the missing-id path.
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

      // The root is cast directly with no null check, so a non-ScrollView root fails here before
      // the remaining lookups.
      ScrollView scrollView = (ScrollView) rootView;

      // From here to txtTitleCash2, only the three txt description views are stored; the rest just
      // have to exist.
      id = R.id.text_head_cash_sale_2;
      TextView textHeadCashSale2 = ViewBindings.findChildViewById(rootView, id);
      if (textHeadCashSale2 == null) {
        break missingId;
      }

      id = R.id.text_head_credit_title;
      TextView textHeadCreditTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeadCreditTitle == null) {
        break missingId;
      }

      id = R.id.text_head_sale_title;
      TextView textHeadSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeadSaleTitle == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.title_credit;
      TextView titleCredit = ViewBindings.findChildViewById(rootView, id);
      if (titleCredit == null) {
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

      id = R.id.txt_both_description;
      TextView txtBothDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtBothDescription == null) {
        break missingId;
      }

      id = R.id.txt_cash_sale_description;
      TextView txtCashSaleDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtCashSaleDescription == null) {
        break missingId;
      }

      id = R.id.txt_credit_sale_description;
      TextView txtCreditSaleDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditSaleDescription == null) {
        break missingId;
      }

      id = R.id.txt_title_cash2;
      TextView txtTitleCash2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCash2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the leading cast repeats one that
      // already succeeded.
      return new SetUpWizardPage2Binding((ScrollView) rootView, btnSetupPage2, expandableBoth,
          expandableViewCashSale, expandableViewCreditSale, imageView15, imageView16, imageView17,
          layoutCashCredit, layoutCashSale, layoutCreditSale, saleTypeErrorIcon, saleTypeErrorText,
          scrollView, textHeadCashSale2, textHeadCreditTitle, textHeadSaleTitle, textView17,
          titleCredit, titleLogo, titleText, txtBothDescription, txtCashSaleDescription,
          txtCreditSaleDescription, txtTitleCash2);
    }
    // Runs only after a break; getResourceName gives the package:type/name form of the id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
