package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.CashInvoiceModel

import df.h0_2
import df.j0_2

import rg.a_2
import rg.b_2
import rg.f_2
import rg.o_2
import rg.p_2
import rg.s_2
import rg.t_2
import rg.y_2

interface CashInvoiceApi {
    /**
     * The id fills the {id} segment; the reply carries only a Boolean.
     */
    @b_2("/en/cash-invoices/{id}")
    fun deleteCashInvoice(@s_2("id") id: Int): pg.a_2<ResponseModel<Boolean>>

    @o_2("/en/cash-invoices")
    fun createCashInvoice(@a_2 body: h0_2): pg.a_2<ResponseModel<CashInvoiceModel>>

    @p_2("/en/cash-invoices/{id}")
    fun updateCashInvoice(
        @s_2("id") id: Int,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<CashInvoiceModel>>

    @f_2("/en/cash-invoices/last-document-serial")
    fun getLastSerial(): pg.a_2<ResponseModel<String>>

    /**
     * The annotation has no path, so the caller supplies the full address in url. The reply is the
     * raw body type, not a ResponseModel.
     */
    @o_2
    fun exportPdf(
        @y_2 url: String,
        @a_2 body: h0_2
    ): pg.a_2<j0_2>

    /**
     * filter defaults to the literal "[]", so callers that don't filter can leave it out.
     */
    @f_2("/en/cash-invoices")
    fun searchCashInvoices(
        @t_2("searchString") searchString: String,
        @t_2("currentPage") currentPage: Int, @t_2("pageSize") pageSize: Int,
        @t_2("filter") filter: String = "[]"
    ): pg.a_2<ResponseModel<PageDao<CashInvoiceModel>>>

    @o_2
    fun shareDocument(
        @y_2 url: String,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<ResultDao>>

    @f_2("/en/cash-invoices/update-document-serial")
    fun updateDocumentSerial(@t_2("publishedOn") publishedOn: String): pg.a_2<ResponseModel<String>>

    @o_2("/en/cash-invoices/{id}/status-key/{status}")
    fun updateStatus(
        @s_2("id") id: Int,
        @s_2("status") status: String
    ): pg.a_2<ResponseModel<CashInvoiceModel>>

    /**
     * Even for a single id, the reply is wrapped in a PageDao.
     */
    @f_2("/en/cash-invoices/{id}")
    fun getCashInvoice(@s_2("id") id: Int): pg.a_2<ResponseModel<PageDao<CashInvoiceModel>>>

    @f_2("/en/cash-invoices")
    fun getCashInvoices(
        @t_2("currentPage") currentPage: Int, @t_2("pageSize") pageSize: Int,
        @t_2("filter") filter: String = "[]"
    ): pg.a_2<ResponseModel<PageDao<CashInvoiceModel>>>

    /**
     * documentId is a Long here, while the other endpoints take Int ids.
     */
    @o_2("/en/cash-invoices/{documentId}/payments")
    fun addPayment(
        @s_2("documentId") documentId: Long,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<CashInvoiceModel>>

    @o_2
    fun createOnlineSlip(
        @y_2 url: String,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<OnlineSlipModel>>
}
