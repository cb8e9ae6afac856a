package app.document.service

import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.ResponseModel

import df.h0_2

import rg.a_2
import rg.o_2
import rg.y_2

interface AutoKeyExpenseApi {
    /**
     * The payload type is Any, so callers must interpret the data themselves.
     */
    @o_2
    fun postToUrl(@y_2 url: String, @a_2 body: h0_2): pg.a_2<ResponseModel<Any>>

    @o_2("/th/autokey/expense")
    fun createAutoKeyExpense(@a_2 body: h0_2): pg.a_2<ResponseModel<ExpenseModel>>

}
