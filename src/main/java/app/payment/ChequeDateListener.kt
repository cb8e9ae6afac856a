/*
 * Applies a date picked in DatePickerFragment to a cheque payment by showing it in the fragment's
 * detail view and saving it on the payment model.
 */
package app.payment

import alertdialog.DatePickerFragment
import com.mirovia.android.models.document.IChequePaymentMethodModel
import java.util.Calendar

class ChequeDateListener(
    private val fragment: PaymentInfoFragment
) : DatePickerFragment.DateSelectedListener {
    override fun onDateSelected(date: Calendar) {
        // The view is updated first, so the next line's cast throws only after the view has
        // already changed.
        fragment.peekDetailView().setChequeDate(date)
        (fragment.requirePaymentModel() as IChequePaymentMethodModel).chequeDate = date
    }
}
