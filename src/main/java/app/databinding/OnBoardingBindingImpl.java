/*
 * Implements the onboarding data binding. It maps the layout's views into a slot array and keeps
 * the next and previous buttons' enabled state in step with two LiveData values of
 * OnBoardingViewModel. Setters and LiveData callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the same lock and updates only
 * the buttons whose inputs changed.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class OnBoardingBindingImpl extends OnBoardingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns slots 3 through 10 of the bindings array to views located by id. Slots 0 to 2
        // are the root and the two buttons, which mapBindings finds by their binding tags; the
        // constructor later clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mirovia.android.R.id.pagerIndicatorLayout, 3);
        sViewsWithIds.put(com.mirovia.android.R.id.pagerIndicator1, 4);
        sViewsWithIds.put(com.mirovia.android.R.id.pagerIndicator2, 5);
        sViewsWithIds.put(com.mirovia.android.R.id.pagerIndicator3, 6);
        sViewsWithIds.put(com.mirovia.android.R.id.pagerIndicator4, 7);
        sViewsWithIds.put(com.mirovia.android.R.id.viewPager, 8);
        sViewsWithIds.put(com.mirovia.android.R.id.divider, 9);
        sViewsWithIds.put(com.mirovia.android.R.id.allNextBtn, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OnBoardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OnBoardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for completedState and slot 1 for
        // enabledState. These are the same ids that updateLiveDataRegistration and onFieldChange
        // use.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[10]
            , (android.view.View) bindings[9]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[2]
            , (com.mirovia.android.ui.onBoarding.MiroViaViewPager) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextButton.setTag(null);
        this.previousButton.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones from its initializer, which runs before this body.
        // invalidateAll replaces that value with bit 3 alone. Because 0x8 falls inside both the
        // 0xd and 0xe masks, the first executeBindings updates both buttons.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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

    @Override
    public void setViewModel(@Nullable onboarding3.OnBoardingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Reports the change under id 1, the id setVariable accepts, then schedules a rebind. Bit
        // 2 lies in both masks, so a new view model refreshes both buttons.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Id 1 is the viewModel variable, the id setViewModel reports through notifyPropertyChanged.
     * Any other id is not a variable of this layout and is left unset.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variableId == 1) {
            setViewModel((onboarding3.OnBoardingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeNextEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNextEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabledState, int fieldId) {
        // Only fieldId 0 marks enabledState dirty; returning true tells the base class that a
        // rebind is needed. Any other field id leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCompletedState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock. A change that arrives after
            // this point sets its bit again and is handled in a later pass, instead of being wiped
            // when this pass ends.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabledState = null;
        boolean viewModelCompletedStateGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCompletedState = null;
        onboarding3.OnBoardingViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelEnabledStateGetValue = null;
        boolean viewModelEnabledStateGetValue1 = false;
        java.lang.Boolean viewModelCompletedStateGetValue1 = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers bits 0, 2 and 3 (completedState, viewModel and full refresh). Example: an
            // enabledState change leaves only 0x2, and 0x2 & 0xd is 0, so completedState is
            // neither re-read nor re-registered.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.completedState
                        viewModelCompletedState = viewModel.getCompletedState();
                    }
                    // Points slot 0 at the current completedState LiveData, replacing any earlier
                    // one, so later changes come back through onFieldChange. A null view model
                    // passes null here.
                    updateLiveDataRegistration(0, viewModelCompletedState);


                    // safeUnbox turns a null Boolean into false, so a missing view model, LiveData
                    // or value leaves the previous button disabled.
                    if (viewModelCompletedState != null) {
                        // read viewModel.completedState.getValue()
                        viewModelCompletedStateGetValue1 = viewModelCompletedState.getValue();
                    }


                    // read safeUnbox(viewModel.completedState.getValue())
                    viewModelCompletedStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCompletedStateGetValue1);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabledState
                        viewModelEnabledState = viewModel.getEnabledState();
                    }
                    updateLiveDataRegistration(1, viewModelEnabledState);


                    if (viewModelEnabledState != null) {
                        // read viewModel.enabledState.getValue()
                        viewModelEnabledStateGetValue = viewModelEnabledState.getValue();
                    }


                    // read safeUnbox(viewModel.enabledState.getValue())
                    viewModelEnabledStateGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledStateGetValue);
            }
        }
        // Each button update uses the same mask as its read block. A button is therefore set only
        // in a pass where its value was freshly read; otherwise the local default of false would
        // be written.
        if ((dirtyFlags & 0xeL) != 0) {

            this.nextButton.setEnabled(viewModelEnabledStateGetValue1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.previousButton.setEnabled(viewModelCompletedStateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.completedState
        flag 1 (0x2L): viewModel.enabledState
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
