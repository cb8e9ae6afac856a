/*
 * Implements the purchase document service over a Retrofit PurchaseApi, built once from the given
 * ServiceConfig's base URL and OkHttp client with Gson conversion and an RxJava2 call adapter.
 * Every method starts one asynchronous request and reports back only through the caller's
 * ResultCallback, so none returns a value. Models are serialised with Gson into UTF-8 JSON bodies.
 * List endpoints return a PageDao whose list is unwrapped, and offsets are turned into 1-based
 * page numbers. Most responses go through ResponseModelCallback, while the share and export calls
 * use RawResponseCallback and pass full addresses to the API method.
 */
package app.document.service

import app.common.DateFormats
import app.common.formatCalendar
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.Calendar

/**
 * Apart from api the class keeps no state, and each request gets its own anonymous callback, so
 * concurrent calls share nothing here.
 */
class PurchaseRepository(retrofit: ServiceConfig) : PaymentDocumentService<PurchaseModel> {

    /**
     * Built in the constructor, so creating the repository also calls createClient on the config's
     * OkHttp setup; every method below goes through this proxy.
     */
    private val api: PurchaseApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(PurchaseApi::class.java)


    override fun addPayment(
        documentId: Long,
        model: IPaymentModel,
        callback: ResultCallback<PurchaseModel>
    ) {
        // A new Gson instance serialises the payment model for the document with the given id, and
        // the returned PurchaseModel or error is passed straight to the caller.
        val json = Gson().toJson(model)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        api.addPayment(documentId, body).enqueue(object : ResponseModelCallback<PurchaseModel>() {
            override fun onResult(model: PurchaseModel?, error: FlowException?) {
                callback.onResult(model, error)
            }
        })
    }

    /**
     * Both the Boolean result and the error are forwarded unchanged, so the caller must handle a
     * null result alongside the error.
     */
    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        api.deletePurchase(id).enqueue(object : ResponseModelCallback<Boolean>() {
            override fun onResult(
                result: Boolean?,
                error: FlowException?
            ) {
                callback.onResult(result, error)
            }
        })
    }

    override fun getDocumentSerialByDate(
        queryDate: Calendar,
        callback: ResultCallback<String>
    ) {
        // The calendar is formatted with the ISO date pattern from DateFormats before it is sent
        // as the query value.
        api.updateDocumentSerial(queryDate.formatCalendar(DateFormats.getDateIsoPattern()))
            .enqueue(object : ResponseModelCallback<String>() {
                override fun onResult(
                    s: String?,
                    error: FlowException?
                ) {
                    // A non-null serial is reported with a null error even if an error came with
                    // it; only a null serial passes the error on.
                    when (s) {
                        null -> callback.onResult(null, error)
                        else -> callback.onResult(s, null)
                    }
                }
            })
    }

    override fun getDocument(id: Int, callback: ResultCallback<PurchaseModel>) {
        api.getPurchase(id).enqueue(object : ResponseModelCallback<PageDao<PurchaseModel>>() {
            override fun onResult(
                dao: PageDao<PurchaseModel>?,
                error: FlowException?
            ) {
                when (dao) {
                    null -> callback.onResult(null, error)
                    else -> {
                        // A get-by-id answers with a page and only its first element is used, so
                        // an empty page becomes a FlowException rather than a null model with a
                        // null error.
                        if (dao.list.isNotEmpty()) {
                            callback.onResult(dao.list[0], null)
                        } else {
                            callback.onResult(
                                null,
                                FlowException("No Document after get by ID")
                            )
                        }
                    }
                }
            }
        })
    }

    override fun searchDocuments(
        query: String,
        offset: Int,
        limit: Int,
        callback: ResultCallback<List<PurchaseModel>>
    ) {
        // Pages are numbered from 1, 20 items per page
        val page = if (offset == 0) {
            1
        } else {
            // Integer division maps offsets to pages: offsets 0 to 19 give page 1, 20 gives page
            // 2, 45 gives page 3. The page size of 20 is fixed here and does not depend on limit.
            1 + offset / 20
        }
        api.search(query, page, limit)
            .enqueue(object : ResponseModelCallback<PageDao<PurchaseModel>>() {
                override fun onResult(
                    dao: PageDao<PurchaseModel>?,
                    error: FlowException?
                ) {
                    // A null page yields a null list together with whatever error was reported.
                    callback.onResult(dao?.list, error)
                }
            })
    }

    override fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>) {
        // The JsonObject body's string form is sent as is, declared as UTF-8 JSON.
        val requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
        // The response is parsed as a ResponseModel wrapping a ResultDao, and the string delivered
        // to the caller is that data's link field.
        api.submitDocument("https://doc-api.ledger.example/purchase/sharedocument", requestbody).enqueue(object : RawResponseCallback<ResponseModel<ResultDao>>() {
            override fun onResult(
                model: ResponseModel<ResultDao>?,
                error: FlowException?
            ) {
                // A missing model gives a bare FlowException, a true isStatus delivers data.link,
                // and a false isStatus turns the model's code and message into the error; the raw
                // callback's own error is not forwarded.
                when {
                    model == null -> callback.onResult(null, FlowException())
                    model.isStatus -> callback.onResult(model.data!!.link, null)
                    else -> callback.onResult(null, FlowException(model.code, model.message))
                }
            }
        })
    }

    override fun updateDocumentStatus(
        id: Int,
        status: DocumentStatusActions,
        callback: ResultCallback<PurchaseModel>
    ) {
        // The status action is converted with getValue before sending, and the PurchaseModel
        // returned by the server is passed on with the error.
        api.updatePurchaseStatus(id, status.getValue())
            .enqueue(object : ResponseModelCallback<PurchaseModel>() {
                override fun onResult(
                    model: PurchaseModel?,
                    error: FlowException?
                ) {
                    callback.onResult(model, error)
                }
            })
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        // Takes no parameters; the serial and error are forwarded unchanged.
        api.getLastDocumentSerial().enqueue(object : ResponseModelCallback<String>() {
            override fun onResult(
                s: String?,
                error: FlowException?
            ) {
                callback.onResult(s, error)
            }
        })
    }

    override fun fetchPage(
        offset: Int,
        limit: Int,
        callback: ResultCallback<List<PurchaseModel>>
    ) {
        // Pages are numbered from 1, 20 items per page
        val page = if (offset == 0) {
            1
        } else {
            // This is the same mapping as in searchDocuments, so offset 40 gives 1 + 2 = page 3.
            // The offset == 0 branch gives the same page as the formula.
            1 + offset / 20
        }
        api.get(page, limit)
            .enqueue(object : ResponseModelCallback<PageDao<PurchaseModel>>() {
                override fun onResult(
                    dao: PageDao<PurchaseModel>?,
                    error: FlowException?
                ) {
                    // A null page yields a null list, and the error passes through as reported.
                    callback.onResult(dao?.list, error)
                }
            })
    }

    override fun exportDocument(
        model: PurchaseModel,
        body: JsonObject,
        callback: ResultCallback<ResponseBody>
    ) {
        // The JsonObject body's string form is posted as UTF-8 JSON, and the raw ResponseBody
        // response is handed back unparsed.
        val requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
        // RawResponseCallback leaves the body unparsed; under OkHttp's rules the caller receiving
        // the ResponseBody must close it once read.
        api.uploadDocument("https://doc-api.ledger.example/purchase/ExportDocument", requestbody).enqueue(object : RawResponseCallback<ResponseBody>() {
            override fun onResult(result: ResponseBody?, error: FlowException?) {
                callback.onResult(result, error)
            }
        })
    }

    override fun save(mode: ServiceMode, model: PurchaseModel, callback: ResultCallback<PurchaseModel>) {
        // The body is built once before the mode check and reused by whichever branch runs.
        val json = Gson().toJson(model)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Create posts the serialised model to the create endpoint, and Update sends it with
        // model.id to the update endpoint; any other ServiceMode makes no request.
        when (mode) {
            ServiceMode.Create -> api.createPurchase(body)
                .enqueue(object : ResponseModelCallback<PurchaseModel>() {
                    override fun onResult(
                        model: PurchaseModel?,
                        error: FlowException?
                    ) {
                        callback.onResult(model, error)
                    }
                })
            ServiceMode.Update -> api.updatePurchase(model.id, body)
                .enqueue(object : ResponseModelCallback<PurchaseModel>() {
                    override fun onResult(
                        model: PurchaseModel?,
                        error: FlowException?
                    ) {
                        callback.onResult(model, error)
                    }
                })
            else -> Unit
        }
    }

}
