/*
 * Binds an expense screen layout that declares no variables and observes nothing, so its work ends
 * once the views are found. The public constructor resolves sixteen views through mapBindings and
 * sViewsWithIds, hands fifteen of them to ActivityExpenseBaseBinding and keeps the root
 * ConstraintLayout itself. invalidateAll and executeBindings only set and clear one dirty bit,
 * which hasPendingBindings reports.
 */
package app.databinding;

import android.view.View;

import com.mirovia.android.R;

public class ExpenseDashboardBinding extends app.databinding.ActivityExpenseBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each resource id to its slot in the bindings array, 1 to 15; slot 0, the root
        // layout, is not in this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.facebook.login.R.id.scrollView, 3);
        sViewsWithIds.put(R.id.tax_filing_card_view, 4);
        sViewsWithIds.put(R.id.tax_management_banner, 5);
        sViewsWithIds.put(R.id.view_pager_layout, 6);
        sViewsWithIds.put(R.id.expense_top_view_pager, 7);
        sViewsWithIds.put(R.id.totalMediaTextView, 8);
        sViewsWithIds.put(R.id.overall_card_view, 9);
        sViewsWithIds.put(R.id.expense_summary_view, 10);
        sViewsWithIds.put(R.id.category_card_view, 11);
        sViewsWithIds.put(R.id.expense_category_view, 12);
        sViewsWithIds.put(R.id.detail_card_view, 13);
        sViewsWithIds.put(R.id.expense_information_view, 14);
        sViewsWithIds.put(R.id.fab, 15);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ExpenseDashboardBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 16 is the bindings array size, covering slots 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ExpenseDashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there are no field ids to register observers under.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[13]
                , (com.mirovia.android.ui.expense.ExpenseCategoryView) bindings[12]
                , (com.mirovia.android.ui.expense.ExpenseInformationView) bindings[14]
                , (com.mirovia.android.ui.expense.ExpenseSummaryView) bindings[10]
                , (androidx.viewpager.widget.ViewPager) bindings[7]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[15]
                , (androidx.cardview.widget.CardView) bindings[9]
                , (androidx.core.widget.NestedScrollView) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[4]
                , (com.mirovia.android.ui.taxmanagement.TaxManagementBanner) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag by which the root layout was located.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit so one binding pass runs; with nothing bound, that pass only
        // clears the flag.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, because there are no variables or observed fields.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so no id is ever set.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to mark dirty, so false is returned for every
        // id.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clears the flags under the lock; there are no views to write, so hasPendingBindings
        // returns false afterwards until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
