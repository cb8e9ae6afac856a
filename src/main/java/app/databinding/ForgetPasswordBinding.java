/*
 * Wraps the inflated fragment_forget_password tree and exposes its email text field, the field's
 * input layout and the reset button. inflate builds the tree and passes it to bind. bind looks up
 * five children by id and throws a NullPointerException naming the first one absent, otherwise it
 * constructs the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirovia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ForgetPasswordBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText emailInputEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppCompatButton resetPasswordButton;

  private ForgetPasswordBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout appName,
      @NonNull TextInputEditText emailInputEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull AppCompatImageView logo, @NonNull AppCompatButton resetPasswordButton) {
    this.rootView = rootView;
    this.emailInputEditText = emailInputEditText;
    this.emailInputLayout = emailInputLayout;
    this.resetPasswordButton = resetPasswordButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent shape the root's layout params without adding it. The
    // addView below adds it only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress. After a break, the message names exactly
    // the view that was not found, and lookup order decides which one is named when several are
    // missing.
    missingId: {
      id = R.id.app_name;
      ConstraintLayout appName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.email_input_edit_text;
      TextInputEditText emailInputEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailInputEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.reset_password_button;
      AppCompatButton resetPasswordButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // appName and logo must exist but are kept in no field. The root is cast to ScrollView, so a
      // layout with another root type fails here with ClassCastException.
      return new ForgetPasswordBinding((ScrollView) rootView, appName, emailInputEditText,
          emailInputLayout, logo, resetPasswordButton);
    }
    // getResourceName turns the failing numeric id into its package:type/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
