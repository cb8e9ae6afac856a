/*
 * Abstract data binding base for the company role selection layout. Its constructor receives the
 * layout's views, including the header description views, the owner, accountant and staff icon
 * cards, the footer texts and the role spinner. It keeps only five of them as public final fields
 * and passes the rest nowhere. The view model slot is a protected field plus an abstract setter,
 * so storing and applying a model is left to the concrete subclass.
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
import androidx.databinding.ViewDataBinding;

import com.jaredrummler.materialspinner.MaterialSpinner;

import app.onboarding.businesstype.BusinessInfoViewModel;

public abstract class CompanyRoleSelectionBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView businessLifeButton;

  @NonNull
  public final TextView businessLifeTextView;

  @NonNull
  public final TextView buyNTimesTextView;

  @NonNull
  public final TextView ownerTextView;

  @NonNull
  public final MaterialSpinner roleSpinner;


    /**
     * Nothing in this class assigns it, so it stays null until a subclass sets it.
     */
    protected BusinessInfoViewModel viewModel;
    public abstract void setViewModel(@Nullable BusinessInfoViewModel viewModel);

  protected CompanyRoleSelectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView businessLifeButton
    , TextView businessLifeTextView
    , TextView footerText
    , HorizontalScrollView horizontalScrollView
    , HorizontalScrollView horizontalScroolView
    , View headerContentDescriptionBgView
    , TextView headerContentDescriptionFirstLineTextView
    , ImageView headerContentDescriptionCompanyTypeIconImageView
    , ImageView headerContentDescriptionFullImageView
    , TextView headerContentDescriptionSecondLineTextView
    , TextView headerContentDescriptionThirdLineTextView
    , LinearLayout headerContentDescriptionTextLayout
    , TextView buyNTimesTextView
    , TextView ownerTextView
    , ImageView ownerImage
    , CardView scrollViewAccountantIconCardView
    , ImageView scrollViewAccountantIconImageView
    , TextView scrollViewAccountantIconTextView
    , CardView scrollViewOwnerIconCardView
    , ImageView scrollViewOwnerIconImageView
    , TextView scrollViewOwnerIconTextView
    , CardView scrollViewStaffIconCardView
    , ImageView scrollViewStaffIconImageView
    , TextView scrollViewStaffIconTextView
    , MaterialSpinner roleSpinner
    , TextView footerSecondText
    , TextView footerThirdText
    , TextView footerFourthText
  ) {
    // Only the component, root and local field count reach ViewDataBinding; the assignments below
    // keep just the two business life texts, the buy and owner texts and the spinner.
    super(_bindingComponent, _root, _localFieldCount);
    this.businessLifeButton = businessLifeButton;
    this.businessLifeTextView = businessLifeTextView;
    this.buyNTimesTextView = buyNTimesTextView;
    this.ownerTextView = ownerTextView;
    this.roleSpinner = roleSpinner;
  }
}
