/*
 * Contract for saving an auto-key expense and recognizing an image; both report results
 * asynchronously through a ResultCallback instead of returning a value.
 */
package app.document.service

import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.base.service.ResultCallback

interface AutoKeyExpenseRepository {
    fun saveAutoKeyExpense(
        documentBody: ExpenseModel,
        callback: ResultCallback<ExpenseModel>
    )

    fun recognizeImage(
        model: AutoKeyImageModel,
        callback: ResultCallback<Boolean>
    )

}
