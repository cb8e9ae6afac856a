/*
 * Keeps the role choice for the sign-up wizard. It exposes three mutually exclusive role flags, a
 * next-enabled flag and the chosen CompanyRole, each as read-only LiveData. Each select method
 * sets the role first, then the flags, then recomputes next-enabled.
 */
package solsanix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.newSolsaNix.OnBoarding

class SolsaNixViewModel : ViewModel() {

    private val ownerSelected = MutableLiveData<Boolean>()
    val isOwner: LiveData<Boolean>
        get() = ownerSelected

    private val accountantSelected = MutableLiveData<Boolean>()
    val isAccountant: LiveData<Boolean>
        get() = accountantSelected

    private val staffSelected = MutableLiveData<Boolean>()
    val isStaff: LiveData<Boolean>
        get() = staffSelected

    private val nextEnabled = MutableLiveData<Boolean>()
    val isNextEnabled: LiveData<Boolean>
        get() = nextEnabled

    private val roleSelected = MutableLiveData<CompanyRole>()
    val role: LiveData<CompanyRole>
        get() = roleSelected

    /**
     * Gives the flags a starting value so the non-null assertions in updateNextEnabled cannot
     * fail. The role has no starting value, so its observers get nothing until a select call.
     */
    init {
        (isOwner as MutableLiveData<Boolean>).value = false
        (isAccountant as MutableLiveData<Boolean>).value = false
        (isStaff as MutableLiveData<Boolean>).value = false

        (isNextEnabled as MutableLiveData<Boolean>).value = false
    }

    // Next is enabled only when exactly one role is selected
    fun updateNextEnabled() {
        // The select methods always leave exactly one flag true, so after any of them this
        // evaluates to true.
        nextEnabled.value = ((isOwner.value!! && !isAccountant.value!! && !isStaff.value!!)
                || (!isOwner.value!! && isAccountant.value!! && !isStaff.value!!)
                || (!isOwner.value!! && !isAccountant.value!! && isStaff.value!!))
    }

    /**
     * setValue notifies active observers synchronously, so observers see the role change before
     * the flags do.
     */
    fun selectAccountant() {
        roleSelected.value = CompanyRole.AccountingAccountant
        ownerSelected.value = false
        accountantSelected.value = true
        staffSelected.value = false
        updateNextEnabled()
    }

    fun selectFounder() {
        roleSelected.value = CompanyRole.Founder
        ownerSelected.value = true
        accountantSelected.value = false
        staffSelected.value = false
        updateNextEnabled()
    }

    fun selectSales() {
        roleSelected.value = CompanyRole.Sales
        ownerSelected.value = false
        accountantSelected.value = false
        staffSelected.value = true
        updateNextEnabled()
    }

    /**
     * A null role, or any role other than these three, leaves the current selection unchanged.
     */
    fun selectRoleFromModel(model: OnBoarding) {
        when (model.companyRole) {
            CompanyRole.Founder -> selectFounder()
            CompanyRole.AccountingAccountant -> selectAccountant()
            CompanyRole.Sales -> selectSales()
            else -> Unit
        }
    }
}
