/*
 * Declares the typed view fields and the bindable OnboardingViewModel slot of a data-bound profile
 * form. The binding work is left to a subclass, such as ProfileFormBindingImpl, which supplies the
 * views and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.signup.wizard.OnboardingViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ProfileFormBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText firstNameEdit;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputEditText lastNameEdit;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final CheckBox checkBox;

  @Bindable
  protected OnboardingViewModel viewModel;

  /**
   * _localFieldCount goes to ViewDataBinding and sizes its table of observed fields; the shown
   * subclass passes 7. Of the views received, only twelve are stored. The cards, divider views,
   * image view and the title, subtitle and VAT text views are accepted but kept in no field here.
   */
  protected ProfileFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CardView basicInfoCardView, @NonNull TextInputEditText firstNameEdit,
      @NonNull TextInputLayout firstNameLayout, @NonNull CardView companyTypeBgCardView,
      @NonNull View companyTypeCenterDivider, @NonNull View contentDescriptionBgView,
      @NonNull ImageView contentDescriptionImageView,
      @NonNull TextView contentDescriptionTitleTextView, @NonNull Button saveButton,
      @NonNull TextInputEditText phoneEdit, @NonNull TextInputLayout phoneLayout,
      @NonNull Button cancelButton, @NonNull TextView isCompanyVatTextView,
      @NonNull TextInputEditText lastNameEdit, @NonNull TextInputLayout lastNameLayout,
      @NonNull ScrollView scrollView, @NonNull TextInputEditText emailEdit,
      @NonNull TextInputLayout emailLayout, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView, @NonNull CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstNameEdit = firstNameEdit;
    this.firstNameLayout = firstNameLayout;
    this.saveButton = saveButton;
    this.phoneEdit = phoneEdit;
    this.phoneLayout = phoneLayout;
    this.cancelButton = cancelButton;
    this.lastNameEdit = lastNameEdit;
    this.lastNameLayout = lastNameLayout;
    this.scrollView = scrollView;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.checkBox = checkBox;
  }

  /**
   * Implementations store the model and schedule a rebind. The annotation allows null.
   */
  public abstract void setViewModel(@Nullable OnboardingViewModel viewModel);
}
