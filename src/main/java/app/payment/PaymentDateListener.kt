/*
 * Applies a picked date as the payment date by updating the fragment's detail view first and then
 * the payment model through setDateNow.
 */
package app.payment

import alertdialog.DatePickerFragment
import java.util.Calendar

class PaymentDateListener(
    private val fragment: PaymentInfoFragment
) : DatePickerFragment.DateSelectedListener {
    override fun onDateSelected(date: Calendar) {
        fragment.peekDetailView().setPaymentDate(date)
        fragment.requirePaymentModel().setDateNow(date)
    }
}
