/*
 * Connects a profile form's views to an OnboardingViewModel in both directions. LiveData changes
 * and viewModel swaps set bits in dirtyFlags and request a rebind. executeBindings then takes
 * those bits, re-registers the flagged LiveData and pushes their values into the views. User edits
 * flow back to the model: text changes go through four small watcher classes, while checkbox and
 * button events go through the two callback methods. Both directions read the current viewModel,
 * and each does nothing, or attaches nothing, when it is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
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
import androidx.lifecycle.MutableLiveData;

import app.databinding.callback.CheckedChangeListener;
import app.databinding.callback.ClickListenerAdapter;
import app.signup.wizard.OnboardingViewModel;

import com.mirovia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ProfileFormBindingImpl extends ProfileFormBinding implements ClickListenerAdapter.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    /**
     * No included layouts, so mapBindings resolves only tagged views and the IDs in sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots 9 to 20 of the bindings array, for views found by ID rather than by
     * binding tag. Slots 0 to 8 hold the tagged views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The three listeners are built once in the constructor and attached in executeBindings only
     * on a full refresh.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback3;
    /**
     * Each watcher is created on the first binding pass that has a non-null viewModel and is
     * reused afterwards; only its model is replaced.
     */
    @Nullable
    private ProfileFormBindingImpl.EmailTextWatcher emailWatcher;
    @Nullable
    private ProfileFormBindingImpl.LastNameTextWatcher lastNameWatcher;
    @Nullable
    private ProfileFormBindingImpl.NameTextWatcher nameWatcher;
    @Nullable
    private ProfileFormBindingImpl.PhoneTextWatcher phoneWatcher;
    /**
     * Pending-change bits: 0x1 isVat, 0x2 phoneNumber, 0x4 isIndividual, 0x8 lastName, 0x10
     * firstName, 0x20 isCorporate and 0x40 companyName (LiveData slots 0 to 6), 0x80 viewModel
     * set, and 0x100 full refresh. The field is read and written only while holding this object's
     * lock.
     */
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentDescriptionBgView, 9);
        sViewsWithIds.put(R.id.contentDescriptionImageView, 10);
        sViewsWithIds.put(R.id.contentDescriptionTitleTextView, 11);
        sViewsWithIds.put(R.id.titleTextView, 12);
        sViewsWithIds.put(R.id.subTitleTextView, 13);
        sViewsWithIds.put(R.id.companyTypeBgView, 14);
        sViewsWithIds.put(R.id.isCompanyVatTextView, 15);
        sViewsWithIds.put(R.id.companyTypeCenterDivider, 16);
        sViewsWithIds.put(R.id.basicInfoCardView, 17);
        sViewsWithIds.put(R.id.firstNameTextInputLayout, 18);
        sViewsWithIds.put(R.id.lastNameTextInputLayout, 19);
        sViewsWithIds.put(R.id.phoneNumberTextInputLayout, 20);
    }

    public ProfileFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 21-slot array, placing tagged views at their tag
        // index and ID-listed views at the slot sViewsWithIds gives.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ProfileFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData slots registered in executeBindings. The casts pair slots
        // with parameters by position; for example, slot 2 becomes firstNameEdit and slot 18
        // becomes phoneLayout. The layout's slot order and this list must therefore stay in step.
        super(bindingComponent, root, 7
                , (CardView) bindings[17]
                , (TextInputEditText) bindings[2]
                , (TextInputLayout) bindings[1]
                , (CardView) bindings[14]
                , (View) bindings[16]
                , (View) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[11]
                , (Button) bindings[4]
                , (TextInputEditText) bindings[6]
                , (TextInputLayout) bindings[18]
                , (Button) bindings[5]
                , (TextView) bindings[15]
                , (TextInputEditText) bindings[7]
                , (TextInputLayout) bindings[19]
                , (ScrollView) bindings[0]
                , (TextInputEditText) bindings[8]
                , (TextInputLayout) bindings[20]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (CheckBox) bindings[3]
        );
        // -1 sets every bit until invalidateAll, called below, replaces the value with 0x100.
        this.dirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to locate these views.
        this.firstNameEdit.setTag(null);
        this.firstNameLayout.setTag(null);
        this.saveButton.setTag(null);
        this.phoneEdit.setTag(null);
        this.cancelButton.setTag(null);
        this.lastNameEdit.setTag(null);
        this.scrollView.setTag(null);
        this.emailEdit.setTag(null);
        this.checkBox.setTag(null);
        // Stores this binding on the root view so the binding library can look it up from the
        // view.
        this.setRootTag(root);
        // listeners
        this.mCallback3 = new CheckedChangeListener(this, 1);
        this.mCallback2 = new ClickListenerAdapter(this, 2);
        this.mCallback1 = new ClickListenerAdapter(this, 3);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR. 0x100 is in every mask executeBindings tests, so this bit alone
            // refreshes every view, and it is the only bit that attaches the listeners.
            this.dirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings takes the flags and clears them.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void setViewModel(@Nullable OnboardingViewModel ViewModel) {
        // The field is written outside the lock; executeBindings and the callbacks each copy it
        // into a local once.
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x80 reruns every value block but not the listener block, which needs 0x100.
            this.dirtyFlags |= 128L;
        }
        // Reports property id 1, the same id setVariable accepts.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Id 1 is the viewModel variable, the id setViewModel reports through notifyPropertyChanged.
     * Any other id is not a variable of this layout and is left unset.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variableId == 1) {
            setViewModel((OnboardingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration for
        // that LiveData. Ids outside 0 to 6 return false, so no bit is set.
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelIsVat((LiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelPhoneNumber((MutableLiveData<String>) object, fieldId);
            }
            case 2: {
                return this.onChangeViewModelIsIndividual((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return this.onChangeViewModelLastName((MutableLiveData<String>) object, fieldId);
            }
            case 4: {
                return this.onChangeViewModelFirstName((MutableLiveData<String>) object, fieldId);
            }
            case 5: {
                return this.onChangeViewModelIsCorporate((LiveData<Boolean>) object, fieldId);
            }
            case 6: {
                return this.onChangeViewModelCompanyName((MutableLiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelIsVat(LiveData<Boolean> isVat, int fieldId) {
        // Only fieldId 0 sets the bit; any other id leaves dirtyFlags untouched and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPhoneNumber(MutableLiveData<String> phoneNumber, int fieldId) {
        // Example: a new phone number value arrives with localFieldId 1 and fieldId 0 and sets
        // 0x2. The next pass then runs the 0x182 blocks, re-reads the value and writes it into
        // emailEdit.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsIndividual(LiveData<Boolean> isIndividual, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLastName(MutableLiveData<String> lastName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFirstName(MutableLiveData<String> firstName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsCorporate(LiveData<Boolean> isCorporate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCompanyName(MutableLiveData<String> companyName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock, so a change arriving mid-pass sets fresh
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MutableLiveData<String> phoneNumber = null;
        String phoneNumberValue = null;
        LiveData<Boolean> isVat = null;
        Boolean isVatValue = null;
        boolean isVatValueBoolean = false;
        String firstNameValue = null;
        MutableLiveData<String> firstName = null;
        LiveData<Boolean> isCorporate = null;
        Boolean isCorporateValue = null;
        boolean notCorporate = false;
        EmailTextWatcher viewModelEmailTw = null;
        LiveData<Boolean> isIndividual = null;
        Boolean isIndividualValue = null;
        boolean notIndividual = false;
        String lastNameValue = null;
        String companyNameDraft = null;
        String companyNameValue = null;
        MutableLiveData<String> lastName = null;
        MutableLiveData<String> companyName = null;
        OnboardingViewModel viewModel = this.viewModel;
        NameTextWatcher viewModelNameWa = null;
        PhoneTextWatcher viewModelPhoneWa = null;
        LastNameTextWatcher viewModelLastNameW = null;

        // 0x1ff covers all nine bits. Each inner mask pairs one LiveData bit with 0x80 and 0x100;
        // for example, 0x181 runs on an isVat change, a new viewModel or a full refresh.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isVat
                        isVat = viewModel.isVat();
                    }
                    // Points slot 0 at the current isVat LiveData. With no viewModel, isVat is
                    // null, and that removes the earlier registration.
                    this.updateLiveDataRegistration(0, isVat);

                    if (isVat != null) {
                        isVatValue = isVat.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so an unset isVat leaves the box
                    // unchecked.
                    isVatValueBoolean = ViewDataBinding.safeUnbox(isVatValue);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPhoneNumber
                        phoneNumber = viewModel.getPhoneNumber();
                    }
                    this.updateLiveDataRegistration(1, phoneNumber);

                    if (phoneNumber != null) {
                        phoneNumberValue = phoneNumber.getValue();
                    }
            }
            // 0x180 has no LiveData bit, so the watchers and the hint from getCompanyNameDraft, a
            // plain getter, refresh only on a new viewModel or a full refresh. With a null
            // viewModel, all four watcher locals stay null.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        viewModelEmailTw = this.emailWatcher;
                        if (viewModelEmailTw == null) {
                            viewModelEmailTw = new EmailTextWatcher();
                            this.emailWatcher = viewModelEmailTw;
                        }
                        viewModelEmailTw = viewModelEmailTw.setViewModel(viewModel);
                        viewModelNameWa = this.nameWatcher;
                        if (viewModelNameWa == null) {
                            viewModelNameWa = new NameTextWatcher();
                            this.nameWatcher = viewModelNameWa;
                        }
                        viewModelNameWa = viewModelNameWa.setViewModel(viewModel);
                        // read viewModel.getCompanyNameDraft
                        companyNameDraft = viewModel.getCompanyNameDraft();
                        viewModelPhoneWa = this.phoneWatcher;
                        if (viewModelPhoneWa == null) {
                            viewModelPhoneWa = new PhoneTextWatcher();
                            this.phoneWatcher = viewModelPhoneWa;
                        }
                        viewModelPhoneWa = viewModelPhoneWa.setViewModel(viewModel);
                        viewModelLastNameW = this.lastNameWatcher;
                        if (viewModelLastNameW == null) {
                            viewModelLastNameW = new LastNameTextWatcher();
                            this.lastNameWatcher = viewModelLastNameW;
                        }
                        viewModelLastNameW = viewModelLastNameW.setViewModel(viewModel);
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isIndividual
                        isIndividual = viewModel.isIndividual();
                    }
                    this.updateLiveDataRegistration(2, isIndividual);

                    // Example: an unset isIndividual gives null, safeUnbox turns that into false
                    // and the negation gives true, so cancelButton stays enabled; a value of true
                    // disables it.
                    if (isIndividual != null) {
                        isIndividualValue = isIndividual.getValue();
                    }

                    // !isIndividual
                    notIndividual = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(isIndividualValue));
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLastName
                        lastName = viewModel.getLastName();
                    }
                    this.updateLiveDataRegistration(3, lastName);

                    if (lastName != null) {
                        lastNameValue = lastName.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getFirstName
                        firstName = viewModel.getFirstName();
                    }
                    this.updateLiveDataRegistration(4, firstName);

                    if (firstName != null) {
                        firstNameValue = firstName.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCorporate
                        isCorporate = viewModel.isCorporate();
                    }
                    this.updateLiveDataRegistration(5, isCorporate);

                    if (isCorporate != null) {
                        isCorporateValue = isCorporate.getValue();
                    }

                    // !isCorporate
                    notCorporate = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(isCorporateValue));
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCompanyName
                        companyName = viewModel.getCompanyName();
                    }
                    this.updateLiveDataRegistration(6, companyName);

                    if (companyName != null) {
                        companyNameValue = companyName.getValue();
                    }
            }
        }
        // firstNameEdit shows the companyName value. Writing text here can reach the watcher
        // attached below, which forwards it to onCompanyNameChanged.
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEdit, companyNameValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // Only the on-text-changed slot is filled; the before and after slots and the inverse
            // listener are null. Null watchers, as with no viewModel, leave the field with no
            // forwarding watcher from this adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameEdit, null, viewModelNameWa, null, null);
            // The layout hint comes from getCompanyNameDraft, read in the 0x180 block.
            this.firstNameLayout.setHint(companyNameDraft);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, viewModelPhoneWa, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameEdit, null, viewModelLastNameW, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, viewModelEmailTw, null, null);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Enabled unless isCorporate is true; null counts as not corporate, so the button
            // starts enabled.
            this.saveButton.setEnabled(notCorporate);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The listeners are fixed objects, so they are attached once per full refresh instead
            // of on each value change. saveButton routes as sourceId 2 to onCorporateSelected, and
            // cancelButton as sourceId 3 to onIndividualSelected.
            this.saveButton.setOnClickListener(this.mCallback2);
            this.cancelButton.setOnClickListener(this.mCallback1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, this.mCallback3, null);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // phoneEdit shows the firstName value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, firstNameValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // Enabled unless isIndividual is true.
            this.cancelButton.setEnabled(notIndividual);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameEdit, lastNameValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // emailEdit shows the phoneNumber value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, phoneNumberValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The checked state follows isVat. User changes flow back through mCallback3, which
            // was attached on the full-refresh pass, to onVatChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, isVatValueBoolean);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton button, boolean isChecked) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        OnboardingViewModel viewModel = this.viewModel;

        // With no viewModel, the change is dropped. sourceId is not examined.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onVatChanged(isChecked);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        OnboardingViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        // sourceId 2 comes from mCallback2 on saveButton and 3 from mCallback1 on cancelButton;
        // any other id does nothing.
        switch(sourceId) {
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onCorporateSelected();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onIndividualSelected();
                }
                break;
            }
        }
    }

    /**
     * Attached to emailEdit; forwards each text change to onPhoneNumberChanged.
     */
    public static class EmailTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {

        private OnboardingViewModel value;

        /**
         * Returns null for a null model, so the adapter attaches no watcher; otherwise it returns
         * the same instance, which lets executeBindings reuse it.
         */
        public ProfileFormBindingImpl.EmailTextWatcher setViewModel(OnboardingViewModel value) {
            this.value = value;
            return ((value == null) ? null : this);
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {

            // Requires a non-null model stored by setViewModel. executeBindings attaches the
            // watcher only after storing one.
            this.value.onPhoneNumberChanged(s, start, before, count);
        }
    }
    /**
     * Attached to lastNameEdit; forwards each text change to onLastNameChanged.
     */
    public static class LastNameTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {

        private OnboardingViewModel value;

        public ProfileFormBindingImpl.LastNameTextWatcher setViewModel(OnboardingViewModel value) {
            this.value = value;
            return ((value == null) ? null : this);
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {

            this.value.onLastNameChanged(s, start, before, count);
        }
    }
    /**
     * Attached to firstNameEdit; forwards each text change to onCompanyNameChanged.
     */
    public static class NameTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {

        private OnboardingViewModel value;

        public ProfileFormBindingImpl.NameTextWatcher setViewModel(OnboardingViewModel value) {
            this.value = value;
            return ((value == null) ? null : this);
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {

            this.value.onCompanyNameChanged(s, start, before, count);
        }
    }
    /**
     * Attached to phoneEdit; forwards each text change to onFirstNameChanged.
     */
    public static class PhoneTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {

        private OnboardingViewModel value;

        public ProfileFormBindingImpl.PhoneTextWatcher setViewModel(OnboardingViewModel value) {
            this.value = value;
            return ((value == null) ? null : this);
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {

            this.value.onFirstNameChanged(s, start, before, count);
        }
    }
}
