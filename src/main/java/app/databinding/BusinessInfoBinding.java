/*
 * Maps the views of the fragment_settings_business_info layout onto typed fields, so callers can
 * reach the business-info form's text inputs, expandable sections, section layouts, save button,
 * scroll view and toolbar without doing their own id lookups. There are two ways in: inflate
 * builds the layout and passes the new root to bind, or a caller passes a root it already has
 * straight to bind. bind checks every required child in a fixed order, stops at the first one that
 * is absent and throws using that id's resource name. A binding is built only when all lookups
 * succeed, and it keeps only the view references set once in the constructor.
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
import com.mirovia.android.ui.custom.BranchExpandableView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Instances come only from bind, because the constructor is private, so any binding that exists
 * has every required view present.
 */
public final class BusinessInfoBinding implements ViewBinding {
  /**
   * Whatever view bind received, cast to LinearLayoutCompat; getRoot hands it back so the caller
   * can put it on screen.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText addressEn;

  @NonNull
  public final TextInputLayout addressTextLayoutTh;

  @NonNull
  public final TextInputEditText addressTh;

  @NonNull
  public final BranchExpandableView branchExpandableView;

  @NonNull
  public final TextInputEditText businessNameEn;

  @NonNull
  public final TextInputLayout businessNameTextLayoutTh;

  @NonNull
  public final TextInputEditText businessNameTh;

  @NonNull
  public final TextInputEditText companyPhone;

  /**
   * The five ExpandableLayout fields line up with the five ConstraintLayout fields below:
   * corporate, freelance, no-VAT, partnership and VAT-registered.
   */
  @NonNull
  public final ExpandableLayout expandableCorporate;

  @NonNull
  public final ExpandableLayout expandableFreelance;

  @NonNull
  public final ExpandableLayout expandableNoVat;

  @NonNull
  public final ExpandableLayout expandablePartnership;

  @NonNull
  public final ExpandableLayout expandableVatRegistered;

  /**
   * Some field names differ from their lookup names; layoutCorporate holds the view found under
   * R.id.layout_corporate, which bind calls layoutCorporateInfo.
   */
  @NonNull
  public final ConstraintLayout layoutCorporate;

  @NonNull
  public final ConstraintLayout layoutFreelance;

  @NonNull
  public final ConstraintLayout layoutNoVat;

  @NonNull
  public final ConstraintLayout layoutPartnership;

  @NonNull
  public final ConstraintLayout layoutVatRegistered;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText taxId;

  @NonNull
  public final TextInputLayout taxIdTextLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes a view for every id that bind checks, but stores only the ones exposed as fields. The
   * rest, such as appBar, the icons and the title and error TextViews, are looked up just so that
   * binding fails when they are missing.
   */
  private BusinessInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText addressEn, @NonNull TextInputLayout addressTextLayoutEn,
      @NonNull TextInputLayout addressTextLayoutTh, @NonNull TextInputEditText addressTh,
      @NonNull AppBarLayout appBar, @NonNull BranchExpandableView branchExpandableView,
      @NonNull TextInputEditText businessNameEn,
      @NonNull TextInputLayout businessNameTextLayoutEn,
      @NonNull TextInputLayout businessNameTextLayoutTh,
      @NonNull TextInputEditText businessNameTh, @NonNull ImageView businessTypeIcon,
      @NonNull TextView businessTypeTitle, @NonNull ImageView companyIsVatErrorIcon,
      @NonNull TextView companyIsVatErrorText, @NonNull TextInputEditText companyPhone,
      @NonNull TextInputLayout companyPhoneTextLayout, @NonNull ImageView companyTypeErrorIcon,
      @NonNull TextView companyTypeErrorText,
      @NonNull ExpandableLayout expandableCorporate,
      @NonNull ExpandableLayout expandableFreelance,
      @NonNull ExpandableLayout expandableLayoutNoVat,
      @NonNull ExpandableLayout expandablePartnership,
      @NonNull ExpandableLayout expandableLayoutVatRegistered,
      @NonNull ConstraintLayout layoutBusinessType,
      @NonNull ConstraintLayout layoutCorporateInfo,
      @NonNull ConstraintLayout layoutFreelance,
      @NonNull ConstraintLayout layoutNoVatInfo,
      @NonNull ConstraintLayout layoutPartnership, @NonNull ConstraintLayout layoutVat,
      @NonNull ConstraintLayout layoutVatRegisterInfo, @NonNull Button saveButton,
      @NonNull ScrollView scrollView, @NonNull TextInputEditText taxId,
      @NonNull TextInputLayout taxIdTextLayout, @NonNull TextView textHeadCorporate,
      @NonNull TextView textHeadFreelance, @NonNull TextView textHeadNoVat,
      @NonNull TextView textHeadPartnership, @NonNull TextView textTitleNoVat,
      @NonNull TextView textTitleVatRegistered,
      @NonNull TextView textVatRegisteredDetail, @NonNull ImageView titleIcon,
      @NonNull TextView titleText, @NonNull Toolbar toolbar,
      @NonNull TextView txtTitleCorporate, @NonNull TextView txtTitleFreelance,
      @NonNull TextView txtTitlePartnership, @NonNull ImageView vatIcon,
      @NonNull TextView vatTitle) {
    this.rootView = rootView;
    this.addressEn = addressEn;
    this.addressTextLayoutTh = addressTextLayoutTh;
    this.addressTh = addressTh;
    this.branchExpandableView = branchExpandableView;
    this.businessNameEn = businessNameEn;
    this.businessNameTextLayoutTh = businessNameTextLayoutTh;
    this.businessNameTh = businessNameTh;
    this.companyPhone = companyPhone;
    this.expandableCorporate = expandableCorporate;
    this.expandableFreelance = expandableFreelance;
    // Lookup and field names differ here: expandable_view_no_vat is stored as expandableNoVat, and
    // below expandable_view_vat_registered becomes expandableVatRegistered.
    this.expandableNoVat = expandableLayoutNoVat;
    this.expandablePartnership = expandablePartnership;
    this.expandableVatRegistered = expandableLayoutVatRegistered;
    // layout_corporate, layout_no_vat and layout_vat_registered are stored under shorter field
    // names; layout_vat and layout_business_type are checked but not kept.
    this.layoutCorporate = layoutCorporateInfo;
    this.layoutFreelance = layoutFreelance;
    this.layoutNoVat = layoutNoVatInfo;
    this.layoutPartnership = layoutPartnership;
    this.layoutVatRegistered = layoutVatRegisterInfo;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.taxId = taxId;
    this.taxIdTextLayout = taxIdTextLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root on every call; it is the top of the inflated hierarchy, not a child
   * looked up by id.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly and a null parent throws a NullPointerException.
   */
  @NonNull
  public static BusinessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params for
    // the root without adding it yet; adding happens in the next step, only if asked.
    View root = inflater.inflate(R.layout.fragment_settings_business_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same id checks as a root passed to bind directly, so a
    // layout missing a view fails here as well.
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayoutCompat whose children include every id below. A missing
   * child ends in a NullPointerException naming it, and a root of another type fails the cast at
   * the end with a ClassCastException.
   */
  @NonNull
  public static BusinessInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each check that fails breaks out of this labelled block, skipping construction and going
    // straight to the error path. The block exits normally only through its return.
    missingId: {
      // Checks run in this fixed order and the first missing view wins. For example, if only
      // R.id.tax_id is absent, every earlier lookup succeeds, id is left holding R.id.tax_id, and
      // the message ends with the resource name of tax_id.
      id = R.id.address_en;
      TextInputEditText addressEn = ViewBindings.findChildViewById(rootView, id);
      if (addressEn == null) {
        break missingId;
      }

      id = R.id.address_text_layout_en;
      TextInputLayout addressTextLayoutEn = ViewBindings.findChildViewById(rootView, id);
      if (addressTextLayoutEn == null) {
        break missingId;
      }

      id = R.id.address_text_layout_th;
      TextInputLayout addressTextLayoutTh = ViewBindings.findChildViewById(rootView, id);
      if (addressTextLayoutTh == null) {
        break missingId;
      }

      id = R.id.address_th;
      TextInputEditText addressTh = ViewBindings.findChildViewById(rootView, id);
      if (addressTh == null) {
        break missingId;
      }

      // The app bar is only checked for presence; the binding exposes no field for it.
      id = R.id.appBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Each lookup is typed by the variable it is assigned to, so an id that points at a view of
      // an unrelated class fails the assignment with a ClassCastException, not with the
      // missing-view error.
      id = R.id.branch_expandable_view;
      BranchExpandableView branchExpandableView = ViewBindings.findChildViewById(rootView, id);
      if (branchExpandableView == null) {
        break missingId;
      }

      id = R.id.business_name_en;
      TextInputEditText businessNameEn = ViewBindings.findChildViewById(rootView, id);
      if (businessNameEn == null) {
        break missingId;
      }

      id = R.id.business_name_text_layout_en;
      TextInputLayout businessNameTextLayoutEn = ViewBindings.findChildViewById(rootView, id);
      if (businessNameTextLayoutEn == null) {
        break missingId;
      }

      id = R.id.business_name_text_layout_th;
      TextInputLayout businessNameTextLayoutTh = ViewBindings.findChildViewById(rootView, id);
      if (businessNameTextLayoutTh == null) {
        break missingId;
      }

      id = R.id.business_name_th;
      TextInputEditText businessNameTh = ViewBindings.findChildViewById(rootView, id);
      if (businessNameTh == null) {
        break missingId;
      }

      id = R.id.business_type_icon;
      ImageView businessTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessTypeIcon == null) {
        break missingId;
      }

      id = R.id.business_type_title;
      TextView businessTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessTypeTitle == null) {
        break missingId;
      }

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

      id = R.id.company_phone;
      TextInputEditText companyPhone = ViewBindings.findChildViewById(rootView, id);
      if (companyPhone == null) {
        break missingId;
      }

      id = R.id.company_phone_text_layout;
      TextInputLayout companyPhoneTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyPhoneTextLayout == null) {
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

      // These five expandable sections are all stored, so each must exist in the layout even if a
      // screen shows only one business type.
      id = R.id.expandable_view_corporate;
      ExpandableLayout expandableCorporate = ViewBindings.findChildViewById(rootView, id);
      if (expandableCorporate == null) {
        break missingId;
      }

      id = R.id.expandable_view_freelance;
      ExpandableLayout expandableFreelance = ViewBindings.findChildViewById(rootView, id);
      if (expandableFreelance == null) {
        break missingId;
      }

      id = R.id.expandable_view_no_vat;
      ExpandableLayout expandableLayoutNoVat = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayoutNoVat == null) {
        break missingId;
      }

      id = R.id.expandable_view_partnership;
      ExpandableLayout expandablePartnership = ViewBindings.findChildViewById(rootView, id);
      if (expandablePartnership == null) {
        break missingId;
      }

      id = R.id.expandable_view_vat_registered;
      ExpandableLayout expandableLayoutVatRegistered = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayoutVatRegistered == null) {
        break missingId;
      }

      // layout_business_type and, further down, layout_vat must be present, though the binding
      // keeps no reference to them.
      id = R.id.layout_business_type;
      ConstraintLayout layoutBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (layoutBusinessType == null) {
        break missingId;
      }

      id = R.id.layout_corporate;
      ConstraintLayout layoutCorporateInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCorporateInfo == null) {
        break missingId;
      }

      id = R.id.layout_freelance;
      ConstraintLayout layoutFreelance = ViewBindings.findChildViewById(rootView, id);
      if (layoutFreelance == null) {
        break missingId;
      }

      id = R.id.layout_no_vat;
      ConstraintLayout layoutNoVatInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoVatInfo == null) {
        break missingId;
      }

      id = R.id.layout_partnership;
      ConstraintLayout layoutPartnership = ViewBindings.findChildViewById(rootView, id);
      if (layoutPartnership == null) {
        break missingId;
      }

      id = R.id.layout_vat;
      ConstraintLayout layoutVat = ViewBindings.findChildViewById(rootView, id);
      if (layoutVat == null) {
        break missingId;
      }

      id = R.id.layout_vat_registered;
      ConstraintLayout layoutVatRegisterInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVatRegisterInfo == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // This id comes from a different R class than the other lookups; whatever view carries it
      // must be a ScrollView under rootView.
      id = com.facebook.login.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tax_id;
      TextInputEditText taxId = ViewBindings.findChildViewById(rootView, id);
      if (taxId == null) {
        break missingId;
      }

      id = R.id.tax_id_text_layout;
      TextInputLayout taxIdTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxIdTextLayout == null) {
        break missingId;
      }

      // The header, title and detail TextViews checked from here down to vat_title are presence
      // checks only; none of them becomes a public field.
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

      id = R.id.text_head_partnership;
      TextView textHeadPartnership = ViewBindings.findChildViewById(rootView, id);
      if (textHeadPartnership == null) {
        break missingId;
      }

      id = R.id.text_title_no_vat;
      TextView textTitleNoVat = ViewBindings.findChildViewById(rootView, id);
      if (textTitleNoVat == null) {
        break missingId;
      }

      id = R.id.text_title_vat_registered;
      TextView textTitleVatRegistered = ViewBindings.findChildViewById(rootView, id);
      if (textTitleVatRegistered == null) {
        break missingId;
      }

      id = R.id.text_vat_registered_detail;
      TextView textVatRegisteredDetail = ViewBindings.findChildViewById(rootView, id);
      if (textVatRegisteredDetail == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The toolbar is both checked and stored, so callers can use it through the binding without
      // looking it up again.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.txt_title_partnership;
      TextView txtTitlePartnership = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePartnership == null) {
        break missingId;
      }

      id = R.id.vat_icon;
      ImageView vatIcon = ViewBindings.findChildViewById(rootView, id);
      if (vatIcon == null) {
        break missingId;
      }

      id = R.id.vat_title;
      TextView vatTitle = ViewBindings.findChildViewById(rootView, id);
      if (vatTitle == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; several neighbours share a type,
      // such as the ExpandableLayout and ConstraintLayout runs, so swapping two would still
      // compile but put views in the wrong fields.
      return new BusinessInfoBinding((LinearLayoutCompat) rootView, addressEn, addressTextLayoutEn,
          addressTextLayoutTh, addressTh, appBar, branchExpandableView, businessNameEn,
          businessNameTextLayoutEn, businessNameTextLayoutTh, businessNameTh, businessTypeIcon,
          businessTypeTitle, companyIsVatErrorIcon, companyIsVatErrorText, companyPhone,
          companyPhoneTextLayout, companyTypeErrorIcon, companyTypeErrorText, expandableCorporate,
          expandableFreelance, expandableLayoutNoVat, expandablePartnership,
          expandableLayoutVatRegistered, layoutBusinessType, layoutCorporateInfo, layoutFreelance,
          layoutNoVatInfo, layoutPartnership, layoutVat, layoutVatRegisterInfo, saveButton,
          scrollView, taxId, taxIdTextLayout, textHeadCorporate, textHeadFreelance, textHeadNoVat,
          textHeadPartnership, textTitleNoVat, textTitleVatRegistered, textVatRegisteredDetail,
          titleIcon, titleText, toolbar, txtTitleCorporate, txtTitleFreelance, txtTitlePartnership,
          vatIcon, vatTitle);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName turns it into
    // the package:type/entry form used in the message, and an id unknown to these resources would
    // make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException, so callers see the same exception type
    // no matter which required child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
