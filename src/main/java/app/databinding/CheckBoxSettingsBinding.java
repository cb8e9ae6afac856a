/*
 * Connects five check boxes on a scrolling screen to five Boolean LiveData values of a
 * UsingPurposeViewModel, in both directions. setViewModel, invalidateAll and onFieldChange each
 * set bits in mDirtyFlags. executeBindings later swaps those flags to zero and refreshes only the
 * boxes whose bits were set. Taps go the other way: each box's listener carries a source id, and
 * _internalCallbackOnCheckedChanged sends the new state to the matching view-model setter. Bits
 * 0x1 to 0x10 are the five observed LiveData slots, 0x20 is the view model and 0x40 is a full
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mirovia.android.R;

import ui.onboarding.purpose.UsingPurposeViewModel;

public class CheckBoxSettingsBinding extends CheckableOptionsBinding implements app.databinding.callback.CheckedChangeListener.CheckedChangeHandler {

    /**
     * This layout has no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids to slots in the array built by mapBindings: slots 6 to 9 hold the header image,
        // title, subtitle and card. Slots 0 to 5 are not listed here; the constructor reads them
        // as the root and the five boxes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerContentDescriptionImageView, 6);
        sViewsWithIds.put(R.id.titleTextView, 7);
        sViewsWithIds.put(R.id.subtitleTextView, 8);
        sViewsWithIds.put(R.id.checkBoxCardView, 9);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * There is one listener per box, each built with a source id from 1 to 5. That id alone
     * decides which view-model setter a tap reaches.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback1;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback2;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback3;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback4;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback5;
    /**
     * Starts with every bit set, so the binding counts as pending from creation. The constructor
     * then replaces this value with 0x40 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CheckBoxSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of 10 slots: 0 for the ScrollView root, 1 to 5 for the
        // first to fifth check box, and 6 to 9 for the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CheckBoxSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed up is the number of observed fields. It matches localFieldId 0 to 4 in
        // onFieldChange and the five updateLiveDataRegistration slots in executeBindings.
        super(bindingComponent, root, 5
            , (CheckBox) bindings[1]
            , (CheckBox) bindings[2]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[4]
            , (CheckBox) bindings[5]
            , (CardView) bindings[9]
            , (ImageView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        this.firstCheckBox.setTag(null);
        this.secondCheckBox.setTag(null);
        this.thirdCheckBox.setTag(null);
        this.fourthCheckBox.setTag(null);
        this.fifthCheckBox.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag ties this binding to the root view so the data binding library can find it
        // again from that view.
        setRootTag(root);
        // listeners
        mCallback4 = new app.databinding.callback.CheckedChangeListener(this, 4);
        mCallback1 = new app.databinding.callback.CheckedChangeListener(this, 1);
        mCallback5 = new app.databinding.callback.CheckedChangeListener(this, 5);
        mCallback3 = new app.databinding.callback.CheckedChangeListener(this, 3);
        mCallback2 = new app.databinding.callback.CheckedChangeListener(this, 2);
        // This must run after the listeners exist, because the full rebind it schedules attaches
        // them to the boxes under bit 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x40 alone is enough, because every mask tested in
                // executeBindings includes 0x40, so all five boxes, all registrations and all
                // listeners are redone.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the view-model bit alone, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable UsingPurposeViewModel ViewModel) {
        // Bit 0x20 is part of every per-box mask, so a new view model makes the next pass re-read
        // and re-register all five LiveData values.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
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
            setViewModel((UsingPurposeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Slot 0 observes
        // isHelpCheckBox2Checked, 1 observes box 4, 2 box 3, 3 box 1 and 4 box 5. Returning true
        // asks for a rebind; an unknown slot returns false and nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOption0((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelOption1((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelOption2((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelOption3((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelOption4((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOption0(LiveData<Boolean> ViewModelOption, int fieldId) {
        // Only fieldId 0 marks anything dirty. Bit 0x1 belongs to slot 0, which executeBindings
        // fills with isHelpCheckBox2Checked, so this path refreshes the second box.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOption1(LiveData<Boolean> ViewModelOption, int fieldId) {
        // Bit 0x2 belongs to slot 1, isHelpCheckBox4Checked, and so drives the fourth box.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOption2(LiveData<Boolean> ViewModelOption, int fieldId) {
        // Bit 0x4 belongs to slot 2, isHelpCheckBox3Checked, and so drives the third box.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOption3(LiveData<Boolean> ViewModelOption, int fieldId) {
        // Bit 0x8 belongs to slot 3, isHelpCheckBox1Checked, and so drives the first box.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOption4(LiveData<Boolean> ViewModelOption, int fieldId) {
        // Bit 0x10 belongs to slot 4, isHelpCheckBox5Checked, and so drives the fifth box.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change arriving during the pass then
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so every lookup in this pass sees the same instance.
        UsingPurposeViewModel viewModel = mViewModel;
        boolean viewModelIsHelpCheckBox1CheckedGetValue;
        boolean viewModelIsHelpCheckBox2CheckedGetValue;
        boolean viewModelIsHelpCheckBox3CheckedGetValue;
        boolean viewModelIsHelpCheckBox4CheckedGetValue;
        boolean viewModelIsHelpCheckBox5CheckedGetValue;

        // 0x7f covers every bit. With none set, all five values default to false, and no
        // setChecked below runs, since each of those masks also lies inside 0x7f.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Example: after setViewModel the flags are 0x20, which matches 0x61, so the LiveData
            // is fetched again and slot 0 is pointed at it. If only the fourth box's LiveData
            // changed, the flags are 0x2 and this test fails. The value stays false, but the
            // second box's setChecked is skipped too, because it uses the same mask.
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<Boolean> viewModelIsHelpCheckBox2Checked = null;
                if (viewModel != null) {
                    // read viewModel.isHelpCheckBox2Checked
                    viewModelIsHelpCheckBox2Checked = viewModel.isHelpCheckBox2Checked();
                }
                // Registers whatever this pass found in slot 0, including null when there is no
                // view model, so later changes come back through onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelIsHelpCheckBox2Checked);
                // safeUnbox turns a null value into false, and the ternary does the same for a
                // missing LiveData.
                viewModelIsHelpCheckBox2CheckedGetValue = ViewDataBinding.safeUnbox(viewModelIsHelpCheckBox2Checked != null ? viewModelIsHelpCheckBox2Checked.getValue() : null);
            } else {
                viewModelIsHelpCheckBox2CheckedGetValue = false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> viewModelIsHelpCheckBox4Checked = null;
                if (viewModel != null) {
                    // read viewModel.isHelpCheckBox4Checked
                    viewModelIsHelpCheckBox4Checked = viewModel.isHelpCheckBox4Checked();
                }
                updateLiveDataRegistration(1, viewModelIsHelpCheckBox4Checked);
                viewModelIsHelpCheckBox4CheckedGetValue = ViewDataBinding.safeUnbox(viewModelIsHelpCheckBox4Checked != null ? viewModelIsHelpCheckBox4Checked.getValue() : null);
            } else {
                viewModelIsHelpCheckBox4CheckedGetValue = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<Boolean> viewModelIsHelpCheckBox3Checked = null;
                if (viewModel != null) {
                    // read viewModel.isHelpCheckBox3Checked
                    viewModelIsHelpCheckBox3Checked = viewModel.isHelpCheckBox3Checked();
                }
                updateLiveDataRegistration(2, viewModelIsHelpCheckBox3Checked);
                viewModelIsHelpCheckBox3CheckedGetValue = ViewDataBinding.safeUnbox(viewModelIsHelpCheckBox3Checked != null ? viewModelIsHelpCheckBox3Checked.getValue() : null);
            } else {
                viewModelIsHelpCheckBox3CheckedGetValue = false;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<Boolean> viewModelIsHelpCheckBox1Checked = null;
                if (viewModel != null) {
                    // read viewModel.isHelpCheckBox1Checked
                    viewModelIsHelpCheckBox1Checked = viewModel.isHelpCheckBox1Checked();
                }
                updateLiveDataRegistration(3, viewModelIsHelpCheckBox1Checked);
                viewModelIsHelpCheckBox1CheckedGetValue = ViewDataBinding.safeUnbox(viewModelIsHelpCheckBox1Checked != null ? viewModelIsHelpCheckBox1Checked.getValue() : null);
            } else {
                viewModelIsHelpCheckBox1CheckedGetValue = false;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<Boolean> viewModelIsHelpCheckBox5Checked = null;
                if (viewModel != null) {
                    // read viewModel.isHelpCheckBox5Checked
                    viewModelIsHelpCheckBox5Checked = viewModel.isHelpCheckBox5Checked();
                }
                updateLiveDataRegistration(4, viewModelIsHelpCheckBox5Checked);
                viewModelIsHelpCheckBox5CheckedGetValue = ViewDataBinding.safeUnbox(viewModelIsHelpCheckBox5Checked != null ? viewModelIsHelpCheckBox5Checked.getValue() : null);
            } else {
                viewModelIsHelpCheckBox5CheckedGetValue = false;
            }
        } else {
            viewModelIsHelpCheckBox3CheckedGetValue = false;
            viewModelIsHelpCheckBox2CheckedGetValue = false;
            viewModelIsHelpCheckBox4CheckedGetValue = false;
            viewModelIsHelpCheckBox1CheckedGetValue = false;
            viewModelIsHelpCheckBox5CheckedGetValue = false;
        }
        // Each box is set only when its own mask matches: 0x68 for the first box, 0x61 for the
        // second, 0x64 for the third, 0x62 for the fourth and 0x70 for the fifth.
        if ((dirtyFlags & 0x68L) != 0) {
            // The adapter changes the box only when its state differs. A tap written to the view
            // model and echoed back therefore does not fire the listener again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, viewModelIsHelpCheckBox1CheckedGetValue);
        }
        // Listeners are attached only on a full rebind (0x40). A new view model alone (0x20)
        // leaves them in place, since they read mViewModel at tap time.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, this.mCallback1, null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, this.mCallback2, null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thirdCheckBox, this.mCallback3, null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fourthCheckBox, this.mCallback4, null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fifthCheckBox, this.mCallback5, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, viewModelIsHelpCheckBox2CheckedGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thirdCheckBox, viewModelIsHelpCheckBox3CheckedGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fourthCheckBox, viewModelIsHelpCheckBox4CheckedGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fifthCheckBox, viewModelIsHelpCheckBox5CheckedGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        UsingPurposeViewModel viewModel;
        // sourceId is the id given to each listener in the constructor, with 1 to 5 matching the
        // first to fifth box. With no view model the tap is dropped, and the box keeps the state
        // the user gave it.
        switch(sourceId) {
            case 4: {
                viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setHelpCheckBox4Checked(callbackArg_1);
                }
                break;
            }
            case 1: {
                viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setHelpCheckBox1Checked(callbackArg_1);
                }
                break;
            }
            case 5: {
                viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setHelpCheckBox5Checked(callbackArg_1);
                }
                break;
            }
            case 3: {
                viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setHelpCheckBox3Checked(callbackArg_1);
                }
                break;
            }
            case 2: {
                viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setHelpCheckBox2Checked(callbackArg_1);
                }
                break;
            }
        }
    }
}
