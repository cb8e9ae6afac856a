/*
 * Turns invoice operations from the document service interfaces into HTTP calls on a Retrofit API
 * that is built once per instance from the given ServiceConfig. Methods that send a body either
 * serialize a model with Gson or take a prepared JsonObject's text, then enqueue the call with a
 * small nested callback class. Each callback unwraps the decoded reply, for example by taking the
 * first item of a page or the link or data of a response envelope. It then forwards one value and
 * one error to the caller's ResultCallback. Calls share only the api instance.
 */
package app.document.service

import app.common.DateFormats
import app.common.DateUtils
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.util.Calendar

class InvoiceService(
    retrofit: ServiceConfig
) : PaymentDocumentService<InvoiceModel>, DocumentService<InvoiceModel> {

    /**
     * Built when the service is constructed, so every call uses the base URL and the client
     * created from the ServiceConfig given at that moment; Gson converts the typed request and
     * response bodies.
     */
    private val api: TaxInvoiceApi = retrofit2.Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .build()
        .create(TaxInvoiceApi::class.java)

    override fun addPayment(
        documentId: Long,
        model: IPaymentModel,
        callback: ResultCallback<InvoiceModel>
    ) {
        // The payment model is serialized with a new Gson instance into a UTF-8 JSON body, and the
        // reply is decoded as an InvoiceModel.
        api.addPayment(
            documentId,
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), com.google.gson.Gson().toJson(model))
        ).enqueue(SavePaymentCallback(callback))
    }

    /**
     * Pass-through: the caller receives exactly the model and error that ResponseModelCallback
     * reports.
     */
    class SavePaymentCallback(
        private val callback: ResultCallback<InvoiceModel>
    ) : ResponseModelCallback<InvoiceModel>() {
        override fun onResult(model: InvoiceModel?, e: FlowException?) {
            callback.onResult(model, e)
        }
    }

    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        api.deleteTaxInvoice(id).enqueue(DeleteCallback(callback))
    }

    class DeleteCallback(
        private val callback: ResultCallback<Boolean>
    ) : ResponseModelCallback<Boolean>() {
        override fun onResult(i: Boolean?, e: FlowException?) {
            callback.onResult(i, e)
        }
    }

    /**
     * queryDate is sent as text formatted by DateFormats.getDateIsoPattern().
     */
    override fun getDocumentSerialByDate(queryDate: Calendar, callback: ResultCallback<String>) {
        api.updateDocumentSerial(
            DateUtils.formatCalendar(queryDate, DateFormats.getDateIsoPattern())
        ).enqueue(UpdateSerialCallback(callback))
    }

    class UpdateSerialCallback(
        private val callback: ResultCallback<String>
    ) : ResponseModelCallback<String>() {
        override fun onResult(s: String?, e: FlowException?) {
            // A non-null serial is reported with a null error even if an error arrived alongside
            // it; only a null serial forwards the incoming error, which may itself be null.
            s?.let {
                callback.onResult(it, null)
            } ?: callback.onResult(null, e)
        }
    }

    override fun getDocument(id: Int, callback: ResultCallback<InvoiceModel>) {
        api.getTaxInvoice(id).enqueue(GetInvoiceCallback(callback))
    }

    /**
     * The lookup by id decodes as a page, so the single document has to be taken from the page's
     * list.
     */
    class GetInvoiceCallback(
        private val callback: ResultCallback<InvoiceModel>
    ) : ResponseModelCallback<PageDao<InvoiceModel>>() {
        override fun onResult(dao: PageDao<InvoiceModel>?, e: FlowException?) {
            dao?.let {
                // An empty list becomes a FlowException so a decoded but empty reply never reaches
                // the caller with both values null; a null page forwards the incoming error
                // instead.
                if (dao.list.isNotEmpty()) {
                    callback.onResult(dao.list[0], null)
                } else {
                    callback.onResult(null, FlowException("No Document after get by ID"))
                }
            } ?: callback.onResult(null, e)
        }
    }

    /**
     * Offset to page, traced: offsets 0 and 19 both give page 1, offset 20 gives 2, and offset 45
     * gives 3, because integer division drops the remainder; pageSize is sent unchanged.
     */
    override fun searchDocuments(
        query: String,
        page: Int,
        pageSize: Int,
        callback: ResultCallback<List<InvoiceModel>>
    ) {
        // item offset to 1-based page number, 20 items per page
        api.search(
            query,
            if (page == 0) 1 else 1 + (page / 20),
            pageSize
        ).enqueue(SearchCallback(callback))
    }

    /**
     * The page's list is forwarded as is, and a null page yields a null list together with the
     * incoming error.
     */
    class SearchCallback(
        private val callback: ResultCallback<List<InvoiceModel>>
    ) : ResponseModelCallback<PageDao<InvoiceModel>>() {
        override fun onResult(dao: PageDao<InvoiceModel>?, e: FlowException?) {
            callback.onResult(dao?.list, e)
        }
    }

    /**
     * Posts the prepared JsonObject to a fixed absolute address rather than a path under the base
     * URL, and ShareCallback reads the reply as a link string.
     */
    override fun getNextDocumentSerial(body: com.google.gson.JsonObject, callback: ResultCallback<String>) {
        api.submitDocument(
            "https://doc-api.service.example/taxInvoice/sharedocument",
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                body.toString()
            )
        ).enqueue(ShareCallback(callback))
    }

    class ShareCallback(
        private val callback: ResultCallback<String>
    ) : RawResponseCallback<ResponseModel<ResultDao>>() {
        /**
         * A true isStatus means success, and getData() must then be non-null because !! throws
         * otherwise. A false status carries the server's code and message. A null response passes
         * on the incoming error, or a FlowException with no details when there is none.
         */
        override fun onResult(model: ResponseModel<ResultDao>?, e: FlowException?) {
            model?.let {
                if (model.isStatus) {
                    callback.onResult(model.data!!.link, null)
                } else {
                    callback.onResult(
                        null, FlowException(model.code, model.message)
                    )
                }
            } ?: callback.onResult(null, e ?: FlowException())
        }
    }

    /**
     * The status action is sent as the string from getValue(), and the reply is decoded as the
     * invoice.
     */
    override fun updateDocumentStatus(
        id: Int, status: DocumentStatusActions, callback: ResultCallback<InvoiceModel>
    ) {
        api.updateTaxInvoiceStatus(
            id, status.getValue()
        ).enqueue(ChangeStatusCallback(callback))
    }

    class ChangeStatusCallback(
        private val callback: ResultCallback<InvoiceModel>
    ) : ResponseModelCallback<InvoiceModel>() {
        override fun onResult(model: InvoiceModel?, e: FlowException?) {
            callback.onResult(model, e)
        }
    }

    /**
     * Requests the last serial with no date parameter, unlike getDocumentSerialByDate.
     */
    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        api.getLastDocumentSerial().enqueue(LastSerialCallback(callback))
    }

    class LastSerialCallback(
        private val callback: ResultCallback<String>
    ) : ResponseModelCallback<String>() {
        override fun onResult(s: String?, e: FlowException?) {
            callback.onResult(s, e)
        }
    }

    /**
     * Uses the same offset-to-page mapping as searchDocuments, so offset 40 becomes page 3;
     * pageSize passes through unchanged.
     */
    override fun fetchPage(
        page: Int,
        pageSize: Int,
        callback: ResultCallback<List<InvoiceModel>>
    ) {
        // item offset to 1-based page number, 20 items per page
        api.get(
            if (page == 0) 1 else 1 + (page / 20),
            pageSize
        ).enqueue(ListCallback(callback))
    }

    class ListCallback(
        private val callback: ResultCallback<List<InvoiceModel>>
    ) : ResponseModelCallback<PageDao<InvoiceModel>>() {
        override fun onResult(dao: PageDao<InvoiceModel>?, e: FlowException?) {
            callback.onResult(dao?.list, e)
        }
    }

    /**
     * The JSON body is built before the mode is checked. Update addresses the invoice by
     * model.getId(), so for that mode the model must already carry its id. Create and Update each
     * use their own callback, and both pass the result through unchanged.
     */
    override fun save(mode: ServiceMode, model: InvoiceModel, callback: ResultCallback<InvoiceModel>) {
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            com.google.gson.Gson().toJson(model)
        )
        when (mode) {
            ServiceMode.Create -> {
                api.createTaxInvoice(
                    body
                ).enqueue(CreateCallback(callback))
            }
            ServiceMode.Update -> {
                api.updateTaxInvoice(
                    model.getId(),
                    body
                ).enqueue(UpdateCallback(callback))
            }
            else -> {}
        }
    }

    class CreateCallback(
        private val callback: ResultCallback<InvoiceModel>
    ) : ResponseModelCallback<InvoiceModel>() {
        override fun onResult(model: InvoiceModel?, e: FlowException?) {
            callback.onResult(model, e)
        }
    }

    class UpdateCallback(
        private val callback: ResultCallback<InvoiceModel>
    ) : ResponseModelCallback<InvoiceModel>() {
        override fun onResult(model: InvoiceModel?, e: FlowException?) {
            callback.onResult(model, e)
        }
    }

    /**
     * Posts the JsonObject to a fixed export address and keeps the reply raw, so the caller gets
     * the response body instead of a decoded model.
     */
    override fun exportDocument(model: InvoiceModel, body: com.google.gson.JsonObject, callback: ResultCallback<ResponseBody>) {
        api.uploadDocument(
            "https://doc-api.service.example/taxInvoice/ExportDocument",
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                body.toString()
            )
        ).enqueue(ExportCallback(callback))
    }

    class ExportCallback(
        private val callback: ResultCallback<ResponseBody>
    ) : RawResponseCallback<ResponseBody>() {
        /**
         * The ResponseBody is handed over unread, so reading and closing it falls to the caller,
         * as OkHttp requires.
         */
        override fun onResult(response: ResponseBody?, e: FlowException?) {
            callback.onResult(response, e)
        }
    }

    /**
     * Posts the JsonObject to a fixed slip address and returns the OnlineSlipModel held in the
     * response envelope.
     */
    fun createSocialSlip(model: InvoiceModel, body: com.google.gson.JsonObject, callback: ResultCallback<OnlineSlipModel>) {
        api.createOnlineSlip(
            "https://doc-api.service.example/taxInvoice/socialslip",
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                body.toString()
            )
        ).enqueue(SocialSlipCallback(callback))
    }

    class SocialSlipCallback(
        private val callback: ResultCallback<OnlineSlipModel>
    ) : RawResponseCallback<ResponseModel<OnlineSlipModel>>() {
        override fun onResult(
            model: ResponseModel<OnlineSlipModel>?,
            e: FlowException?
        ) {
            // Only the envelope's data is forwarded and its status, code and message are dropped,
            // so an envelope without data reaches the caller as null with whatever error came in.
            callback.onResult(model?.data, e)
        }
    }
}
