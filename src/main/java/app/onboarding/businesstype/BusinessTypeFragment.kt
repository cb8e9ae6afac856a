/*
 * Runs one onboarding wizard page where the user picks a business group (goods, service or other),
 * a sub-category from a spinner and a company age. BusinessInfoViewModel holds these choices as
 * LiveData, and the observers registered in onActivityCreated do four things: redraw the header
 * tips, reset the spinner, copy each choice into the host activity's onBoardingModel, and enable
 * or disable paging forward. The spinner's real list for the chosen group is loaded only on the
 * first click after a group change, and itemsLoaded tracks whether that has happened. Display
 * strings and BusinessCategory values are translated in both directions through
 * businessCategoryMap. onCreateView must assign the views before any observer fires.
 */
package app.onboarding.businesstype

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.databinding.CompanyRoleSelectionBaseBinding
import com.mirovia.android.R
import com.mirovia.android.data.BusinessCategory
import com.mirovia.android.data.BusinessType
import com.mirovia.android.data.CompanyAge
import com.mirovia.android.ui.onBoarding.NewSolsaNixActivity
import com.mirovia.android.ui.onBoarding.SwipeDirection
import com.jaredrummler.materialspinner.MaterialSpinner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BusinessTypeFragment : Fragment() {

    private lateinit var binding: CompanyRoleSelectionBaseBinding

    private lateinit var spinner: MaterialSpinner

    private lateinit var goodsList: List<String>

    private lateinit var serviceList: List<String>

    private lateinit var otherList: List<String>

    /**
     * Keys are the localized display strings, so the map follows the current resources and is
     * rebuilt on every onCreateView. Three different strings all map to Other, so a reverse lookup
     * of Other cannot pick a single key; onCategoryChanged handles that case separately.
     */
    lateinit var businessCategoryMap: HashMap<String, BusinessCategory>

    private lateinit var headerImg: ImageView

    private lateinit var headerIcon: ImageView

    private lateinit var rightArrow: ImageView

    private lateinit var firstLineText: TextView

    private lateinit var secondLineText: TextView

    private lateinit var thirdLineText: TextView

    /**
     * Set from onAttach until onDetach and null otherwise, so every use goes through a safe call
     * and does nothing while the fragment is detached.
     */
    private var activity: NewSolsaNixActivity? = null

    /**
     * A group switch sets this to false after the spinner is reset to placeholders. The first
     * click then loads the real list and sets it to true, so later clicks keep the user's
     * selection instead of reloading.
     */
    private var itemsLoaded = false

    private lateinit var businessTypeScrollView: HorizontalScrollView

    private lateinit var companyAgeScrollView: HorizontalScrollView

    /**
     * Resolved through Koin on first access, which is either the binding in onActivityCreated or a
     * spinner click.
     */
    val viewModel: BusinessInfoViewModel by lazy { this.getViewModel(clazz = BusinessInfoViewModel::class, qualifier = null, parameters = null) }

    companion object {
        fun newInstance() = BusinessTypeFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Passes the view model to the layout's data binding; registering the observers afterwards
        // lets their first callbacks find the bound views ready.
        binding.setViewModel(viewModel)

        // The three group handlers act only when their flag is true, so the page reacts when a
        // group becomes selected and ignores it being cleared.
        with(viewModel) {
            isGoods.observe(this@BusinessTypeFragment, Observer {
                bindGoodsState(it)
            })

            isService.observe(this@BusinessTypeFragment, Observer {
                bindServiceState(it)
            })

            isOther.observe(this@BusinessTypeFragment, Observer {
                bindOtherState(it)
            })

            isValid.observe(this@BusinessTypeFragment, Observer {
                bindSignUpState(it)
            })

            businessType.observe(this@BusinessTypeFragment, Observer {
                onBusinessTypeChanged(it)
            })

            // onCategoryChanged writes spinnerText, which triggers onCategoryKeyChanged here. That
            // maps the text back to a category for the onboarding model and rechecks validity.
            spinnerText.observe(this@BusinessTypeFragment, Observer {
                onCategoryKeyChanged(it)
            })

            businessCategory.observe(this@BusinessTypeFragment, Observer {
                onCategoryChanged(it)
            })

            companyAge.observe(this@BusinessTypeFragment, Observer {
                onCompanyAgeChanged(it)
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException, so this fragment can only be hosted by
        // NewSolsaNixActivity.
        activity = context as NewSolsaNixActivity
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.new_sign_up_wizard_page3_fragment, container, false)
        // Lets LiveData expressions in the layout update the views while this fragment is active.
        binding.setLifecycleOwner(this)

        spinner = binding.root.findViewById(R.id.subBusinessTypeSpinner)
        spinner.hint = getString(R.string.new_sign_up_wizard_page_3_spinner_hint)
        spinner.text = ""
        // The spinner stays disabled and empty until one of the group handlers enables it.
        spinner.isEnabled = false

        businessTypeScrollView = binding.root.findViewById(R.id.businessTypeHorizontalScrollView)
        companyAgeScrollView = binding.root.findViewById(R.id.companyAgeHorizontalScrollView)

        // onCategoryChanged uses the last entry of each of these lists as the spinner text for
        // Other.
        goodsList = resources.getStringArray(R.array.new_sign_up_wizard_sub_business_goods_arrays).toList()
        serviceList = resources.getStringArray(R.array.new_sign_up_wizard_sub_business_service_arrays).toList()
        otherList = resources.getStringArray(R.array.new_sign_up_wizard_sub_business_other_arrays).toList()

        businessCategoryMap = HashMap()
        businessCategoryMap[resources.getString(R.string.business_category_1_retail)] = BusinessCategory.RetailWholesale
        businessCategoryMap[resources.getString(R.string.business_category_33_dropshippingonline)] = BusinessCategory.DropshippingOnline
        businessCategoryMap[resources.getString(R.string.business_category_35_wholesale)] = BusinessCategory.Wholesale
        businessCategoryMap[resources.getString(R.string.business_category_13_clinicpharmacy)] = BusinessCategory.CosmeticsSupplementaryfood
        businessCategoryMap[resources.getString(R.string.business_category_37_productwithinstallation)] = BusinessCategory.ProductWithInstallation
        businessCategoryMap[resources.getString(R.string.business_category_31_sell_other)] = BusinessCategory.Other
        businessCategoryMap[resources.getString(R.string.business_category_39_generalservice)] = BusinessCategory.GeneralService
        businessCategoryMap[resources.getString(R.string.business_category_15_restaurants)] = BusinessCategory.Restaurants
        businessCategoryMap[resources.getString(R.string.business_category_17_spahotelresorts)] = BusinessCategory.ApartmentHotelHostel
        businessCategoryMap[resources.getString(R.string.business_category_3_constructions)] = BusinessCategory.Constuctions
        businessCategoryMap[resources.getString(R.string.business_category_19_logistic)] = BusinessCategory.Logistics
        businessCategoryMap[resources.getString(R.string.business_category_31_service_other)] = BusinessCategory.Other
        businessCategoryMap[resources.getString(R.string.business_category_25_manufacturing)] = BusinessCategory.Manufacturing
        businessCategoryMap[resources.getString(R.string.business_category_31_other)] = BusinessCategory.Other

        headerImg = binding.root.findViewById(R.id.headerContentDescriptionFullImageView)
        headerIcon = binding.root.findViewById(R.id.headerContentDescriptionIconImageView)
        rightArrow = binding.root.findViewById(R.id.rightArrow)
        firstLineText = binding.root.findViewById(R.id.headerContentDescriptionFirstLineTextView)
        secondLineText = binding.root.findViewById(R.id.headerContentDescriptionSecondLineTextView)
        thirdLineText = binding.root.findViewById(R.id.headerContentDescriptionThirdLineTextView)

        // Each block re-checks itemsLoaded, so at most one list loads per click. Example: after
        // bindServiceState runs, the first click loads serviceList and selects index 0, and a
        // second click changes nothing.
        spinner.setOnClickListener { view ->
            if (viewModel.isGoods.value!! && !itemsLoaded) {
                spinner.setItems(goodsList)
                spinner.setSelectedIndex(0)
                itemsLoaded = true
            }

            if (viewModel.isService.value!! && !itemsLoaded) {
                spinner.setItems(serviceList)
                spinner.setSelectedIndex(0)
                itemsLoaded = true
            }

            if (viewModel.isOther.value!! && !itemsLoaded) {
                spinner.setItems(otherList)
                spinner.setSelectedIndex(0)
                itemsLoaded = true
            }
        }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference makes every later activity call through the handlers a no-op.
        activity = null
    }

    /*
            Private Helpers
         */

    private fun bindGoodsState(isGoods: Boolean) {
        if (isGoods) {
            hideHeaderImage()
            showHeaderViews()
            headerIcon.setImageResource(R.drawable.ic_head_goods)
            firstLineText.setText(R.string.new_sign_up_wizard_page_3_goods_tips_1)
            secondLineText.setText(R.string.new_sign_up_wizard_page_3_goods_tips_2)
            thirdLineText.setText(R.string.new_sign_up_wizard_page_3_goods_tips_3)

            if (!spinner.isEnabled) spinner.isEnabled = true
            spinner.hint = getString(R.string.new_sign_up_wizard_page_3_spinner_hint)
            // Six empty placeholders replace the previous group's entries, so stale items cannot
            // be picked before the first click loads the goods list.
            spinner.setItems("", "", "", "", "", "")
            itemsLoaded = false
        }
    }

    private fun hideHeaderImage() {
        // Uses INVISIBLE rather than GONE, so the image keeps its space in the layout while the
        // tip views are shown.
        if (headerImg.visibility != View.INVISIBLE) headerImg.visibility = View.INVISIBLE
    }

    private fun showHeaderViews() {
        if (headerIcon.visibility != View.VISIBLE) headerIcon.visibility = View.VISIBLE
        if (rightArrow.visibility != View.VISIBLE) rightArrow.visibility = View.VISIBLE
        if (firstLineText.visibility != View.VISIBLE) firstLineText.visibility = View.VISIBLE
        if (secondLineText.visibility != View.VISIBLE) secondLineText.visibility = View.VISIBLE
        if (thirdLineText.visibility != View.VISIBLE) thirdLineText.visibility = View.VISIBLE
    }

    private fun bindServiceState(isService: Boolean) {
        if (isService) {
            hideHeaderImage()
            showHeaderViews()
            headerIcon.setImageResource(R.drawable.ic_head_service)
            firstLineText.setText(R.string.new_sign_up_wizard_page_3_service_tips_1)
            secondLineText.setText(R.string.new_sign_up_wizard_page_3_service_tips_2)
            thirdLineText.setText(R.string.new_sign_up_wizard_page_3_service_tips_3)

            if (!spinner.isEnabled) spinner.isEnabled = true
            spinner.hint = getString(R.string.new_sign_up_wizard_page_3_spinner_hint)
            spinner.setItems("", "", "", "", "", "")
            itemsLoaded = false
        }
    }

    private fun bindOtherState(isOther: Boolean) {
        if (isOther) {
            hideHeaderImage()
            showHeaderViews()
            headerIcon.setImageResource(R.drawable.ic_head_other)
            firstLineText.setText(R.string.new_sign_up_wizard_page_3_other_tips_1)
            secondLineText.setText(R.string.new_sign_up_wizard_page_3_other_tips_2)
            thirdLineText.setText(R.string.new_sign_up_wizard_page_3_other_tips_3)

            if (!spinner.isEnabled) spinner.isEnabled = true
            spinner.hint = getString(R.string.new_sign_up_wizard_page_3_spinner_hint)
            // Unlike goods and service, the other group resets to two placeholders.
            spinner.setItems("", "")
            itemsLoaded = false
        }
    }

    private fun bindSignUpState(isAllRequiredValuesEntered: Boolean) {
        // Passes the same page index 2 that the change handlers compare against
        // viewPager.currentItem.
        activity?.setNextEnabledForPage(isAllRequiredValuesEntered, 2)

        if (isAllRequiredValuesEntered) {
            // Until the page is complete, only left swipes are allowed, so the user can go back
            // but not forward.
            activity?.setAllowedSwipeDirection(SwipeDirection.all)
        } else {
            activity?.setAllowedSwipeDirection(SwipeDirection.left)
        }
    }

    private fun onBusinessTypeChanged(type: BusinessType?) {
        // The onboarding model is updated whether or not the strip scrolls below.
        activity?.onBoardingModel?.businessType = type

        // When the pager is showing page 2, the strip is left where the user put it. Otherwise it
        // is scrolled to the chosen option, for example SellingServices on another page scrolls
        // businessTypeScrollView to index 1.
        val needScroll = activity?.viewPager?.currentItem == 2
        if (!needScroll) {
            val index = when(type) {
                BusinessType.SellingProducts -> 0
                BusinessType.SellingServices -> 1
                BusinessType.Custom -> 2
                else -> 0
            }
            // The last argument is 3 here and 4 for company age, matching the number of named
            // cases in each when.
            activity?.scrollToPage(businessTypeScrollView, index, 3)
        }
    }

    private fun onCategoryKeyChanged(key: String?) {
        // A null key, or a key that is not in the map, leaves the model's category unchanged, yet
        // validity is still re-evaluated below.
        val category = businessCategoryMap[key]
        if (category != null) activity?.onBoardingModel?.businessCategory = category
        viewModel.updateValidity()
    }

    private fun onCategoryChanged(businessCategory: BusinessCategory?) {
        // For a category other than Other, the first matching key is used, and each such category
        // has exactly one key in the map.
        val businessCategoryKeys = businessCategoryMap.filterValues { it == businessCategory }.keys
        val businessCategoryToKey = if (businessCategory == BusinessCategory.Other) {
            // Each selected group overrides the previous one with the last entry of its list
            var key: String? = null
            if (viewModel.isGoods.value!!) key = goodsList.last()
            if (viewModel.isService.value!!) key = serviceList.last()
            // Example: Other with isService true sets the spinner text to serviceList.last(); if
            // no flag is true, key stays null.
            if (viewModel.isOther.value!!) key = otherList.last()
            key
        } else {
            businessCategoryKeys.elementAt(0)
        }

        viewModel.spinnerText.value = businessCategoryToKey
    }

    private fun onCompanyAgeChanged(companyAge: CompanyAge?) {
        // Mirrors onBusinessTypeChanged: store the age, then scroll companyAgeScrollView to its
        // option only when the pager is not on page 2. For example, UnderSeven scrolls to index 2,
        // and null falls back to 0.
        activity?.onBoardingModel?.companyAge = companyAge

        val needScroll = activity?.viewPager?.currentItem == 2
        if (!needScroll) {
            val index = when(companyAge) {
                CompanyAge.JustStarted -> 0
                CompanyAge.UnderThree -> 1
                CompanyAge.UnderSeven -> 2
                CompanyAge.MoreThanSeven -> 3
                else -> 0
            }
            activity?.scrollToPage(companyAgeScrollView, index, 4)
        }
    }

}
