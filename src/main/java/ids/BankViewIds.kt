package ids

import com.mirovia.android.R

/**
 * View ids looked up from outside the layouts that declare them.
 */
object BankViewIds {
    /** Pager of the expense screen (fragment_expense). */
    const val viewPager = R.id.viewpager

    /** VAT buttons of the expense summary (customview_expense_summary_view). */
    const val vatInclusiveId = R.id.btn_vat_inclusive
    const val vatExclusiveId = R.id.btn_vat_exclusive
    const val noVatId = R.id.btn_no_vat
}
