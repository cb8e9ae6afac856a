/*
 * View binding for the enhance share onboarding fragment layout. inflate creates the layout
 * unattached, optionally adds it to the parent, then passes it to bind. bind looks up six required
 * children by id and throws a NullPointerException naming the first one missing. The detail and
 * title text views must be present but are not kept as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.mirovia.android.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the enhance share onboarding layout; getRoot() returns the root
 * ConstraintLayout.
 */
public final class EnhanceShareOnBoardingBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView doneImage;

  @NonNull
  public final MaterialCheckBox neverShowAgainCheckBox;

  /**
   * detailView and titleView are accepted but not stored; bind checks them only for presence.
   */
  private EnhanceShareOnBoardingBinding2(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView closeImage,
      @NonNull TextView detailView, @NonNull ImageView doneImage,
      @NonNull MaterialCheckBox neverShowAgainCheckBox, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.closeImage = closeImage;
    this.doneImage = doneImage;
    this.neverShowAgainCheckBox = neverShowAgainCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhanceShareOnBoardingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand; with attachToParent true, a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_enhance_share_on_boarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnhanceShareOnBoardingBinding2 bind(@NonNull View rootView) {
    int id;
    // id tracks the latest lookup, so a break leaves it on the missing view's id for the error
    // message.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView doneImage = ViewBindings.findChildViewById(rootView, id);
      if (doneImage == null) {
        break missingId;
      }

      id = R.id.never_show_again;
      MaterialCheckBox neverShowAgainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (neverShowAgainCheckBox == null) {
        break missingId;
      }

      // This lookup uses the id resource from com.facebook.core.R rather than the app's own R, so
      // the layout's title view must carry that id.
      id = com.facebook.core.R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type throws ClassCastException.
      return new EnhanceShareOnBoardingBinding2((ConstraintLayout) rootView, animationView, closeImage,
          detailView, doneImage, neverShowAgainCheckBox, titleView);
    }
    // Reached only after a break; getResourceName gives the package:type/entry form of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
