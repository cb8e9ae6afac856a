/*
 * Connects a business-profile layout to a BusinessInfoViewModel. It finds the layout's views,
 * wires seven click targets to the view model's select methods, and keeps the enabled state of
 * each option view and the role spinner's text in step with the view model's LiveData. Eight
 * LiveData are observed under local field ids 0 to 7; a change reaches onFieldChange, which sets
 * that id's dirty bit, and the next executeBindings pass rereads only the values whose bits are
 * set. setViewModel and invalidateAll set the two remaining bits, which every update block also
 * tests, so either one forces every value to be reread. Text entered in the spinner flows back
 * into the view model's spinnerText through textChangeCallback.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.mirovia.android.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import adapters.BindingAdapters;
import app.onboarding.businesstype.BusinessInfoViewModel;

public class BusinessProfileBinding extends app.databinding.CompanyRoleSelectionBaseBinding implements app.databinding.callback.ClickListenerAdapter.ClickHandler {

    /**
     * Two-way path from the spinner back to the view model: reads the spinner's current text and
     * stores it in spinnerText. If the view model or its spinnerText is null, the text is dropped
     * and the view model never sees the change.
     */
    private InverseBindingListener textChangeCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String temp = BindingAdapters.getTextString(roleSpinner);
            BusinessInfoViewModel viewModel5 = viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel5) != (null);
            if (viewModelJavaLangObjectNull) {

                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSpinnerText = viewModel5.getSpinnerText();
                boolean viewModelSpinnerTextJavaLangObjectNull = (viewModelSpinnerText) != (null);
                if (viewModelSpinnerTextJavaLangObjectNull) {
                    viewModelSpinnerText.setValue(temp);
                }
            }
        }
    };
    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the resource ids of views with no bound expressions to their slots 9 to 31 in the
        // bindings array; slots 0 to 8 hold the views this class writes to and are not in this
        // map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerContentDescriptionBgView, 9);
        sViewsWithIds.put(R.id.headerContentDescriptionFullImageView, 10);
        sViewsWithIds.put(R.id.headerContentDescriptionIconImageView, 11);
        sViewsWithIds.put(R.id.rightArrow, 12);
        sViewsWithIds.put(R.id.headerContentDescriptionFirstLineTextView, 13);
        sViewsWithIds.put(R.id.headerContentDescriptionSecondLineTextView, 14);
        sViewsWithIds.put(R.id.headerContentDescriptionThirdLineTextView, 15);
        sViewsWithIds.put(R.id.titleTextView, 16);
        sViewsWithIds.put(R.id.subtitleTextView, 17);
        sViewsWithIds.put(R.id.businessTypeHorizontalScrollView, 18);
        sViewsWithIds.put(R.id.horizontalScrollViewLayout, 19);
        sViewsWithIds.put(R.id.scrollViewGoodsIconCareView, 20);
        sViewsWithIds.put(R.id.scrollViewGoodsIconImageView, 21);
        sViewsWithIds.put(R.id.scrollViewGoodsIconTextView, 22);
        sViewsWithIds.put(R.id.scrollViewServiceIconCardView, 23);
        sViewsWithIds.put(R.id.scrollViewServiceIconImageView, 24);
        sViewsWithIds.put(R.id.scrollViewServiceIconTextView, 25);
        sViewsWithIds.put(R.id.scrollViewOtherIconCardView, 26);
        sViewsWithIds.put(R.id.scrollViewOtherIconImageView, 27);
        sViewsWithIds.put(R.id.scrollViewOtherIconTextView, 28);
        sViewsWithIds.put(R.id.subBusinessTypeTitleTextView, 29);
        sViewsWithIds.put(R.id.businessLifeTextView, 30);
        sViewsWithIds.put(R.id.companyAgeHorizontalScrollView, 31);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.ScrollView scrollView;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout middleLayout;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rightLayout;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout leftLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback7;

    public BusinessProfileBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 32 is the size of the bindings array, slots 0 to 31, the highest being
        // companyAgeHorizontalScrollView at 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private BusinessProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the local field count, one per LiveData id 0 to 7 used by
        // updateLiveDataRegistration and onFieldChange. Each cast assumes its slot holds the view
        // type the layout declares, and a mismatch throws ClassCastException here.
        super(bindingComponent, root, 8
                , (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[30], (android.widget.HorizontalScrollView) bindings[18]
                , (android.widget.HorizontalScrollView) bindings[31], (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[13], (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11], (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15], (android.widget.LinearLayout) bindings[19]
                , (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[12], (androidx.cardview.widget.CardView) bindings[20]
                , (android.widget.ImageView) bindings[21], (android.widget.TextView) bindings[22]
                , (androidx.cardview.widget.CardView) bindings[26], (android.widget.ImageView) bindings[27]
                , (android.widget.TextView) bindings[28], (androidx.cardview.widget.CardView) bindings[23]
                , (android.widget.ImageView) bindings[24], (android.widget.TextView) bindings[25]
                , (MaterialSpinner) bindings[4], (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[16]
                );
        // Clears the tags by which the bound views were located, so they no longer carry binding
        // markers.
        this.businessLifeButton.setTag(null);
        this.businessLifeTextView.setTag(null);
        this.buyNTimesTextView.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.middleLayout = (android.widget.LinearLayout) bindings[2];
        this.middleLayout.setTag(null);
        this.rightLayout = (android.widget.LinearLayout) bindings[3];
        this.rightLayout.setTag(null);
        this.leftLayout = (android.widget.LinearLayout) bindings[1];
        this.leftLayout.setTag(null);
        this.ownerTextView.setTag(null);
        this.roleSpinner.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new app.databinding.callback.ClickListenerAdapter(this, 6);
        mCallback5 = new app.databinding.callback.ClickListenerAdapter(this, 2);
        mCallback2 = new app.databinding.callback.ClickListenerAdapter(this, 5);
        mCallback4 = new app.databinding.callback.ClickListenerAdapter(this, 1);
        mCallback6 = new app.databinding.callback.ClickListenerAdapter(this, 4);
        mCallback3 = new app.databinding.callback.ClickListenerAdapter(this, 7);
        mCallback7 = new app.databinding.callback.ClickListenerAdapter(this, 3);
        // Must come last, because the first binding pass uses the views and listeners assigned
        // above.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, leaving only the full-rebind
                // bit. Every update mask in executeBindings includes 0x200, so the next pass
                // rewrites all views and attaches the click listeners and the text watcher.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; the check runs under the
            // same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable app.onboarding.businesstype.BusinessInfoViewModel ViewModel) {
        // The field is assigned before the bit is set, so the rebind that follows reads the new
        // view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x100 is part of every update mask, so a new view model, or null, makes all eight
            // LiveData be fetched and registered again. It does not reattach the click listeners,
            // which read this.viewModel at click time.
            mDirtyFlags |= 0x100L;
        }
        // Id 1 is the same variable id that setVariable accepts.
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
            // The cast throws ClassCastException for an object that is not a
            // BusinessInfoViewModel; null passes through and clears the view model.
            setViewModel((app.onboarding.businesstype.BusinessInfoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings, and each
        // case sets dirty bit 1 << id, so id 5 sets 0x20. An unknown id returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLoadingLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSelectedLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTaxLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeSummaryLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeVisibleLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeCompanyLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> LoadingLiveData, int fieldId) {
        // Only field id 0 marks the value dirty and returns true to ask for a rebind; any other id
        // returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is local field 1, the isBetweenOneAndThreeYears LiveData that drives
                    // businessLifeButton.
                    mDirtyFlags |= 0x2L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeSummaryLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> SummaryLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20 is local field 5, the isBetweenThreeAndSevenYears LiveData that
                    // drives businessLifeTextView.
                    mDirtyFlags |= 0x20L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeTaxLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> TaxLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 is local field 4, the isGoods LiveData that drives leftLayout.
                    mDirtyFlags |= 0x10L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeEnabledLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> EnabledLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is local field 0, the isLessThenOneYear LiveData that drives
                    // buyNTimesTextView.
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeSelectedLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> SelectedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is local field 2, the isMoreThanSevenYears LiveData that drives
                    // ownerTextView.
                    mDirtyFlags |= 0x4L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeVisibleLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> VisibleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x40 is local field 6, the isOther LiveData that drives rightLayout.
                    mDirtyFlags |= 0x40L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeCompanyLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> CompanyLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x80 is local field 7, the isService LiveData that drives middleLayout.
                    mDirtyFlags |= 0x80L;
            }
                return true;
        }
        return false;
    }
    private boolean onChangeNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> NameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 is local field 3, spinnerText, which drives roleSpinner's text.
                    mDirtyFlags |= 0x8L;
            }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a change that arrives while views are
        // being written sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSpinnerTextValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsServiceLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsOthLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsMoreThanSevenYearsLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsBetweenThreeAndSevenYearsLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLessThanOneYearLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsBetweenOneAndThreeYearsLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsGoodLiveData = null;
        boolean viewModelIsBetweenThreeAndSevenYearsGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSpinnerText = null;
        boolean viewModelIsOtherGetValueViewModel1ViewModelIsServiceGetValueViewModel2BooleanFalse = false;
        boolean viewModelIsLessThanOneYearGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse = false;
        boolean viewModelIsGoodGetValueViewModel1ViewModelIsOtherGetValueBooleanFalse = false;
        boolean viewModelIsBetweenOneAndThreeYearsGetValueViewModel1ViewModelIsBetweenThreeAndSevenYearsGetValueViewModel2BooleanFalse = false;
        boolean viewModelIsMoreThanSevenYearsValue = false;
        boolean viewModelIsServiceValue = false;

        app.onboarding.businesstype.BusinessInfoViewModel viewModel5 = viewModel;
        // 0x3ff covers all ten bits, and each inner mask is one LiveData bit plus 0x100 and 0x200.
        // Example: if only isBetweenOneAndThreeYears changed, the flags are 0x2, only the 0x302
        // block runs, and only businessLifeButton's enabled state is rewritten.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Each boolean is stored negated, so a view is enabled only while its LiveData holds
            // false or no value, and the option whose LiveData is true shows as disabled. With a
            // null view model the LiveData stays null, safeUnbox yields false, and after negation
            // the view is enabled.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isLessThanOneYear
                        viewModelIsLessThanOneYearLiveData = viewModel5.isLessThenOneYear();
                    }
                    // Registers under local field 0, so later changes return through onFieldChange
                    // case 0 and set bit 0x1.
                    updateLiveDataRegistration(0, viewModelIsLessThanOneYearLiveData);

                    if (viewModelIsLessThanOneYearLiveData != null) {
                        // read viewModel.isLessThanOneYear.getValue()
                        viewModelIsLessThanOneYearGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(viewModelIsLessThanOneYearLiveData.getValue());
                    }
                    // read !ViewModel.isLessThanOneYear.getValue()
                    viewModelIsLessThanOneYearGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(!viewModelIsLessThanOneYearGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse);
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isBetweenOneAndThreeYears
                        viewModelIsBetweenOneAndThreeYearsLiveData = viewModel5.isBetweenOneAndThreeYears();
                    }
                    updateLiveDataRegistration(1, viewModelIsBetweenOneAndThreeYearsLiveData);

                    if (viewModelIsBetweenOneAndThreeYearsLiveData != null) {
                        // read viewModel.isBetweenOneAndThreeYears.getValue()
                        viewModelIsBetweenOneAndThreeYearsGetValueViewModel1ViewModelIsBetweenThreeAndSevenYearsGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(viewModelIsBetweenOneAndThreeYearsLiveData.getValue());
                    }
                    // read !ViewModel.isBetweenOneAndThreeYears.getValue()
                    viewModelIsBetweenOneAndThreeYearsGetValueViewModel1ViewModelIsBetweenThreeAndSevenYearsGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(!viewModelIsBetweenOneAndThreeYearsGetValueViewModel1ViewModelIsBetweenThreeAndSevenYearsGetValueViewModel2BooleanFalse);
            }
            // The spinner text is neither unboxed nor negated; a null view model, LiveData or
            // value leaves viewModelSpinnerTextValue null, and setText receives it as is.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.spinnerText
                        viewModelSpinnerText = viewModel5.getSpinnerText();
                    }
                    // Local field 3, matching onFieldChange case 3 and bit 0x8.
                    updateLiveDataRegistration(3, viewModelSpinnerText);


                    if (viewModelSpinnerText != null) {
                        // read viewModel.spinnerText.getValue()
                        viewModelSpinnerTextValue = viewModelSpinnerText.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isOther
                        viewModelIsOthLiveData = viewModel5.isOther();
                    }
                    updateLiveDataRegistration(6, viewModelIsOthLiveData);

                    if (viewModelIsOthLiveData != null) {
                        // read viewModel.isOther.getValue()
                        viewModelIsOtherGetValueViewModel1ViewModelIsServiceGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(viewModelIsOthLiveData.getValue());
                    }
                    // read !ViewModel.isOther.getValue()
                    viewModelIsOtherGetValueViewModel1ViewModelIsServiceGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(!viewModelIsOtherGetValueViewModel1ViewModelIsServiceGetValueViewModel2BooleanFalse);
            }
            // These blocks are independent of one another, since each reads and registers only its
            // own LiveData, so their order does not change the result.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isGood
                        viewModelIsGoodLiveData = viewModel5.isGoods();
                    }
                    updateLiveDataRegistration(4, viewModelIsGoodLiveData);

                    if (viewModelIsGoodLiveData != null) {
                        // read viewModel.isGood.getValue()
                        viewModelIsGoodGetValueViewModel1ViewModelIsOtherGetValueBooleanFalse = ViewDataBinding.safeUnbox(viewModelIsGoodLiveData.getValue());
                    }
                    // read !ViewModel.isGood.getValue()
                    viewModelIsGoodGetValueViewModel1ViewModelIsOtherGetValueBooleanFalse = ViewDataBinding.safeUnbox(!viewModelIsGoodGetValueViewModel1ViewModelIsOtherGetValueBooleanFalse);
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isBetweenThreeAndSevenYears
                        viewModelIsBetweenThreeAndSevenYearsLiveData = viewModel5.isBetweenThreeAndSevenYears();
                    }
                    updateLiveDataRegistration(5, viewModelIsBetweenThreeAndSevenYearsLiveData);

                    if (viewModelIsBetweenThreeAndSevenYearsLiveData != null) {
                        // read viewModel.isBetweenThreeAndSevenYears.getValue()
                        viewModelIsBetweenThreeAndSevenYearsGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(viewModelIsBetweenThreeAndSevenYearsLiveData.getValue());
                    }
                    // read !ViewModel.isBetweenThreeAndSevenYears.getValue()
                    viewModelIsBetweenThreeAndSevenYearsGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse = ViewDataBinding.safeUnbox(!viewModelIsBetweenThreeAndSevenYearsGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse);
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isMoreThanSevenYears
                        viewModelIsMoreThanSevenYearsLiveData = viewModel5.isMoreThanSevenYears();
                    }
                    updateLiveDataRegistration(2, viewModelIsMoreThanSevenYearsLiveData);

                    if (viewModelIsMoreThanSevenYearsLiveData != null) {
                        // read viewModel.isMoreThanSevenYears.getValue()
                        viewModelIsMoreThanSevenYearsValue = ViewDataBinding.safeUnbox(viewModelIsMoreThanSevenYearsLiveData.getValue());
                    }
                    // read !ViewModel.isMoreThanSevenYears.getValue()
                    viewModelIsMoreThanSevenYearsValue = ViewDataBinding.safeUnbox(!viewModelIsMoreThanSevenYearsValue);
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel5 != null) {
                        // read viewModel.isService
                        viewModelIsServiceLiveData = viewModel5.isService();
                    }
                    updateLiveDataRegistration(7, viewModelIsServiceLiveData);

                    if (viewModelIsServiceLiveData != null) {
                        // read viewModel.isService.getValue()
                        viewModelIsServiceValue = ViewDataBinding.safeUnbox(viewModelIsServiceLiveData.getValue());
                    }
                    // read !ViewModel.isService.getValue()
                    viewModelIsServiceValue = ViewDataBinding.safeUnbox(!viewModelIsServiceValue);
            }
        }
        // View writes use the same masks as the reads above, so a view is touched only when its
        // value was recomputed in this pass.
        if ((dirtyFlags & 0x302L) != 0) {

            this.businessLifeButton.setEnabled(viewModelIsBetweenOneAndThreeYearsGetValueViewModel1ViewModelIsBetweenThreeAndSevenYearsGetValueViewModel2BooleanFalse);
        }
        // Listeners and the watcher are attached only on a full rebind, which the constructor's
        // invalidateAll triggers. Example: leftLayout gets mCallback4, source id 1, so a tap calls
        // selectSellingProducts.
        if ((dirtyFlags & 0x200L) != 0) {

            this.businessLifeButton.setOnClickListener(mCallback2);
            this.businessLifeTextView.setOnClickListener(mCallback1);
            this.buyNTimesTextView.setOnClickListener(mCallback6);
            this.leftLayout.setOnClickListener(mCallback4);
            this.middleLayout.setOnClickListener(mCallback5);
            this.rightLayout.setOnClickListener(mCallback7);
            this.ownerTextView.setOnClickListener(mCallback3);
            // Hooks textChangeCallback to the spinner so edits flow back to spinnerText; the other
            // three arguments are passed as null.
            BindingAdapters.setTextWatcher(this.roleSpinner, null, null, null, this.textChangeCallback);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.businessLifeTextView.setEnabled(viewModelIsBetweenThreeAndSevenYearsGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.buyNTimesTextView.setEnabled(viewModelIsLessThanOneYearGetValueViewModel1ViewModelIsMoreThanSevenYearsGetValueViewModel2BooleanFalse);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.leftLayout.setEnabled(viewModelIsGoodGetValueViewModel1ViewModelIsOtherGetValueBooleanFalse);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            this.middleLayout.setEnabled(viewModelIsServiceValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.rightLayout.setEnabled(viewModelIsOtherGetValueViewModel1ViewModelIsServiceGetValueViewModel2BooleanFalse);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            this.ownerTextView.setEnabled(viewModelIsMoreThanSevenYearsValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Writes spinnerText into the spinner whenever bit 0x8, 0x100 or 0x200 was set.
            BindingAdapters.setText(this.roleSpinner, viewModelSpinnerTextValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        app.onboarding.businesstype.BusinessInfoViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // Source ids 1 to 7 map to the seven select methods. A click while the view model is null,
        // or with any other id, does nothing. Example: ownerTextView holds mCallback3 with id 7,
        // so a tap calls selectMoreThanSevenYears.
        switch(sourceId) {
            case 1: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectSellingProducts();
                }
                break;
            }
            case 2: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectSellingServices();
                }
                break;
            }
            case 3: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectCustom();
                }
                break;
            }
            case 4: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectJustStarted();
                }
                break;
            }
            case 5: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectUnderThreeYears();
                }
                break;
            }
            case 6: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectUnderSevenYears();
                }
                break;
            }
            case 7: {
                if(viewModelJavaLangObjectNull) {
                    viewModel.selectMoreThanSevenYears();
                }
                break;
            }
        }
    }
    // one bit per observed LiveData (0-7), the view model (8) and a full rebind (9)
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
