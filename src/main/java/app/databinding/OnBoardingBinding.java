/*
 * Declares the abstract data binding for the onboarding screen. It receives every view from its
 * generated subclass but keeps only the next and previous buttons as fields. mViewModel holds the
 * model that the subclass stores in setViewModel and then reads when it updates those buttons.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirovia.android.ui.onBoarding.MiroViaViewPager;

import onboarding3.OnBoardingViewModel;

public abstract class OnBoardingBinding extends ViewDataBinding {
  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  protected OnBoardingViewModel mViewModel;

  protected OnBoardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button allNextBtn, View divider, Button nextButton, ImageView pagerIndicator1,
      ImageView pagerIndicator2, ImageView pagerIndicator3, ImageView pagerIndicator4,
      LinearLayout pagerIndicatorLayout, Button previousButton, MiroViaViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.previousButton = previousButton;
  }

  public abstract void setViewModel(@Nullable OnBoardingViewModel viewModel);
}
