/*
 * Wraps the bank account detail screen's inflated layout and holds typed references to its input
 * fields, bank logo and name, bank type selector, official bank row, upload view, toolbar, scroll
 * view and save button. inflate builds the view tree from fragment_bank_account_detail and always
 * hands it to bind. bind looks up every required child by id and either returns a fully populated
 * binding or throws. The fields are final and set once, so a binding never changes which views it
 * refers to, and callers reach the tree itself through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.mirovia.android.ui.custom.BankTypeSelectorView;
import com.mirovia.android.ui.custom.UploadView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class BankAccountDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText accountNameInput;

  @NonNull
  public final TextInputEditText accountNumberInput;

  /**
   * Filled from the constructor's accountNumberTextLayout parameter. The account name layout, the
   * branch layout and the app bar must also exist for bind to succeed, but none of them is kept in
   * a field.
   */
  @NonNull
  public final TextInputLayout accountNumberLayout;

  @NonNull
  public final AppCompatImageView bankLogo;

  @NonNull
  public final TextView bankNameText;

  @NonNull
  public final BankTypeSelectorView bankTypeSelector;

  @NonNull
  public final TextInputEditText branchInput;

  @NonNull
  public final ImageView officialBankClickIcon;

  @NonNull
  public final LinearLayout officialBankView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UploadView uploadView;

  /**
   * Private, so in this class only bind calls it, and only after every lookup succeeded; no
   * argument is null. It receives sixteen child views besides the root and stores thirteen of
   * them.
   */
  private BankAccountDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText accountNameInput,
      @NonNull TextInputLayout accountNameTextLayout,
      @NonNull TextInputEditText accountNumberInput,
      @NonNull TextInputLayout accountNumberTextLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView bankLogo, @NonNull TextView bankNameText,
      @NonNull BankTypeSelectorView bankTypeSelector, @NonNull TextInputEditText branchInput,
      @NonNull TextInputLayout branchTextLayout, @NonNull ImageView officialBankClickIcon,
      @NonNull LinearLayout officialBankView, @NonNull Button saveButton,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull UploadView uploadView) {
    this.rootView = rootView;
    this.accountNameInput = accountNameInput;
    this.accountNumberInput = accountNumberInput;
    this.accountNumberLayout = accountNumberTextLayout;
    this.bankLogo = bankLogo;
    this.bankNameText = bankNameText;
    this.bankTypeSelector = bankTypeSelector;
    this.branchInput = branchInput;
    this.officialBankClickIcon = officialBankClickIcon;
    this.officialBankView = officialBankView;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is wanted. The parent then only
    // supplies layout params for the root, and the returned View is the layout root rather than
    // the parent. The root is added to the parent by hand and passed to bind.
    View root = inflater.inflate(R.layout.fragment_bank_account_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountDetailBinding bind(@NonNull View rootView) {
    // The required ids are tried in a fixed order inside the labeled block. id always holds the id
    // last tried, so the first lookup that returns null breaks out with id naming exactly that
    // view. Example: if bank_name is absent, the lookups for account_name through bank_logo
    // succeed, the bank_name lookup returns null, and the block exits with id = R.id.bank_name,
    // whose name ends the exception message.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView, so each id must sit on a descendant,
      // not on the root itself.
      id = R.id.account_name;
      TextInputEditText accountNameInput = ViewBindings.findChildViewById(rootView, id);
      if (accountNameInput == null) {
        break missingId;
      }

      id = R.id.account_name_text_layout;
      TextInputLayout accountNameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNameTextLayout == null) {
        break missingId;
      }

      id = R.id.account_number;
      TextInputEditText accountNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberInput == null) {
        break missingId;
      }

      id = R.id.account_number_text_layout;
      TextInputLayout accountNumberTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberTextLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bank_logo;
      AppCompatImageView bankLogo = ViewBindings.findChildViewById(rootView, id);
      if (bankLogo == null) {
        break missingId;
      }

      id = R.id.bank_name;
      TextView bankNameText = ViewBindings.findChildViewById(rootView, id);
      if (bankNameText == null) {
        break missingId;
      }

      id = R.id.bank_type_selector;
      BankTypeSelectorView bankTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (bankTypeSelector == null) {
        break missingId;
      }

      id = R.id.branch;
      TextInputEditText branchInput = ViewBindings.findChildViewById(rootView, id);
      if (branchInput == null) {
        break missingId;
      }

      id = R.id.branch_text_layout;
      TextInputLayout branchTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (branchTextLayout == null) {
        break missingId;
      }

      id = R.id.official_bank_click_icon;
      ImageView officialBankClickIcon = ViewBindings.findChildViewById(rootView, id);
      if (officialBankClickIcon == null) {
        break missingId;
      }

      id = R.id.official_bank_view;
      LinearLayout officialBankView = ViewBindings.findChildViewById(rootView, id);
      if (officialBankView == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_view;
      UploadView uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. rootView must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new BankAccountDetailBinding((LinearLayout) rootView, accountNameInput,
          accountNameTextLayout, accountNumberInput, accountNumberTextLayout, appBarLayout,
          bankLogo, bankNameText, bankTypeSelector, branchInput, branchTextLayout,
          officialBankClickIcon, officialBankView, saveButton, scrollView, toolbar, uploadView);
    }
    // Turns the numeric id into its package:type/name form so the failure names the missing view.
    // Callers see a layout that lacks a required view as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
