/*
 * Wraps the cash-invoice HTTP API behind the callback-based DocumentService and
 * PaymentDocumentService contracts. One Retrofit proxy is built at construction from the
 * ServiceConfig base URL and OkHttp client, with Gson conversion and an RxJava2 call adapter.
 * Operations build path or query arguments or a JSON RequestBody, enqueue the call, and let one of
 * the nested adapter classes reshape the response for the caller's ResultCallback. Those adapters
 * unwrap pages to their list, pick single items out of pages or ResponseModel wrappers, and turn
 * missing data into FlowException, with results delivered asynchronously.
 */
package app.document.service

import app.common.DateFormats
import app.common.DateUtils
import app.common.formatCalendar
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.CashInvoiceModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.Calendar

class CashInvoiceRepository(retrofit: ServiceConfig) : DocumentService<CashInvoiceModel>, PaymentDocumentService<CashInvoiceModel> {

    private val api: CashInvoiceApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(CashInvoiceApi::class.java)


    override fun fetchPage(page: Int,  limit: Int,callback: ResultCallback<List<CashInvoiceModel>>) {
        // The API pages by 20 items and starts counting at 1
        val offset = if (page == 0) {
            1
        } else {
            1 + page / 20
        }
        // ListCallback keeps only PageDao.list and drops any paging metadata the response carries.
        api.getCashInvoices(offset, limit).enqueue(ListCallback(callback))
    }

    override fun getDocument(id: Int, callback: ResultCallback<CashInvoiceModel>) {
        // The single-item endpoint answers with a page, and FindByIdCallback picks its first
        // entry.
        api.getCashInvoice(id).enqueue(FindByIdCallback(callback))
    }

    override fun searchDocuments(query: String, page: Int,limit: Int, callback: ResultCallback<List<CashInvoiceModel>>) {
        // Same item-count-to-page mapping as fetchPage: page 40 gives offset 3.
        val offset = if (page == 0) {
            1
        } else {
            1 + page / 20
        }
        api.searchCashInvoices(query, offset, limit).enqueue(PageListCallback(callback))
    }

    override fun addPayment(id: Long, model: IPaymentModel, callback: ResultCallback<CashInvoiceModel>) {
        // A new Gson instance serializes the payment model into the JSON body on every call, and
        // SaveCallback hands the returned invoice to the caller unchanged.
        api.addPayment(id, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), com.google.gson.Gson().toJson(model))).enqueue(SaveCallback(callback))
    }

    fun createSocialSlip(model: CashInvoiceModel, body: com.google.gson.JsonObject, callback: ResultCallback<OnlineSlipModel>) {
        // The JsonObject is sent as its JSON text, and a full URL string is passed rather than a
        // path relative to the base URL; SocialSlipCallback hands back only ResponseModel.data.
        api.createOnlineSlip("https://doc-api.example/cashInvoice/socialslip", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).enqueue(SocialSlipCallback(callback))
    }

    override fun exportDocument(model: CashInvoiceModel, body: com.google.gson.JsonObject, callback: ResultCallback<ResponseBody>) {
        // The response is passed on as a raw ResponseBody rather than a parsed model, so reading
        // and closing it falls to the receiving callback.
        api.exportPdf("https://doc-api.example/cashInvoice/ExportDocument", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
            .enqueue(ExportCallback(callback))
    }

    override fun save(mode: ServiceMode, model: CashInvoiceModel, callback: ResultCallback<CashInvoiceModel>) {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), com.google.gson.Gson().toJson(model))
        // Any ServiceMode other than Create or Update sends no request and never invokes the
        // callback.
        when (mode) {
            ServiceMode.Create -> api.createCashInvoice(body).enqueue(CreateCallback(callback))
            // Update addresses the invoice by model.id in addition to sending the full serialized
            // model.
            ServiceMode.Update -> api.updateCashInvoice(model.id, body).enqueue(UpdateCallback(callback))
            else -> {}
        }
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        api.getLastSerial().enqueue(StringCallback(callback))

    }

    override fun getNextDocumentSerial(body: com.google.gson.JsonObject, callback: ResultCallback<String>) {
        // Posts the caller's JSON to the sharedocument endpoint; the String result is the link
        // field of the response data, as unpacked by ShareCallback.
        api.shareDocument("https://doc-api.example/cashInvoice/sharedocument",
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
            .enqueue(ShareCallback(callback))
    }

    override fun getDocumentSerialByDate(queryDate: Calendar, callback: ResultCallback<String>) {
        // The date is rendered with the ISO date pattern from DateFormats before being sent, and
        // NextNumberCallback forwards the server's string.
        api.updateDocumentSerial(DateUtils.formatCalendar(queryDate, DateFormats.getDateIsoPattern()))
            .enqueue(NextNumberCallback(callback))
    }

    override fun updateDocumentStatus(id: Int, status: DocumentStatusActions, callback: ResultCallback<CashInvoiceModel>) {
        // The status travels as whatever getValue() returns for that enum value.
        api.updateStatus(id, status.getValue()).enqueue(UpdateStatusCallback(callback))
    }

    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        api.deleteCashInvoice(id).enqueue(DeleteCallback(callback))
    }

    /**
     * ListCallback and PageListCallback behave identically: each forwards the page's list, or
     * null, together with the error.
     */
    class ListCallback(private val callback: ResultCallback<List<CashInvoiceModel>>) : ResponseModelCallback<PageDao<CashInvoiceModel>>() {
        override fun onResult(dao: PageDao<CashInvoiceModel>?, error: FlowException?) {
            callback.onResult(dao?.list, error)
        }
    }

    /**
     * Exactly one branch fires. A non-empty page yields its first element and drops any incoming
     * error. An empty page yields a FlowException. A null page forwards the original error, which
     * may itself be null.
     */
    class FindByIdCallback(private val callback: ResultCallback<CashInvoiceModel>) : ResponseModelCallback<PageDao<CashInvoiceModel>>() {
        override fun onResult(dao: PageDao<CashInvoiceModel>?, error: FlowException?) {
            if (dao != null) {
                if (dao.list.isNotEmpty()) {
                    callback.onResult(dao.list[0], null)
                } else {
                    callback.onResult(null, FlowException("No Document after get by ID"))
                }
            }
            if (dao == null) {
                callback.onResult(null, error)
            }
        }
    }

    class PageListCallback(private val callback: ResultCallback<List<CashInvoiceModel>>) : ResponseModelCallback<PageDao<CashInvoiceModel>>() {
        override fun onResult(dao: PageDao<CashInvoiceModel>?, error: FlowException?) {
            callback.onResult(dao?.list, error)
        }
    }

    /**
     * SaveCallback, CreateCallback, UpdateCallback, UpdateStatusCallback and DeleteCallback each
     * pass model and error straight through, one type per endpoint.
     */
    class SaveCallback(private val callback: ResultCallback<CashInvoiceModel>) : ResponseModelCallback<CashInvoiceModel>() {
        override fun onResult(model: CashInvoiceModel?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class CreateCallback(private val callback: ResultCallback<CashInvoiceModel>) : ResponseModelCallback<CashInvoiceModel>() {
        override fun onResult(model: CashInvoiceModel?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class UpdateCallback(private val callback: ResultCallback<CashInvoiceModel>) : ResponseModelCallback<CashInvoiceModel>() {
        override fun onResult(model: CashInvoiceModel?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class ExportCallback(private val callback: ResultCallback<ResponseBody>) : RawResponseCallback<ResponseBody>() {
        override fun onResult(body: ResponseBody?, error: FlowException?) {
            callback.onResult(body, error)
        }
    }

    class StringCallback(private val callback: ResultCallback<String>) : ResponseModelCallback<String>() {
        override fun onResult(model: String?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class SocialSlipCallback(private val callback: ResultCallback<OnlineSlipModel>) : RawResponseCallback<ResponseModel<OnlineSlipModel>>() {
        override fun onResult(model: ResponseModel<OnlineSlipModel>?, error: FlowException?) {
            callback.onResult(model?.data, error)
        }
    }

    /**
     * Reads a ResponseModel wrapper. When isStatus is true it returns data.link, and data must be
     * non-null because of the !! assertion. When isStatus is false, code and message become a
     * FlowException. A null model yields a bare FlowException, and the incoming error is not
     * passed on.
     */
    class ShareCallback(private val callback: ResultCallback<String>) : RawResponseCallback<ResponseModel<ResultDao>>() {
        override fun onResult(model: ResponseModel<ResultDao>?, error: FlowException?) {

            if (model != null) {
                if (model.isStatus) {
                    callback.onResult(model.data!!.link, null)
                } else {
                    callback.onResult(null, FlowException(model.code, model.message))
                }
            }
            if (model == null) {
                callback.onResult(null, FlowException())
            }
        }
    }

    /**
     * A non-null serial is delivered with the error cleared; a null serial forwards the error as
     * received.
     */
    class NextNumberCallback(private val callback: ResultCallback<String>) : ResponseModelCallback<String>() {
        override fun onResult(serial: String?, error: FlowException?) {
            if (serial != null) {
                callback.onResult(serial, null)
            }
            if (serial == null) {
                callback.onResult(null, error)
            }
        }
    }

    class UpdateStatusCallback(private val callback: ResultCallback<CashInvoiceModel>) : ResponseModelCallback<CashInvoiceModel>() {
        override fun onResult(cashInvoiceModel: CashInvoiceModel?, error: FlowException?) {
            callback.onResult(cashInvoiceModel, error)
        }
    }

    class DeleteCallback(private val callback: ResultCallback<Boolean>) : ResponseModelCallback<Boolean>() {
        override fun onResult(result: Boolean?, error: FlowException?) {
            callback.onResult(result, error)
        }
    }

}
