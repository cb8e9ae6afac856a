/*
 * Abstract data binding base for an expense screen layout. The constructor takes the screen's
 * bound views, such as the app bar, cards, expense category, information and summary views, the
 * view pager, the floating action button, scroll view, tax banner, toolbar and transaction layout.
 * It forwards only the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mirovia.android.ui.expense.ExpenseCategoryView;
import com.mirovia.android.ui.expense.ExpenseInformationView;
import com.mirovia.android.ui.expense.ExpenseSummaryView;
import com.mirovia.android.ui.taxmanagement.TaxManagementBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityExpenseBaseBinding extends ViewDataBinding {


    protected ActivityExpenseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , AppBarLayout appBarLayout
    , CardView categoryCardView
    , CardView informationCardView
    , ExpenseCategoryView expenseChooseCategoryContainer
    , ExpenseInformationView expenseInformationView
    , ExpenseSummaryView expenseLineItem_bindingSummaryView
    , ViewPager expenseViewPager
    , FloatingActionButton fabAddPaymentChannel
    , CardView footerCardView
    , NestedScrollView scrollView
    , CardView taxManagerBannerCardView
    , TaxManagementBanner taxManagerBannerView
    , Toolbar toolbar
    , TextView toolbarTitle
    , ConstraintLayout transactionLayout
  ) {
    // None of the view arguments is stored here, so a subclass that needs one of them has to keep
    // its own reference.
    super(_bindingComponent, _root, _localFieldCount);
  }
}
