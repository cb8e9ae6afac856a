package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.BillingNoteModel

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

interface BillingNoteApi {
    /**
     * The id fills the {id} segment; the reply carries only a Boolean.
     */
    @b_2("/en/billing-notes/{id}")
    fun deleteBillingNote(@s_2("id") id: Int): pg.a_2<ResponseModel<Boolean>>

    @o_2("/en/billing-notes")
    fun createBillingNote(@a_2 body: h0_2): pg.a_2<ResponseModel<BillingNoteModel>>

    @p_2("/en/billing-notes/{id}")
    fun updateBillingNote(
        @s_2("id") id: Int,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<BillingNoteModel>>

    @f_2("/en/billing-notes/last-document-serial")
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
    @f_2("/en/billing-notes")
    fun searchBillingNotes(
        @t_2("searchString") searchString: String,
        @t_2("currentPage") currentPage: Int, @t_2("pageSize") pageSize: Int,
        @t_2("filter") filter: String = "[]"
    ): pg.a_2<ResponseModel<PageDao<BillingNoteModel>>>

    @o_2
    fun shareDocument(
        @y_2 url: String,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<ResultDao>>

    /**
     * publishedOn is sent as text, so callers must format the date first.
     */
    @f_2("/en/billing-notes/update-document-serial")
    fun updateDocumentSerial(@t_2("publishedOn") publishedOn: String): pg.a_2<ResponseModel<String>>

    /**
     * The status string becomes a path segment.
     */
    @o_2("/en/billing-notes/{id}/status-key/{status}")
    fun updateStatus(
        @s_2("id") id: Int,
        @s_2("status") status: String
    ): pg.a_2<ResponseModel<BillingNoteModel>>

    /**
     * Even for a single id, the reply is wrapped in a PageDao.
     */
    @f_2("/en/billing-notes/{id}")
    fun getBillingNote(@s_2("id") id: Int): pg.a_2<ResponseModel<PageDao<BillingNoteModel>>>

    /**
     * filter defaults to the literal "[]", as in searchBillingNotes.
     */
    @f_2("/en/billing-notes")
    fun getBillingNotes(
        @t_2("currentPage") currentPage: Int, @t_2("pageSize") pageSize: Int,
        @t_2("filter") filter: String = "[]"
    ): pg.a_2<ResponseModel<PageDao<BillingNoteModel>>>

    @o_2
    fun createOnlineSlip(
        @y_2 url: String,
        @a_2 body: h0_2
    ): pg.a_2<ResponseModel<OnlineSlipModel>>

}
