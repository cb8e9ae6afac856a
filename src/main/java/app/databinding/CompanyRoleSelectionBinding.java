/*
 * Binds the company role selection layout so that three role items, the owner, accountant and
 * staff icon layouts, are enabled or disabled from the view model's isOwner, isAccountant and
 * isStaff LiveData, and a click on an item calls selectFounder, selectAccountant or selectSales.
 * All updates meet in mDirtyFlags: setViewModel, LiveData changes reported through onFieldChange
 * and invalidateAll each set bits and request a rebind. executeBindings takes and clears the bits
 * to choose which items to recompute and which views to touch. Click listeners are
 * ClickListenerAdapter objects carrying a source id that _internalCallbackOnClick dispatches on.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mirovia.android.R;

import app.databinding.callback.ClickListenerAdapter;
import solsanix.SolsaNixViewModel;

/**
 * The view model is kept in summaryViewModel, a field this class reads but does not declare;
 * setViewModel is the only place here that assigns it.
 */
public class CompanyRoleSelectionBinding extends ScrollableCardsBinding implements ClickListenerAdapter.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Indices 4 to 23 of the 24-slot bindings array are views
        // found by the ids below, while slots 0 to 3 hold the root and the three icon layouts,
        // which the constructor reads by index.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerContentDescriptionBgView, 4);
        sViewsWithIds.put(R.id.headerContentDescriptionCompanyTypeIconImageView, 5);
        sViewsWithIds.put(R.id.headerContentDescriptionTextLayout, 6);
        sViewsWithIds.put(R.id.headerContentDescriptionFirstLineTextView, 7);
        sViewsWithIds.put(R.id.headerContentDescriptionSecondLineTextView, 8);
        sViewsWithIds.put(R.id.headerContentDescriptionThirdLineTextView, 9);
        sViewsWithIds.put(R.id.headerContentDescriptionFullImageView, 10);
        sViewsWithIds.put(R.id.titleTextView, 11);
        sViewsWithIds.put(R.id.subtitleTextView, 12);
        sViewsWithIds.put(R.id.companyRoleScrollView, 13);
        sViewsWithIds.put(R.id.horizontalScrollViewLayout, 14);
        sViewsWithIds.put(R.id.scrollViewOwnerIconCardView, 15);
        sViewsWithIds.put(R.id.scrollViewOwnerIconImageView, 16);
        sViewsWithIds.put(R.id.scrollViewOwnerIconTextView, 17);
        sViewsWithIds.put(R.id.scrollViewAccountantIconCardView, 18);
        sViewsWithIds.put(R.id.scrollViewAccountantIconImageView, 19);
        sViewsWithIds.put(R.id.scrollViewAcountantIconTextView, 20);
        sViewsWithIds.put(R.id.scrollViewStaffIconCardView, 21);
        sViewsWithIds.put(R.id.scrollViewStaffIconImageView, 22);
        sViewsWithIds.put(R.id.scrollViewStaffIconTextView, 23);
    }

    private final ScrollView rootScrollView;
    private final LinearLayout accountantIconLayout;
    /**
     * Each listener is a ClickListenerAdapter with a fixed source id, 1 for owner, 2 for
     * accountant and 3 for staff, which _internalCallbackOnClick turns into a view model call.
     */
    private final View.OnClickListener accountantClickListener;
    private final LinearLayout ownerIconLayout;
    private final View.OnClickListener ownerClickListener;
    private final LinearLayout staffIconLayout;
    private final View.OnClickListener staffClickListener;

    /**
     * -1 starts with every bit dirty, until invalidateAll narrows it to 0x10 at the end of
     * construction.
     */
    private long mDirtyFlags = -1L;


    @Override
    public void setViewModel(@Nullable SolsaNixViewModel viewModel) {
        this.summaryViewModel = viewModel;
        // Bit 0x8 makes the next pass of executeBindings() recompute all three role items, because
        // each of their masks includes 0x08.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules an executeBindings pass instead of updating views here, so the
        // new model reaches the views on that later pass.
        super.requestRebind();
    }

    public CompanyRoleSelectionBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 24-slot array, using sViewsWithIds to place
        // the views that have ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private CompanyRoleSelectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the field ids 0 to 2 handled in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.HorizontalScrollView) bindings[13]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        // setTag(null) clears the tag each of these four views carried from the inflated layout,
        // once the view is held in a field.
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.ownerIconLayout = (android.widget.LinearLayout) bindings[1];
        this.ownerIconLayout.setTag(null);
        this.accountantIconLayout = (android.widget.LinearLayout) bindings[2];
        this.accountantIconLayout.setTag(null);
        this.staffIconLayout = (android.widget.LinearLayout) bindings[3];
        this.staffIconLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from the root.
        setRootTag(root);
        // listeners
        accountantClickListener = new ClickListenerAdapter(this, 2);
        ownerClickListener = new ClickListenerAdapter(this, 1);
        staffClickListener = new ClickListenerAdapter(this, 3);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags instead of ORing into them, so it also clears the -1 from
            // construction. 0x10 alone is enough because every mask in executeBindings() includes
            // it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the 0x10 left by construction, until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the viewModel variable, the id setViewModel reports through notifyPropertyChanged.
     * Any other id is not a variable of this layout and is left unset.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variableId == 1) {
            // A null variable is accepted and clears the model; a value of another type fails the
            // cast with ClassCastException.
            setViewModel((SolsaNixViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isAccountant LiveData passed to updateLiveDataRegistration in
        // executeBindings(), 1 is isOwner and 2 is isStaff, and each change sets that field's own
        // bit. Ids outside 0 to 2 report no change.
        switch(localFieldId) {
            case 0 :
                return onOwnerDataChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onAccountantDataChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onStaffDataChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Reached for local field 0, the isAccountant registration, so bit 0x1 reruns only the block
     * under mask 0x19 and the accountant layout. Only fieldId 0 marks the bit; any other fieldId
     * returns false with the flags unchanged.
     */
    private boolean onOwnerDataChanged(LiveData<Boolean> OwnerData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Reached for local field 1, isOwner; bit 0x2 matches mask 0x1a, which recomputes the owner
     * item.
     */
    private boolean onAccountantDataChanged(LiveData<Boolean> AccountantData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Reached for local field 2, isStaff; bit 0x4 matches mask 0x1c, which recomputes the staff
     * item.
     */
    private boolean onStaffDataChanged(LiveData<Boolean> StaffData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // summaryViewModel is read at click time, so a click before setViewModel, or after the
        // model is set to null, does nothing.
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SolsaNixViewModel viewModel = summaryViewModel;

        // Source ids match the adapters built in the constructor: 1 from the owner layout calls
        // selectFounder, 2 from the accountant layout calls selectAccountant and 3 from the staff
        // layout calls selectSales; any other id is ignored.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.selectAccountant();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.selectFounder();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.selectSales();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean bindingsOwnerItemEnabled = false;
        boolean bindingsStaffItemEnabled = false;
        boolean bindingsAccountantItemEnabled = false;
        // viewModel != null ? viewModel.isAccountant() : null
        LiveData<Boolean> viewModelGetIsAccountantViewModelNull = null;
        // viewModel != null ? viewModel.isOwner() : null
        LiveData<Boolean> viewModelGetIsOwnerViewModelNull = null;
        // viewModel != null ? viewModel.isStaff() : null
        LiveData<Boolean> viewModelIsStaffGetIsStaffViewModelNull = null;

        synchronized(this) {
            // Flags are taken and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        SolsaNixViewModel viewModel = summaryViewModel;
        // 0x1f is the union of all five bits; each block below tests its own LiveData bit together
        // with 0x8 for a new model and 0x10 for a full invalidation.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, flags of 0x2 from an isOwner change fail 0x19 and 0x1c but pass 0x1a,
            // so only the owner item is recomputed and set, and the listeners under 0x10 are not
            // installed again.
            if ((dirtyFlags & 0x19L) != 0) {

                    // With no view model this stays null and the item ends up enabled, because
                    // safeUnbox turns null into false before the negation; only a value of true
                    // disables the item.
                    viewModelGetIsAccountantViewModelNull = ((viewModel) != (null)) ? viewModel.isAccountant() : null;


                    // Points local field 0 at the LiveData read in this pass, or at null with no
                    // view model, so onFieldChange follows the same object the value was taken
                    // from.
                    updateLiveDataRegistration(0, viewModelGetIsAccountantViewModelNull);


                    // bindings.accountantItemEnabled: enabled while the role is not selected
                    bindingsAccountantItemEnabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(
                            viewModelGetIsAccountantViewModelNull != null ? viewModelGetIsAccountantViewModelNull.getValue() : null));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // Same steps for isOwner under local field 1.
                    viewModelGetIsOwnerViewModelNull = ((viewModel) != (null)) ? viewModel.isOwner() : null;


                    updateLiveDataRegistration(1, viewModelGetIsOwnerViewModelNull);


                    // bindings.ownerItemEnabled: enabled while the role is not selected
                    bindingsOwnerItemEnabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(
                            viewModelGetIsOwnerViewModelNull != null ? viewModelGetIsOwnerViewModelNull.getValue() : null));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // Same steps for isStaff under local field 2.
                    viewModelIsStaffGetIsStaffViewModelNull = ((viewModel) != (null)) ? viewModel.isStaff() : null;


                    updateLiveDataRegistration(2, viewModelIsStaffGetIsStaffViewModelNull);


                    // bindings.staffItemEnabled: enabled while the role is not selected
                    bindingsStaffItemEnabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(
                            viewModelIsStaffGetIsStaffViewModelNull != null ? viewModelIsStaffGetIsStaffViewModelNull.getValue() : null));
            }
        }

        // Views are written after the computation using the same masks, so each layout is touched
        // only when its enabled value was recomputed in this pass.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.ownerIconLayout.setEnabled(bindingsOwnerItemEnabled);
        }
        // Only invalidateAll sets 0x10, so the listeners, which never change, are installed once
        // per full invalidation rather than on every LiveData change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ownerIconLayout.setOnClickListener(this.ownerClickListener);
            this.accountantIconLayout.setOnClickListener(this.accountantClickListener);
            this.staffIconLayout.setOnClickListener(this.staffClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.accountantIconLayout.setEnabled(bindingsAccountantItemEnabled);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.staffIconLayout.setEnabled(bindingsStaffItemEnabled);
        }
    }
}
