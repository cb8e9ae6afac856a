/*
 * Abstract binding for a layout with five check boxes and a UsingPurposeViewModel slot. The
 * constructor stores the check boxes and forwards the component, root and local field count to
 * ViewDataBinding, and concrete subclasses supply setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.onboarding.purpose.UsingPurposeViewModel;

public abstract class CheckableOptionsBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final CheckBox thirdCheckBox;

  @NonNull
  public final CheckBox fourthCheckBox;

  @NonNull
  public final CheckBox fifthCheckBox;

  /**
   * Held for subclasses; nothing in this class reads or writes it.
   */
  protected UsingPurposeViewModel mViewModel;

  protected CheckableOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox,
      CheckBox fifthCheckBox, androidx.cardview.widget.CardView firstToggleButtonCardView,
      ImageView firstToggleButtonImageView,
      TextView firstToggleButtonTitleTextView,
      TextView firstToggleButtonDescriptionTextView) {
    // _localFieldCount tells the base how many observable field ids a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.fourthCheckBox = fourthCheckBox;
    this.fifthCheckBox = fifthCheckBox;
  }

  public abstract void setViewModel(@Nullable UsingPurposeViewModel viewModel);
}
