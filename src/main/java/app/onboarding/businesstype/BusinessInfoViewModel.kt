/*
 * Holds the onboarding answers for business type and company age as one-hot Boolean flags, each
 * paired with the chosen enum value, and derives isValid from them. Each select method writes its
 * enum, sets its own flag true and the sibling flags false, then calls updateValidity, so isValid
 * follows every selection. applyOnBoarding replays a stored OnBoarding through those same select
 * methods. The init block has to give every flag a value first, because updateValidity reads them
 * all with !!.
 */
package app.onboarding.businesstype

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirovia.android.data.BusinessCategory
import com.mirovia.android.data.BusinessType
import com.mirovia.android.data.CompanyAge
import com.mirovia.android.data.newSolsaNix.OnBoarding

class BusinessInfoViewModel : ViewModel() {

    /**
     * Type flags; the select methods keep at most one of these three true.
     */
    private val mutableIsGoods = MutableLiveData<Boolean>()
    val isGoods: LiveData<Boolean> = mutableIsGoods

    private val mutableIsService = MutableLiveData<Boolean>()
    val isService: LiveData<Boolean> = mutableIsService

    private val mutableIsOther = MutableLiveData<Boolean>()
    val isOther: LiveData<Boolean> = mutableIsOther

    /**
     * Stays null until a type is selected; updateValidity never reads this enum, only the three
     * type flags.
     */
    private val mutableBusinessType = MutableLiveData<BusinessType>()
    val businessType: LiveData<BusinessType> = mutableBusinessType

    /**
     * Public and writable so a view can bind to it; writing it does not recompute isValid, which
     * changes only when updateValidity next runs.
     */
    val spinnerText = MutableLiveData<String>()

    /**
     * Set only by applyOnBoarding and not part of the validity check.
     */
    private val mutableBusinessCategory = MutableLiveData<BusinessCategory>()
    val businessCategory: LiveData<BusinessCategory> = mutableBusinessCategory

    private val mutableIsLessThanOneYear = MutableLiveData<Boolean>()
    val isLessThenOneYear: LiveData<Boolean> = mutableIsLessThanOneYear

    private val mutableIsBetweenOneAndThreeYears = MutableLiveData<Boolean>()
    val isBetweenOneAndThreeYears: LiveData<Boolean> = mutableIsBetweenOneAndThreeYears

    private val mutableIsBetweenThreeAndSevenYears = MutableLiveData<Boolean>()
    val isBetweenThreeAndSevenYears: LiveData<Boolean> = mutableIsBetweenThreeAndSevenYears

    private val mutableIsMoreThanSevenYears = MutableLiveData<Boolean>()
    val isMoreThanSevenYears: LiveData<Boolean> = mutableIsMoreThanSevenYears

    private val mutableCompanyAge = MutableLiveData<CompanyAge>()
    val companyAge: LiveData<CompanyAge> = mutableCompanyAge

    private val mutableIsValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = mutableIsValid


    /**
     * Seeding false here keeps the !! reads in updateValidity from throwing on a fresh instance,
     * and with every flag false isValid starts false.
     */
    init {
        mutableIsGoods.value = false
        mutableIsService.value = false
        mutableIsOther.value = false

        spinnerText.value = ""

        mutableIsLessThanOneYear.value = false
        mutableIsBetweenOneAndThreeYears.value = false
        mutableIsBetweenThreeAndSevenYears.value = false
        mutableIsMoreThanSevenYears.value = false


        mutableIsValid.value = false
    }


    fun selectSellingServices() {
        mutableBusinessType.value = BusinessType.SellingServices
        mutableIsGoods.value = false
        mutableIsService.value = true
        mutableIsOther.value = false
        mutableIsValid.value = false
        updateValidity()
    }

    fun selectSellingProducts() {
        mutableBusinessType.value = BusinessType.SellingProducts
        mutableIsGoods.value = true
        mutableIsService.value = false
        mutableIsOther.value = false
        mutableIsValid.value = false
        updateValidity()
    }

    fun selectCustom() {
        mutableBusinessType.value = BusinessType.Custom
        mutableIsGoods.value = false
        mutableIsService.value = false
        mutableIsOther.value = true
        mutableIsValid.value = false
        updateValidity()
    }

    /**
     * Age selectors work like the type selectors: one flag true, the other three false, then a
     * validity refresh.
     */
    fun selectJustStarted() {
        mutableCompanyAge.value = CompanyAge.JustStarted
        mutableIsLessThanOneYear.value = true
        mutableIsBetweenOneAndThreeYears.value = false
        mutableIsBetweenThreeAndSevenYears.value = false
        mutableIsMoreThanSevenYears.value = false
        updateValidity()
    }

    fun selectUnderThreeYears() {
        mutableCompanyAge.value = CompanyAge.UnderThree
        mutableIsLessThanOneYear.value = false
        mutableIsBetweenOneAndThreeYears.value = true
        mutableIsBetweenThreeAndSevenYears.value = false
        mutableIsMoreThanSevenYears.value = false
        updateValidity()
    }

    fun selectUnderSevenYears() {
        mutableCompanyAge.value = CompanyAge.UnderSeven
        mutableIsLessThanOneYear.value = false
        mutableIsBetweenOneAndThreeYears.value = false
        mutableIsBetweenThreeAndSevenYears.value = true
        mutableIsMoreThanSevenYears.value = false
        updateValidity()
    }

    fun selectMoreThanSevenYears() {
        mutableCompanyAge.value = CompanyAge.MoreThanSeven
        mutableIsLessThanOneYear.value = false
        mutableIsBetweenOneAndThreeYears.value = false
        mutableIsBetweenThreeAndSevenYears.value = false
        mutableIsMoreThanSevenYears.value = true
        updateValidity()
    }

    /**
     * Replays a saved model in the order type, category, age; each select call re-runs
     * updateValidity, so isValid reflects the final state. A null or unmatched type or age, or a
     * null category, leaves the earlier value in place, and spinnerText is not touched, so an
     * empty spinner keeps isValid false.
     */
    fun applyOnBoarding(model: OnBoarding) {
        when (model.businessType) {
            BusinessType.SellingServices -> selectSellingServices()
            BusinessType.SellingProducts -> selectSellingProducts()
            BusinessType.Custom -> selectCustom()
            else -> {}
        }

        model.businessCategory?.let {
            mutableBusinessCategory.value = it
        }

        when (model.companyAge) {
            CompanyAge.JustStarted -> selectJustStarted()
            CompanyAge.UnderThree -> selectUnderThreeYears()
            CompanyAge.UnderSeven -> selectUnderSevenYears()
            CompanyAge.MoreThanSeven -> selectMoreThanSevenYears()
            else -> {}
        }
    }

    // Valid only when exactly one business type is selected, the spinner has text
    // and exactly one company age is selected.
    fun updateValidity() {
        // True for exactly one of the three type flags; with all three false, as before any
        // selection, it is false.
        val isOneTypeSelected =
            (isGoods.value!! && !isService.value!! && !isOther.value!!) ||
                (!isGoods.value!! && isService.value!! && !isOther.value!!) ||
                (!isGoods.value!! && !isService.value!! && isOther.value!!)

        // For example, after selectSellingProducts and selectUnderThreeYears with spinnerText
        // "Retail", isGoods and isBetweenOneAndThreeYears are the only true flags, so this is
        // true; clearing spinnerText to "" makes isNotEmpty fail and the result false.
        mutableIsValid.value = isOneTypeSelected &&
            spinnerText.value!!.isNotEmpty() &&
            ((isLessThenOneYear.value!! && !isBetweenOneAndThreeYears.value!! && !isBetweenThreeAndSevenYears.value!! && !isMoreThanSevenYears.value!!) ||
                (!isLessThenOneYear.value!! && isBetweenOneAndThreeYears.value!! && !isBetweenThreeAndSevenYears.value!! && !isMoreThanSevenYears.value!!) ||
                (!isLessThenOneYear.value!! && !isBetweenOneAndThreeYears.value!! && isBetweenThreeAndSevenYears.value!! && !isMoreThanSevenYears.value!!) ||
                (!isLessThenOneYear.value!! && !isBetweenOneAndThreeYears.value!! && !isBetweenThreeAndSevenYears.value!! && isMoreThanSevenYears.value!!))
    }

}
