/*
 * Holds the checked state of five option boxes, plus a derived flag that is true when at least one
 * box is checked. Each box has a private MutableLiveData exposed as read-only LiveData. The
 * setHelpCheckBoxNChecked methods store their value and then recompute the derived flag, so
 * observers of a box flag and of the combined flag both see the change.
 */
package ui.onboarding.purpose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UsingPurposeViewModel : ViewModel() {

    private val _isHelpCheckBox1Checked = MutableLiveData<Boolean>()

    val isHelpCheckBox1Checked: LiveData<Boolean>
        get() = _isHelpCheckBox1Checked

    private val _isHelpCheckBox2Checked = MutableLiveData<Boolean>()

    val isHelpCheckBox2Checked: LiveData<Boolean>
        get() = _isHelpCheckBox2Checked

    private val _isHelpCheckBox3Checked = MutableLiveData<Boolean>()

    val isHelpCheckBox3Checked: LiveData<Boolean>
        get() = _isHelpCheckBox3Checked

    private val _isHelpCheckBox4Checked = MutableLiveData<Boolean>()

    val isHelpCheckBox4Checked: LiveData<Boolean>
        get() = _isHelpCheckBox4Checked

    private val _isHelpCheckBox5Checked = MutableLiveData<Boolean>()

    val isHelpCheckBox5Checked: LiveData<Boolean>
        get() = _isHelpCheckBox5Checked

    private val _isAnyHelpCheckBoxChecked = MutableLiveData<Boolean>()

    val isAnyHelpCheckBoxChecked: LiveData<Boolean>
        get() = _isAnyHelpCheckBoxChecked

    /**
     * Every flag starts as false rather than null. updateAnyHelpCheckBoxChecked depends on this,
     * because its non-null assertions would throw on an unset value.
     */
    init {
        this._isHelpCheckBox1Checked.value = false
        this._isHelpCheckBox2Checked.value = false
        this._isHelpCheckBox3Checked.value = false
        this._isHelpCheckBox4Checked.value = false
        this._isHelpCheckBox5Checked.value = false
        this._isAnyHelpCheckBoxChecked.value = false
    }

    /**
     * ORs the five current box values. Example: only box 3 true gives true; clearing box 3 then
     * gives false. Each setter already calls this, so callers of the setters need not.
     */
    fun updateAnyHelpCheckBoxChecked() {
        this._isAnyHelpCheckBoxChecked.value = isHelpCheckBox1Checked.value!! ||
                isHelpCheckBox2Checked.value!! ||
                isHelpCheckBox3Checked.value!! ||
                isHelpCheckBox4Checked.value!! ||
                isHelpCheckBox5Checked.value!!
    }

    fun setHelpCheckBox1Checked(isHelpCheckBoxChecked: Boolean) {
        // The value is stored before the recompute so the OR sees it; swapping the two lines would
        // leave the combined flag one change behind. The other four setters follow the same order.
        this._isHelpCheckBox1Checked.value = isHelpCheckBoxChecked
        updateAnyHelpCheckBoxChecked()
    }

    fun setHelpCheckBox2Checked(isHelpCheckBoxChecked: Boolean) {
        this._isHelpCheckBox2Checked.value = isHelpCheckBoxChecked
        updateAnyHelpCheckBoxChecked()
    }

    fun setHelpCheckBox3Checked(isHelpCheckBoxChecked: Boolean) {
        this._isHelpCheckBox3Checked.value = isHelpCheckBoxChecked
        updateAnyHelpCheckBoxChecked()
    }

    fun setHelpCheckBox4Checked(isHelpCheckBoxChecked: Boolean) {
        this._isHelpCheckBox4Checked.value = isHelpCheckBoxChecked
        updateAnyHelpCheckBoxChecked()
    }

    fun setHelpCheckBox5Checked(isHelpCheckBoxChecked: Boolean) {
        this._isHelpCheckBox5Checked.value = isHelpCheckBoxChecked
        updateAnyHelpCheckBoxChecked()
    }
}
