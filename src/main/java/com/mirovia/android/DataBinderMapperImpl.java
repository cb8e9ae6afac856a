/*
 * Maps inflated data-binding layouts to their binding classes for the androidx data binding
 * runtime. A layout resource id is first turned into a small local index through layoutIds.
 * getDataBinder then switches on that index and picks the binding class by the root view's tag,
 * which names the resource folder, so fragment_expense_detail gives one binding for layout and
 * another for layout-sw600dp. getLayoutId goes the other way, from tag to layout resource id,
 * through layoutIdsByTag, and convertBrIdToString names binding ids through brNames. All three
 * lookup tables are static and are filled once in static initializers before any call.
 */
package com.mirovia.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BusinessProfileBinding;
import app.databinding.CheckBoxSettingsBinding;
import app.databinding.CompanyRoleSelectionBinding;
import app.databinding.ExpenseDashboardBinding;
import app.databinding.ExpenseOverviewBinding;
import app.databinding.OnBoardingBindingImpl;
import app.databinding.ProfileFormBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes used as the switch cases in getDataBinder. Each must equal the value stored
     * for its layout in layoutIds, because the static block below puts the literal numbers 1 to 6
     * and not these names.
     */
    private static final int LAYOUT_FRAGMENTEXPENSEDETAIL = 1;
    private static final int LAYOUT_NEWSIGNUPWIZARDACTIVITY = 2;
    private static final int LAYOUT_NEWSIGNUPWIZARDPAGE1FRAGMENT = 3;
    private static final int LAYOUT_NEWSIGNUPWIZARDPAGE2FRAGMENT = 4;
    private static final int LAYOUT_NEWSIGNUPWIZARDPAGE3FRAGMENT = 5;
    private static final int LAYOUT_NEWSIGNUPWIZARDPAGE4FRAGMENT = 6;
    /**
     * Resource id to local index. SparseIntArray.get returns 0 for a missing key, so 0 is never
     * used as an index, and getDataBinder treats only values above 0 as known layouts.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(6);

    static {
        layoutIds.put(R.layout.fragment_expense_detail, 1);
        layoutIds.put(R.layout.new_sign_up_wizard_activity, 2);
        layoutIds.put(R.layout.new_sign_up_wizard_page1_fragment, 3);
        layoutIds.put(R.layout.new_sign_up_wizard_page2_fragment, 4);
        layoutIds.put(R.layout.new_sign_up_wizard_page3_fragment, 5);
        layoutIds.put(R.layout.new_sign_up_wizard_page4_fragment, 6);
    }

    /**
     * Returns a one-element list holding the androidx base-adapters mapper, so the runtime also
     * consults that mapper for layouts this class does not list.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dataBinders = new ArrayList<DataBinderMapper>(1);
        dataBinders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dataBinders;
    }

    /**
     * Returns null when layoutId is not in layoutIds. For a known layout the root view must carry
     * a tag: a missing tag throws RuntimeException, and a tag matching no variant of that layout
     * throws IllegalArgumentException. Example: R.layout.fragment_expense_detail maps to index 1,
     * and the tag "layout-sw600dp/fragment_expense_detail_0" then returns ExpenseOverviewBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTEXPENSEDETAIL: {
                    // Two tags are accepted here because this layout exists in two resource
                    // folders, and each folder's copy gets its own binding class.
                    if ("layout/fragment_expense_detail_0".equals(tag)) {
                        return new ExpenseDashboardBinding(bindingComponent, view);
                    }
                    if ("layout-sw600dp/fragment_expense_detail_0".equals(tag)) {
                        return new ExpenseOverviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_expense_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSIGNUPWIZARDACTIVITY: {
                    if ("layout/new_sign_up_wizard_activity_0".equals(tag)) {
                        return new OnBoardingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for new_sign_up_wizard_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSIGNUPWIZARDPAGE1FRAGMENT: {
                    if ("layout/new_sign_up_wizard_page1_fragment_0".equals(tag)) {
                        return new ProfileFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for new_sign_up_wizard_page1_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSIGNUPWIZARDPAGE2FRAGMENT: {
                    if ("layout/new_sign_up_wizard_page2_fragment_0".equals(tag)) {
                        return new CompanyRoleSelectionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for new_sign_up_wizard_page2_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSIGNUPWIZARDPAGE3FRAGMENT: {
                    if ("layout/new_sign_up_wizard_page3_fragment_0".equals(tag)) {
                        return new BusinessProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for new_sign_up_wizard_page3_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSIGNUPWIZARDPAGE4FRAGMENT: {
                    if ("layout/new_sign_up_wizard_page4_fragment_0".equals(tag)) {
                        return new CheckBoxSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for new_sign_up_wizard_page4_fragment is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns before any lookup, so views[0] below is never read out of
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * The layout id for a root view tag such as "layout/fragment_expense_detail_0"; 0 for a null or
     * unknown tag.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // HashMap.get returns null for an unknown tag, and checking it before unboxing avoids a
        // NullPointerException.
        Integer id = layoutIdsByTag.get(tag);
        return id == null ? 0 : id;
    }

    /**
     * These layouts declare no variables, so _all (id 0) is the only binding id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, the only key stored.
        return brNames.get(localId);
    }

    /**
     * Both fragment_expense_detail tags map to the same resource id, so getLayoutId cannot tell
     * the two folder variants apart.
     */
    private static final java.util.HashMap<String, Integer> layoutIdsByTag = new java.util.HashMap<String, Integer>();
    private static final android.util.SparseArray<String> brNames = new android.util.SparseArray<String>(1);

    static {
        // This block must stay below the two field declarations. Java runs static initializers in
        // text order, and calling put on a field declared later is an illegal forward reference
        // that does not compile.
        layoutIdsByTag.put("layout/fragment_expense_detail_0", R.layout.fragment_expense_detail);
        layoutIdsByTag.put("layout-sw600dp/fragment_expense_detail_0", R.layout.fragment_expense_detail);
        layoutIdsByTag.put("layout/new_sign_up_wizard_activity_0", R.layout.new_sign_up_wizard_activity);
        layoutIdsByTag.put("layout/new_sign_up_wizard_page1_fragment_0", R.layout.new_sign_up_wizard_page1_fragment);
        layoutIdsByTag.put("layout/new_sign_up_wizard_page2_fragment_0", R.layout.new_sign_up_wizard_page2_fragment);
        layoutIdsByTag.put("layout/new_sign_up_wizard_page3_fragment_0", R.layout.new_sign_up_wizard_page3_fragment);
        layoutIdsByTag.put("layout/new_sign_up_wizard_page4_fragment_0", R.layout.new_sign_up_wizard_page4_fragment);
        brNames.put(0, "_all");
    }
}
