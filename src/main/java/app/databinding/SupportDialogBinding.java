/*
 * Inflates or wraps support_dialog and exposes its cancel and purchase buttons and its email and
 * phone text views as non-null fields. bind checks them in that order and throws a
 * NullPointerException with the resource name of the first one absent; otherwise it wraps the
 * LinearLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

/**
 * <p>This class holds all of the views that make up the layout
 * <code>support_dialog.xml</code>.</p>
 */
public final class SupportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Private so every instance passes through bind's checks.
   */
  private SupportDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnPurchase, @NonNull TextView tvEmail, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPurchase = btnPurchase;
    this.tvEmail = tvEmail;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not applied against a container until
    // it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so bind receives the dialog root, not the parent;
    // a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.support_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its lookup so that a break leaves it pointing at the view that was
      // not found.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      return new SupportDialogBinding((LinearLayout) rootView, btnCancel, btnPurchase, tvEmail, tvPhoneNumber);
    }
    // Reached only by break, never when all four views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
