/*
 * Wraps the inflated fragment_forget_password_detail tree, keeping only the root and one button.
 * bind requires five children by id: a logo, three text views and the button. It throws a
 * NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.mirovia.android.R;

public final class ForgetPasswordDetailBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton miroViaBackToLoginButton;

  private ForgetPasswordDetailBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView appLogo,
      @NonNull AppCompatButton miroViaBackToLoginButton, @NonNull TextView subTitle1,
      @NonNull TextView subTitle2, @NonNull TextView title) {
    this.rootView = rootView;
    this.miroViaBackToLoginButton = miroViaBackToLoginButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attachment happens by addView below when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forget_password_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_logo;
      AppCompatImageView appLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      // The field name and the id differ: miroViaBackToLoginButton is found under
      // flow_account_back_to_login.
      id = R.id.flow_account_back_to_login;
      AppCompatButton miroViaBackToLoginButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (miroViaBackToLoginButton == null) {
        break missingId;
      }

      id = R.id.sub_title1;
      TextView subTitle1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subTitle1 == null) {
        break missingId;
      }

      id = R.id.sub_title2;
      TextView subTitle2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      // This id comes from com.facebook.core.R rather than the app's R class, so the layout's
      // title view must carry that library's title id for the lookup to succeed.
      id = com.facebook.core.R.id.title;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only the root and the button are stored; the other four views are checked for presence
      // alone. The cast requires a ScrollView root.
      return new ForgetPasswordDetailBinding((ScrollView) rootView, appLogo,
          miroViaBackToLoginButton, subTitle1, subTitle2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
