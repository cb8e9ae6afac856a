/*
 * Connects the fragment_set_up_wizard_page4 layout, rooted in a ConstraintLayout, to a button, an
 * image and two text views. inflate creates the tree and passes it to bind. bind checks the four
 * IDs in order and either returns a binding or throws with the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirovia.android.R;

public final class SetUpWizardPage4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSetupPage4;

  @NonNull
  public final ImageView celebrateImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView detail;

  private SetUpWizardPage4Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSetupPage4, @NonNull ImageView celebrateImage,
      @NonNull TextView description, @NonNull TextView detail) {
    this.rootView = rootView;
    this.btnSetupPage4 = btnSetupPage4;
    this.celebrateImage = celebrateImage;
    this.description = description;
    this.detail = detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpWizardPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself; it is added to parent afterwards
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_set_up_wizard_page4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpWizardPage4Binding bind(@NonNull View rootView) {
    // Finds each required child view; the first missing one breaks out and is reported by its ID.
    int id;
    // Because id is set before each lookup, a missing description with the button and image
    // present yields an error that names description.
    missingId: {
      id = R.id.btn_setup_page4;
      Button btnSetupPage4 = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupPage4 == null) {
        break missingId;
      }

      id = R.id.celebrate_image;
      ImageView celebrateImage = ViewBindings.findChildViewById(rootView, id);
      if (celebrateImage == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // Returns only after all four checks pass; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new SetUpWizardPage4Binding((ConstraintLayout) rootView, btnSetupPage4, celebrateImage,
          description, detail);
    }
    // Converts the failed ID into its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
