/*
 * Connects the purchase-order operations of PaymentDocumentService to a Retrofit API, and reports
 * each outcome through a ResultCallback as a value-or-FlowException pair. Models and
 * caller-supplied JSON objects are serialized into JSON request bodies. Single-document and list
 * reads arrive as PageDao pages, which are unwrapped to their first element or to their list.
 * Calls return once the request is enqueued, and results reach the callback later. Sharing and
 * export post their bodies to fixed absolute addresses rather than to the configured base URL.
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
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.PurchaseOrderModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.Calendar

/**
 * The ServiceConfig supplies both the base URL and the factory for the OkHttp client that carries
 * every request below.
 */
class PurchaseOrderService(retrofit: ServiceConfig) :
    PaymentDocumentService<PurchaseOrderModel> {
    /**
     * The API proxy is built once per service instance. Gson converts the bodies and the RxJava2
     * adapter is registered, but the methods here use enqueue, so their results arrive
     * asynchronously.
     */
    private val api = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(PurchaseOrderApi::class.java)

    override fun save(
        mode: ServiceMode,
        model: PurchaseOrderModel,
        callback: ResultCallback<PurchaseOrderModel>
    ) {
        // The whole model is serialized with a new Gson instance, and the same body is used for
        // both create and update.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(model))
        // Only Create and Update send a request. Any other mode returns without ever invoking the
        // callback, so a caller waiting on it gets no result.
        when (mode) {
            ServiceMode.Create -> api.createPurchaseOrder(body)
                .enqueue(object : ResponseModelCallback<PurchaseOrderModel>() {
                    override fun onResult(model: PurchaseOrderModel?, e: FlowException?) {
                        callback.onResult(model, e)
                    }
                })

            // Update puts model.id into the request path, so the model must already carry the
            // server-assigned id.
            ServiceMode.Update -> api.updatePurchaseOrder(model.id, body)
                .enqueue(object : ResponseModelCallback<PurchaseOrderModel>() {
                    override fun onResult(model: PurchaseOrderModel?, e: FlowException?) {
                        callback.onResult(model, e)
                    }
                })

            else -> {}
        }
    }

    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        api.deletePurchaseOrder(id)
            .enqueue(object : ResponseModelCallback<Boolean>() {
                override fun onResult(result: Boolean?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }

    override fun getDocumentSerialByDate(queryDate: Calendar, callback: ResultCallback<String>) {
        // The calendar is formatted with the ISO date pattern before it is sent as the query
        // value.
        api.updateDocumentSerial(DateUtils.formatCalendar(queryDate, DateFormats.getDateIsoPattern()))
            .enqueue(object : ResponseModelCallback<String>() {
                override fun onResult(result: String?, e: FlowException?) {
                    // The error is forwarded only when no serial came back. If the server returned
                    // a string, the callback gets that string with a null error, even if an
                    // exception was also reported.
                    if (result == null) {
                        callback.onResult(null, e)
                    } else {
                        callback.onResult(result, null)
                    }
                }
            })
    }

    override fun getDocument(id: Int, callback: ResultCallback<PurchaseOrderModel>) {
        api.getPurchaseOrder(id)
            .enqueue(object : ResponseModelCallback<PageDao<PurchaseOrderModel>>() {
                override fun onResult(
                    result: PageDao<PurchaseOrderModel>?,
                    e: FlowException?
                ) {
                    // A lookup by id still arrives as a page, and only its first entry is used. An
                    // empty page becomes a FlowException, so callers never see a null model paired
                    // with a null error here.
                    if (result == null) {
                        callback.onResult(null, e)
                    } else {
                        if (result.list.isNotEmpty()) {
                            callback.onResult(result.list[0], null)
                        } else callback.onResult(
                            null,
                            FlowException("No Document after get by ID")
                        )
                    }
                }
            })
    }

    override fun addPayment(
        id: Long,
        model: IPaymentModel,
        callback: ResultCallback<PurchaseOrderModel>
    ) {
        TODO("not implemented")
    }

    override fun searchDocuments(
        query: String,
        offset: Int,
        limit: Int,
        callback: ResultCallback<List<PurchaseOrderModel>>
    ) {
        // Pages are 1-based and hold 20 documents each
        val page = if (offset == 0) 1 else 1 + offset / 20
        // With the fixed divisor of 20, offsets 0 and 19 both give page 1, offset 20 gives page 2
        // and offset 45 gives page 3. The limit is passed through unchanged and never affects the
        // page number.
        api.search(query, page, limit)
            .enqueue(object : ResponseModelCallback<PageDao<PurchaseOrderModel>>() {
                override fun onResult(
                    result: PageDao<PurchaseOrderModel>?,
                    e: FlowException?
                ) {
                    // A missing page yields a null list alongside the reported error. Otherwise
                    // the page's list, possibly empty, is passed on together with whatever error
                    // accompanied it.
                    callback.onResult(if (result == null) null else result.list, e)
                }
            })
    }

    override fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>) {
        // The caller's JSON object is sent as its string form, with no further processing.
        val requestBody = RequestBody.create(MediaType.parse(
            "application/json; charset=utf-8"
        ), body.toString())
        api.submitDocument("https://doc-api.service.example/purchaseOrder/sharedocument", requestBody)
            .enqueue(object : RawResponseCallback<ResponseModel<ResultDao>>() {
                // The response is read as a raw envelope. A null envelope becomes a FlowException
                // with no details. A true isStatus yields the link from the envelope's data, and a
                // false one becomes a FlowException built from the envelope's code and message.
                override fun onResult(model: ResponseModel<ResultDao>?, e: FlowException?) {
                    if (model == null) {
                        callback.onResult(null, FlowException())
                    } else {
                        if (model.isStatus) {
                            callback.onResult(model.data!!.link, null)
                        } else {
                            callback.onResult(null, FlowException(model.code, model.message))
                        }
                    }
                }
            })
    }

    override fun updateDocumentStatus(
        id: Int,
        status: DocumentStatusActions,
        callback: ResultCallback<PurchaseOrderModel>
    ) {
        // The status action is converted with getValue() into the value sent to the server. The
        // callback then receives whatever model the server returns.
        api.updatePurchaseOrderStatus(id, status.getValue())
            .enqueue(object : ResponseModelCallback<PurchaseOrderModel>() {
                override fun onResult(model: PurchaseOrderModel?, e: FlowException?) {
                    callback.onResult(model, e)
                }
            })
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        // No arguments are sent, and both the serial and the error are passed straight through.
        api.getLastDocumentSerial()
            .enqueue(object : ResponseModelCallback<String>() {
                override fun onResult(result: String?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }

    override fun fetchPage(
        offset: Int,
        limit: Int,
        callback: ResultCallback<List<PurchaseOrderModel>>
    ) {
        // Pages are 1-based and hold 20 documents each
        val page = if (offset == 0) 1 else 1 + offset / 20
        // The same page arithmetic as in searchDocuments applies, so offset 60 requests page 4
        // with the given limit.
        api.get(page, limit)
            .enqueue(object : ResponseModelCallback<PageDao<PurchaseOrderModel>>() {
                override fun onResult(
                    result: PageDao<PurchaseOrderModel>?,
                    e: FlowException?
                ) {
                    callback.onResult(if (result == null) null else result.list, e)
                }
            })
    }

    override fun exportDocument(model: PurchaseOrderModel, body: JsonObject, callback: ResultCallback<ResponseBody>) {
        val requestBody = RequestBody.create(MediaType.parse(
            "application/json; charset=utf-8"
        ), body.toString())
        // The caller receives the raw OkHttp ResponseBody and, as OkHttp requires, must close it
        // after reading.
        api.uploadDocument("https://doc-api.service.example/purchaseOrder/ExportDocument", requestBody)
            .enqueue(object : RawResponseCallback<ResponseBody>() {
                override fun onResult(result: ResponseBody?, e: FlowException?) {
                    callback.onResult(result, e)
                }
            })
    }
}
