package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.WithholdingTaxModel
import df.h0_2
import df.j0_2
import pg.a_2

interface WithholdingTaxApi {
    /**
     * filter defaults to the string "[]", so callers that omit it still send that value rather
     * than leaving the parameter out.
     */
    @rg.f_2(value = "/en/withholding-taxes")
    fun searchWithholdingTaxes(
        @rg.t_2("searchString") searchString: String,
        @rg.t_2("currentPage") currentPage: Int,
        @rg.t_2("pageSize") pageSize: Int,
        @rg.t_2("filter") filter: String = "[]"
    ): a_2<ResponseModel<PageDao<WithholdingTaxModel>>>

    /**
     * Fetching by id still yields a page wrapper, so the record has to be taken from its list.
     */
    @rg.f_2(value = "/en/withholding-taxes/{id}")
    fun getWithholdingTax(
        @rg.s_2("id") id: Int,
    ): a_2<ResponseModel<PageDao<WithholdingTaxModel>>>

    @rg.f_2(value = "/en/withholding-taxes")
    fun listWithholdingTaxes(
        @rg.t_2("currentPage") currentPage: Int,
        @rg.t_2("pageSize") pageSize: Int,
        @rg.t_2("filter") filter: String = "[]"
    ): a_2<ResponseModel<PageDao<WithholdingTaxModel>>>

    @rg.f_2(value = "/en/withholding-taxes/update-document-serial")
    fun updateDocumentSerial(
        @rg.t_2("publishedOn") publishedOn: String
    ): a_2<ResponseModel<String>>

    @rg.f_2(value = "/en/withholding-taxes/last-document-serial")
    fun getLastDocumentSerial(): a_2<ResponseModel<String>>

    @rg.k_2(value = "Content-Type: application/json")
    @rg.o_2(value = "/en/withholding-taxes")
    fun createWithholdingTax(
        @rg.a_2 body: h0_2
    ): a_2<ResponseModel<WithholdingTaxModel>>

    @rg.p_2(value = "/en/withholding-taxes/{id}")
    fun updateWithholdingTax(
        @rg.s_2("id") id: Int,
        @rg.a_2 body: h0_2
    ): a_2<ResponseModel<WithholdingTaxModel>>

    @rg.o_2(value = "/en/withholding-taxes/{id}/status-key/{status}")
    fun updateWithholdingTaxStatus(
        @rg.s_2("id") id: Int,
        @rg.s_2("status") status: String
    ): a_2<ResponseModel<WithholdingTaxModel>>

    @rg.b_2(value = "/en/withholding-taxes/{id}")
    fun deleteWithholdingTax(
        @rg.s_2("id") id: Int,
    ): a_2<ResponseModel<Boolean>>

    /**
     * These two take a full URL per call instead of a path under withholding-taxes. Export yields
     * the raw body type rather than a ResponseModel, so reading its contents is left to the
     * caller.
     */
    @rg.o_2
    fun shareDocument(
        @rg.y_2 url: String,
        @rg.a_2 body: h0_2
    ): a_2<ResponseModel<ResultDao>>

    @rg.o_2
    fun exportDocument(
        @rg.y_2 url: String,
        @rg.a_2 body: h0_2
    ): a_2<j0_2>

}
