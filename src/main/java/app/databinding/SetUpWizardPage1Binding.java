/*
 * Binds the fragment_set_up_wizard_page1 layout, whose root is a ScrollView, to typed references
 * for its text inputs, button, error icons and texts, and its ExpandableLayout and
 * ConstraintLayout sections. inflate builds the view tree and hands its root to bind. bind looks
 * up thirty-seven required children by id in a fixed order; it stops at the first missing one with
 * a NullPointerException naming that id. Otherwise it passes every view to the private
 * constructor, which keeps twenty-two of them as public final fields. The root is exposed both by
 * getRoot and by the scrollView field.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class SetUpWizardPage1Binding implements ViewBinding {
  /**
   * Also published as scrollView; both references point at the same ScrollView object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * address, businessContact, businessName and taxid are the editable fields; bind finds them
   * separately from the four TextInputLayout fields below.
   */
  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final Button btnSetupWizardPage1;

  @NonNull
  public final TextInputEditText businessContact;

  @NonNull
  public final TextInputEditText businessName;

  /**
   * Error icons and texts are looked up one by one; nothing in this class links an icon to its
   * text or changes their visibility.
   */
  @NonNull
  public final ImageView companyIsVatErrorIcon;

  @NonNull
  public final TextView companyIsVatErrorText;

  @NonNull
  public final ImageView companyTypeErrorIcon;

  @NonNull
  public final TextView companyTypeErrorText;

  /**
   * All four ExpandableLayouts are required; bind only finds them, so their expanded state comes
   * from the layout XML and later callers.
   */
  @NonNull
  public final ExpandableLayout expandableViewCorporate;

  @NonNull
  public final ExpandableLayout expandableViewFreelance;

  @NonNull
  public final ExpandableLayout expandableViewNoVat;

  @NonNull
  public final ExpandableLayout expandableViewVat;

  /**
   * layoutNOVAT and layoutVAT come from the ids layout_NO_VAT and layout_VAT. A further id,
   * layout_vat, which differs only in case, is also required but not kept.
   */
  @NonNull
  public final ConstraintLayout layoutCorporate;

  @NonNull
  public final ConstraintLayout layoutFreelance;

  @NonNull
  public final ConstraintLayout layoutNOVAT;

  @NonNull
  public final ConstraintLayout layoutVAT;

  /**
   * Found by casting the root, not by id lookup, so it can never be the missing view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText taxid;

  /**
   * The four TextInputLayout fields each have their own textInput_ id and are checked after the
   * edit texts.
   */
  @NonNull
  public final TextInputLayout textInputAddress;

  @NonNull
  public final TextInputLayout textInputBusinessName;

  @NonNull
  public final TextInputLayout textInputPhone;

  @NonNull
  public final TextInputLayout textInputTaxId;

  // Some of the bound views are checked for presence but not kept as fields.
  private SetUpWizardPage1Binding(@NonNull ScrollView rootView, @NonNull TextInputEditText address,
      @NonNull Button btnSetupWizardPage1, @NonNull TextInputEditText businessContact,
      @NonNull TextInputEditText businessName, @NonNull ImageView companyIsVatErrorIcon,
      @NonNull TextView companyIsVatErrorText, @NonNull ImageView companyTypeErrorIcon,
      @NonNull TextView companyTypeErrorText, @NonNull ExpandableLayout expandableViewCorporate,
      @NonNull ExpandableLayout expandableViewFreelance,
      @NonNull ExpandableLayout expandableViewNoVat, @NonNull ExpandableLayout expandableViewVat,
      @NonNull ImageView imageView11, @NonNull ImageView imageView6, @NonNull ImageView imageView9,
      @NonNull ConstraintLayout layoutBusinessType, @NonNull ConstraintLayout layoutCorporate,
      @NonNull ConstraintLayout layoutFreelance, @NonNull ConstraintLayout layoutNOVAT,
      @NonNull ConstraintLayout layoutVAT, @NonNull ConstraintLayout layoutVat,
      @NonNull ScrollView scrollView, @NonNull TextInputEditText taxid,
      @NonNull TextView textHeadCorporate, @NonNull TextView textHeadFreelance,
      @NonNull TextView textHeadNoVat, @NonNull TextView textHeadVat,
      @NonNull TextInputLayout textInputAddress, @NonNull TextInputLayout textInputBusinessName,
      @NonNull TextInputLayout textInputPhone, @NonNull TextInputLayout textInputTaxId,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView14,
      @NonNull TextView txtTitleCorporate, @NonNull TextView txtTitleFreelance,
      @NonNull TextView txtTitleNOvat, @NonNull TextView txtTitleVat) {
    // Only these assignments survive construction; imageView11, imageView6, imageView9,
    // layoutBusinessType, layoutVat and the textHead, textView and txtTitle parameters are dropped
    // here.
    this.rootView = rootView;
    this.address = address;
    this.btnSetupWizardPage1 = btnSetupWizardPage1;
    this.businessContact = businessContact;
    this.businessName = businessName;
    this.companyIsVatErrorIcon = companyIsVatErrorIcon;
    this.companyIsVatErrorText = companyIsVatErrorText;
    this.companyTypeErrorIcon = companyTypeErrorIcon;
    this.companyTypeErrorText = companyTypeErrorText;
    this.expandableViewCorporate = expandableViewCorporate;
    this.expandableViewFreelance = expandableViewFreelance;
    this.expandableViewNoVat = expandableViewNoVat;
    this.expandableViewVat = expandableViewVat;
    this.layoutCorporate = layoutCorporate;
    this.layoutFreelance = layoutFreelance;
    this.layoutNOVAT = layoutNOVAT;
    this.layoutVAT = layoutVAT;
    this.scrollView = scrollView;
    this.taxid = taxid;
    this.textInputAddress = textInputAddress;
    this.textInputBusinessName = textInputBusinessName;
    this.textInputPhone = textInputPhone;
    this.textInputTaxId = textInputTaxId;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpWizardPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's root, which bind casts to ScrollView; parent only
    // supplies layout params. If attachToParent is true, parent must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.fragment_set_up_wizard_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpWizardPage1Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so a break leaves id set to the view that returned null.
    // The code after this block turns that id into the exception message.
    missingId: {
      // The order is fixed, so when several views are missing only the first here is named; fixing
      // it may reveal the next on the following run.
      id = R.id.address;
      TextInputEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.btn_setup_wizard_page1;
      Button btnSetupWizardPage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupWizardPage1 == null) {
        break missingId;
      }

      id = R.id.business_contact;
      TextInputEditText businessContact = ViewBindings.findChildViewById(rootView, id);
      if (businessContact == null) {
        break missingId;
      }

      id = R.id.business_name;
      TextInputEditText businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      // The typed assignment casts the result, so a view with this id but of another class fails
      // with ClassCastException, not through the missing-id path.
      id = R.id.company_is_vat_error_icon;
      ImageView companyIsVatErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyIsVatErrorIcon == null) {
        break missingId;
      }

      id = R.id.company_is_vat_error_text;
      TextView companyIsVatErrorText = ViewBindings.findChildViewById(rootView, id);
      if (companyIsVatErrorText == null) {
        break missingId;
      }

      id = R.id.company_type_error_icon;
      ImageView companyTypeErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyTypeErrorIcon == null) {
        break missingId;
      }

      id = R.id.company_type_error_text;
      TextView companyTypeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (companyTypeErrorText == null) {
        break missingId;
      }

      // All four ExpandableLayouts must be present for bind to return at all.
      id = R.id.expandable_view_corporate;
      ExpandableLayout expandableViewCorporate = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewCorporate == null) {
        break missingId;
      }

      id = R.id.expandable_view_freelance;
      ExpandableLayout expandableViewFreelance = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewFreelance == null) {
        break missingId;
      }

      id = R.id.expandable_view_no_vat;
      ExpandableLayout expandableViewNoVat = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewNoVat == null) {
        break missingId;
      }

      id = R.id.expandable_view_vat;
      ExpandableLayout expandableViewVat = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewVat == null) {
        break missingId;
      }

      // These three images are not stored, yet removing any of them from the layout still makes
      // bind throw.
      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      // layoutBusinessType is required here but discarded by the constructor.
      id = R.id.layout_business_type;
      ConstraintLayout layoutBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (layoutBusinessType == null) {
        break missingId;
      }

      id = R.id.layout_corporate;
      ConstraintLayout layoutCorporate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCorporate == null) {
        break missingId;
      }

      id = R.id.layout_freelance;
      ConstraintLayout layoutFreelance = ViewBindings.findChildViewById(rootView, id);
      if (layoutFreelance == null) {
        break missingId;
      }

      // layout_NO_VAT, layout_VAT and layout_vat are three distinct ids, and all three must exist
      // even though layout_vat is not kept.
      id = R.id.layout_NO_VAT;
      ConstraintLayout layoutNOVAT = ViewBindings.findChildViewById(rootView, id);
      if (layoutNOVAT == null) {
        break missingId;
      }

      id = R.id.layout_VAT;
      ConstraintLayout layoutVAT = ViewBindings.findChildViewById(rootView, id);
      if (layoutVAT == null) {
        break missingId;
      }

      id = R.id.layout_vat;
      ConstraintLayout layoutVat = ViewBindings.findChildViewById(rootView, id);
      if (layoutVat == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is cast, so a non-ScrollView root throws
      // ClassCastException here, before taxid and the later views are searched.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.taxid;
      TextInputEditText taxid = ViewBindings.findChildViewById(rootView, id);
      if (taxid == null) {
        break missingId;
      }

      // The four textHead views are checked only for presence and are not stored.
      id = R.id.text_head_corporate;
      TextView textHeadCorporate = ViewBindings.findChildViewById(rootView, id);
      if (textHeadCorporate == null) {
        break missingId;
      }

      id = R.id.text_head_freelance;
      TextView textHeadFreelance = ViewBindings.findChildViewById(rootView, id);
      if (textHeadFreelance == null) {
        break missingId;
      }

      id = R.id.text_head_no_vat;
      TextView textHeadNoVat = ViewBindings.findChildViewById(rootView, id);
      if (textHeadNoVat == null) {
        break missingId;
      }

      id = R.id.text_head_vat;
      TextView textHeadVat = ViewBindings.findChildViewById(rootView, id);
      if (textHeadVat == null) {
        break missingId;
      }

      // Each TextInputLayout is found by its own id, apart from the edit texts found earlier, so
      // both sets of ids must be in the layout.
      id = R.id.textInput_address;
      TextInputLayout textInputAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputAddress == null) {
        break missingId;
      }

      id = R.id.textInput_business_name;
      TextInputLayout textInputBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (textInputBusinessName == null) {
        break missingId;
      }

      id = R.id.textInput_phone;
      TextInputLayout textInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputPhone == null) {
        break missingId;
      }

      id = R.id.textInput_TaxId;
      TextInputLayout textInputTaxId = ViewBindings.findChildViewById(rootView, id);
      if (textInputTaxId == null) {
        break missingId;
      }

      // textView10, textView11, textView14 and the four txtTitle views below are required for
      // success but not stored.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.txt_title_corporate;
      TextView txtTitleCorporate = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCorporate == null) {
        break missingId;
      }

      id = R.id.txt_title_freelance;
      TextView txtTitleFreelance = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleFreelance == null) {
        break missingId;
      }

      id = R.id.txt_title_NO_vat;
      TextView txtTitleNOvat = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleNOvat == null) {
        break missingId;
      }

      id = R.id.txt_title_vat;
      TextView txtTitleVat = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleVat == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; this cast cannot fail, because
      // the same cast already succeeded above.
      return new SetUpWizardPage1Binding((ScrollView) rootView, address, btnSetupWizardPage1,
          businessContact, businessName, companyIsVatErrorIcon, companyIsVatErrorText,
          companyTypeErrorIcon, companyTypeErrorText, expandableViewCorporate,
          expandableViewFreelance, expandableViewNoVat, expandableViewVat, imageView11, imageView6,
          imageView9, layoutBusinessType, layoutCorporate, layoutFreelance, layoutNOVAT, layoutVAT,
          layoutVat, scrollView, taxid, textHeadCorporate, textHeadFreelance, textHeadNoVat,
          textHeadVat, textInputAddress, textInputBusinessName, textInputPhone, textInputTaxId,
          textView10, textView11, textView14, txtTitleCorporate, txtTitleFreelance, txtTitleNOvat,
          txtTitleVat);
    }
    // Reached only through a break; getResourceName turns the recorded id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
