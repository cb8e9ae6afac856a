/*
 * Performs receipt create, update, delete, fetch, search, paging, status changes, serial lookups,
 * slip submission and export over a Retrofit client built from ServiceConfig. Each method is
 * asynchronous: it serialises its input to a JSON RequestBody where needed, enqueues one call, and
 * hands the outcome to the caller's ResultCallback as a value and FlowException pair. Calls
 * wrapped in ResponseModelCallback forward its parsed result. Those wrapped in RawResponseCallback
 * receive the full ResponseModel or raw body and pick out the field themselves. Paged endpoints
 * are unwrapped from PageDao before anything is returned.
 */
package app.document.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.common.DateFormats
import app.common.formatCalendar
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Calendar

/**
 * ReceiptRepository implements PaymentDocumentService, DocumentService
 *
 * @property api ReceiptApi For Call API
 *
 */
class ReceiptRepository(retrofit: ServiceConfig) : PaymentDocumentService<ReceiptModel>,
    DocumentService<ReceiptModel> {

    /**
     * Constructed once per repository; every method below shares this api instance.
     */
    private val api = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ReceiptApi::class.java)

    /**
     * The payment is serialised with a fresh Gson and posted against documentId, and the reply is
     * handed back as a ReceiptModel parsed by ResponseModelCallback.
     */
    override fun addPayment(
        documentId: Long, model: IPaymentModel,
        callback: ResultCallback<ReceiptModel>
    ) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, Gson().toJson(model))
        api.addPayment(documentId, requestBody)
            .enqueue(object : ResponseModelCallback<ReceiptModel>() {
                override fun onResult(result: ReceiptModel?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }

    /**
     * The Boolean is whatever the delete endpoint's response carries; it is forwarded without any
     * check here.
     */
    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        api.deleteReceipt(id)
            .enqueue(object : ResponseModelCallback<Boolean>() {
                override fun onResult(result: Boolean?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }

    override fun getDocumentSerialByDate(
        queryDate: Calendar,
        callback: ResultCallback<String>
    ) {
        // The date is sent as text in DateFormats' ISO date pattern, not as a Calendar, so only
        // the date part of queryDate reaches the server.
        val documentDate = queryDate.formatCalendar(DateFormats.getDateIsoPattern())
        api.updateDocumentSerial(documentDate)
            .enqueue(object : ResponseModelCallback<String>() {
                override fun onResult(result: String?, e: FlowException?) {
                    // A non-null result is passed on with a null error even if e was also set;
                    // otherwise only the error is forwarded.
                    if (result != null)
                        callback.onResult(result, null)
                    else
                        callback.onResult(null, e)
                }
            })
    }

    override fun getDocument(id: Int, serviceCallBack: ResultCallback<ReceiptModel>) {
        api.getReceipt(id)
            .enqueue(object : ResponseModelCallback<PageDao<ReceiptModel>>() {
                override fun onResult(result: PageDao<ReceiptModel>?, e: FlowException?) {
                    // The single-receipt endpoint answers with a page, and its first list entry is
                    // the receipt. An empty page is reported as an error rather than as a null
                    // success.
                    if (result != null)
                        if (result.list.isNotEmpty())
                            serviceCallBack.onResult(result.list[0], null)
                        else
                            serviceCallBack.onResult(null, FlowException("No Document after get by ID"))
                    else
                        serviceCallBack.onResult(null, e)
                }
            })
    }

    override fun searchDocuments(
        query: String, offset: Int, pageSize: Int,
        callback: ResultCallback<List<ReceiptModel>>
    ) {
        // Turns an item offset into a 1-based page with a fixed divisor of 20, whatever pageSize
        // is. Offset 0 gives page 1, 19 gives 1, 20 gives 2, and 45 gives 3 (45 / 20 = 2, plus 1).
        val page: Int = when (offset) {
            0 -> 1
            else -> (offset / 20) + 1
        }
        api.search(query, page, pageSize)
            .enqueue(object : ResponseModelCallback<PageDao<ReceiptModel>>() {
                override fun onResult(result: PageDao<ReceiptModel>?, e: FlowException?) {
                    // A null page yields a null list together with whatever error was reported.
                    callback.onResult(result?.list, e)
                }
            })
    }

    override fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // The JsonObject is sent verbatim through toString rather than through Gson, and the call
        // goes to a fixed absolute address instead of a base-URL endpoint.
        val requestBody = RequestBody.create(mediaType, body.toString())
        api.submitDocument("https://doc-api.example/receipt/sharedocument", requestBody)
            .enqueue(object : RawResponseCallback<ResponseModel<ResultDao>>(){
                override fun onResult(model: ResponseModel<ResultDao>?, e: FlowException?) {
                    if (model != null) {
                        // When the status flag is set, the link inside data is returned. Otherwise
                        // the server's code and message become the FlowException, and a missing
                        // response yields a FlowException with no details.
                        if (model.isStatus)
                            callback.onResult(model.data!!.link, null)
                        else
                            callback.onResult(null, FlowException(model.code, model.message))
                    } else {
                        callback.onResult(null, FlowException())
                    }
                }
            })
    }

    override fun updateDocumentStatus(
        id: Int, status: DocumentStatusActions,
        callback: ResultCallback<ReceiptModel>
    ) {
        // The status enum is converted with getValue before sending, so the request carries that
        // value.
        api.updateReceiptStatus(id, status.getValue())
            .enqueue(object : ResponseModelCallback<ReceiptModel>() {
                override fun onResult(result: ReceiptModel?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        // Forwards result and error unchanged, unlike getDocumentSerialByDate, which drops the
        // error whenever a value is present.
        api.getLastDocumentSerial()
            .enqueue(object : ResponseModelCallback<String>() {
                override fun onResult(result: String?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }

    /**
     * Create posts to the create endpoint, and Update addresses the receipt by model.id, so that
     * id must identify an existing receipt on the server. Any other ServiceMode sends no request
     * and never invokes the callback.
     */
    override fun save(
        mode: ServiceMode, model: ReceiptModel,
        callback: ResultCallback<ReceiptModel>
    ) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, Gson().toJson(model))
        when (mode) {
            ServiceMode.Create ->
                api.createReceipt(requestBody)
                    .enqueue(object : ResponseModelCallback<ReceiptModel>() {
                        override fun onResult(result: ReceiptModel?, e: FlowException?) {
                            callback.onResult(result, e)
                        }
                    })
            ServiceMode.Update ->
                api.updateReceipt(model.id, requestBody)
                    .enqueue(object : ResponseModelCallback<ReceiptModel>() {
                        override fun onResult(result: ReceiptModel?, e: FlowException?) {
                            callback.onResult(result, e)
                        }
                    })
            else -> {
                //NoAction
            }
        }
    }

    override fun fetchPage(offset: Int, pageSize: Int, callback: ResultCallback<List<ReceiptModel>>) {
        // Same offset-to-page conversion as searchDocuments: offset 40 with any pageSize requests
        // page 3.
        val page: Int = when (offset) {
            0 -> 1
            else -> (offset / 20) + 1
        }
        api.get(page, pageSize)
            .enqueue(object : ResponseModelCallback<PageDao<ReceiptModel>>() {
                override fun onResult(result: PageDao<ReceiptModel>?, e: FlowException?) {
                    callback.onResult(result?.list, e)
                }
            })
    }

    fun submitSocialSlip(model: ReceiptModel, body: JsonObject, serviceCallBack: ResultCallback<OnlineSlipModel>) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, body.toString())
        // Posts the JSON body to a fixed absolute address and returns only the data part of the
        // response, or null together with the error.
        api.createOnlineSlip("https://doc-api.example/receipt/socialslip", requestBody)
            .enqueue(object : RawResponseCallback<ResponseModel<OnlineSlipModel>>() {
                override fun onResult(
                    result: ResponseModel<OnlineSlipModel>?,
                    e: FlowException?
                ) {
                    serviceCallBack.onResult(result?.data, e)
                }
            })
    }

    override fun exportDocument(
        model: ReceiptModel, body: JsonObject,
        callback: ResultCallback<ResponseBody>
    ) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, body.toString())
        // The raw ResponseBody is handed to the caller as is, so reading the exported content is
        // left to the caller; this method never reads it.
        api.uploadDocument("https://doc-api.example/receipt/ExportDocument", requestBody)
            .enqueue(object : RawResponseCallback<ResponseBody>() {
                override fun onResult(result: ResponseBody?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }
}
