/*
 * Declares an abstract data binding for a layout of cards and contact rows. A subclass receives
 * its SolsaNixViewModel through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import solsanix.SolsaNixViewModel;

public abstract class ScrollableCardsBinding extends ViewDataBinding {
  @Bindable
  protected SolsaNixViewModel summaryViewModel;

  /**
   * All the views are accepted but none is stored. Only the binding component, root and
   * observed-field count reach ViewDataBinding, so this type exposes no view fields.
   */
  protected ScrollableCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull HorizontalScrollView accountingCard, @NonNull View accountingCardBg,
      @NonNull ImageView accountingCardDecorColor, @NonNull TextView accountingCardSubtitle,
      @NonNull ImageView accountingCardTag, @NonNull TextView accountingCardTagTitle,
      @NonNull LinearLayout companyContactRow, @NonNull TextView companyContactSubtitle,
      @NonNull LinearLayout companyContactRowTitle, @NonNull CardView email, @NonNull ImageView emailIcon,
      @NonNull TextView emailValue, @NonNull CardView emailVerify, @NonNull ImageView phoneIcon,
      @NonNull TextView phoneValue, @NonNull CardView phoneVerify,
      @NonNull ImageView vatRegisteredIcon, @NonNull TextView vatRegisteredText,
      @NonNull TextView vatRegisteredTextTitle, @NonNull TextView vatRegisteredValue) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SolsaNixViewModel viewModel);
}
