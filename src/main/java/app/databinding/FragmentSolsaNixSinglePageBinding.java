/*
 * Binds the views of the single-page sign-up form: text inputs with their layouts, three buttons,
 * a confirm button and a position label. inflate creates the tree from the sign-up wizard layout
 * and hands its root, which must be a ScrollView, to bind. bind looks up twenty-one ids in a fixed
 * order and throws on the first one absent. Six of those views must exist but are not exposed as
 * fields: the constraint layout, the business logo and title, the user image, the logo image and
 * the user-information text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>fragment_sign_up_wizard_single_page.xml</code>.</p>
 */
public final class FragmentSolsaNixSinglePageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to ScrollView, so another root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button accountance;

  @NonNull
  public final Button admin;

  @NonNull
  public final Button btnConfirm;

  /**
   * Typed as a plain EditText while the other inputs are TextInputEditText, so a view of either
   * kind under this id binds here.
   */
  @NonNull
  public final EditText businessContact;

  @NonNull
  public final TextInputEditText businessName;

  @NonNull
  public final TextInputEditText contact;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final Button owner;

  @NonNull
  public final TextInputLayout textInputBusinessContact;

  @NonNull
  public final TextInputLayout textInputBusinessName;

  @NonNull
  public final TextInputLayout textInputContact;

  @NonNull
  public final TextInputLayout textInputLastName;

  @NonNull
  public final TextInputLayout textInputName;

  @NonNull
  public final TextView textPosition;

  /**
   * Takes all twenty-one looked-up views plus the root, but stores only fifteen of them alongside
   * rootView.
   */
  private FragmentSolsaNixSinglePageBinding(@NonNull ScrollView rootView,
      @NonNull Button accountance, @NonNull Button admin, @NonNull Button btnConfirm,
      @NonNull EditText businessContact, @NonNull TextInputEditText businessName,
      @NonNull ConstraintLayout constraintLayout7, @NonNull TextInputEditText contact,
      @NonNull ImageView imgBusinessLogo, @NonNull TextView imgBusinessTitle,
      @NonNull ImageView imgUser, @NonNull TextInputEditText lastname,
      @NonNull AppCompatImageView logoMirovia, @NonNull TextInputEditText name,
      @NonNull Button owner, @NonNull TextInputLayout textInputBusinessContact,
      @NonNull TextInputLayout textInputBusinessName, @NonNull TextInputLayout textInputContact,
      @NonNull TextInputLayout textInputLastName, @NonNull TextInputLayout textInputName,
      @NonNull TextView textPosition, @NonNull TextView userInformation) {
    this.rootView = rootView;
    this.accountance = accountance;
    this.admin = admin;
    this.btnConfirm = btnConfirm;
    this.businessContact = businessContact;
    this.businessName = businessName;
    this.contact = contact;
    // The parameter spelled lastname fills the field lastName. Both refer to the view with id
    // lastname.
    this.lastName = lastname;
    this.name = name;
    this.owner = owner;
    this.textInputBusinessContact = textInputBusinessContact;
    this.textInputBusinessName = textInputBusinessName;
    this.textInputContact = textInputContact;
    this.textInputLastName = textInputLastName;
    this.textInputName = textInputName;
    this.textPosition = textPosition;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSolsaNixSinglePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root rather than parent. parent
    // is used only for layout params, unless added below.
    View root = inflater.inflate(R.layout.fragment_sign_up_wizard_single_page, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSolsaNixSinglePageBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that the exception after the block can name it.
    int id;
    // Every break here jumps past the return to the throw. Example: with business_name missing,
    // lookups stop after business_contact and the message names business_name.
    missingId: {
      id = R.id.accountance;
      // The generic lookup result is cast at this assignment. A view with this id that is not a
      // Button throws ClassCastException rather than breaking out.
      Button accountance = ViewBindings.findChildViewById(rootView, id);
      if (accountance == null) {
        break missingId;
      }

      id = R.id.admin;
      Button admin = ViewBindings.findChildViewById(rootView, id);
      if (admin == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.business_contact;
      EditText businessContact = ViewBindings.findChildViewById(rootView, id);
      if (businessContact == null) {
        break missingId;
      }

      id = R.id.business_name;
      TextInputEditText businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      // Required for binding to succeed but not kept as a field, so its absence still aborts bind.
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.contact;
      TextInputEditText contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.img_business_logo;
      ImageView imgBusinessLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgBusinessLogo == null) {
        break missingId;
      }

      id = R.id.img_business_title;
      TextView imgBusinessTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgBusinessTitle == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.lastname;
      TextInputEditText lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.logo_mirovia;
      // The logo image must be present, yet callers cannot reach it through this binding.
      AppCompatImageView logoMirovia = ViewBindings.findChildViewById(rootView, id);
      if (logoMirovia == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.owner;
      Button owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.textInputBusinessContact;
      TextInputLayout textInputBusinessContact = ViewBindings.findChildViewById(rootView, id);
      if (textInputBusinessContact == null) {
        break missingId;
      }

      id = R.id.textInputBusinessName;
      TextInputLayout textInputBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (textInputBusinessName == null) {
        break missingId;
      }

      id = R.id.textInputContact;
      TextInputLayout textInputContact = ViewBindings.findChildViewById(rootView, id);
      if (textInputContact == null) {
        break missingId;
      }

      id = R.id.textInputLastName;
      TextInputLayout textInputLastName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLastName == null) {
        break missingId;
      }

      // The resource id is textInput_name, while the field is textInputName. A search for one
      // spelling will not find the other.
      id = R.id.textInput_name;
      TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.text_position;
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      id = R.id.user_information;
      // The last required lookup. It is checked but not exposed, like the other unexposed views
      // above.
      TextView userInformation = ViewBindings.findChildViewById(rootView, id);
      if (userInformation == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, because several neighbouring
      // parameters share a type and a swap would still compile.
      return new FragmentSolsaNixSinglePageBinding((ScrollView) rootView, accountance, admin,
          btnConfirm, businessContact, businessName, constraintLayout7, contact, imgBusinessLogo,
          imgBusinessTitle, imgUser, lastname, logoMirovia, name, owner,
          textInputBusinessContact, textInputBusinessName, textInputContact, textInputLastName,
          textInputName, textPosition, userInformation);
    }
    // The message gives the full resource name of the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
