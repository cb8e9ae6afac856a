/*
 * Wraps the quotation endpoints of a billing API behind the DocumentService contract, plus two
 * quotation-only lookups. Each method builds a request (a JSON body, an id, a page number or a
 * formatted date) and enqueues it on the shared Retrofit client. Its callback then reduces the
 * reply to one value or a FlowException for the caller's ResultCallback. The only state is the API
 * proxy built at construction, so the methods can be called in any order and run independently.
 */
package app.document.service

import app.common.DateFormats
import app.common.DateUtils
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.data.CustomDocumentModel
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Call
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Calendar

/**
 * Builds its own Retrofit client from the ServiceConfig base URL and OkHttp client, so every API
 * call here returns a Retrofit Call parsed with Gson.
 */
class QuotationService(retrofit: ServiceConfig) : DocumentService<QuotationModel> {

    /**
     * Created once per service and reused by every method. The converter decodes replies into the
     * model types, while each method here still enqueues a plain Call.
     */
    private val api: QuotationApi = Retrofit.Builder()
            .baseUrl(retrofit.baseUrl)
            .client(retrofit.okHttpClient.createClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QuotationApi::class.java)

    override fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>) {

        // The JsonObject is sent as its string form in a UTF-8 JSON body, the same encoding the
        // other body-sending methods use.
        val call = api
                .submitDocument(
                        "https://api.billing.example/quotation/sharedocument",
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
        call.enqueue(object : RawResponseCallback<ResponseModel<ResultDao>>() {
            // A response with isStatus false becomes a FlowException carrying the server code and
            // message. A null response passes on the incoming exception, or a bare FlowException
            // when none arrived.
            override fun onResult(nextDocumentNumber: ResponseModel<ResultDao>?, exception: FlowException?) {
                nextDocumentNumber?.let {
                    if (!nextDocumentNumber.isStatus) {
                        callback.onResult(null, FlowException(nextDocumentNumber.code, nextDocumentNumber.message))
                    } else {
                        // On success the serial the caller receives is the link field of the
                        // returned data, not a separate number field.
                        callback.onResult(nextDocumentNumber.data!!.link, null)
                    }
                } ?: callback.onResult(null, exception ?: FlowException())
            }
        })

    }

    /**
     * The reply is handed on as a raw ResponseBody, unparsed, together with any exception. The
     * model argument is not read when building the request.
     */
    override fun exportDocument(model: QuotationModel, body: JsonObject, callback: ResultCallback<ResponseBody>) {
        val call: Call<ResponseBody> = api
                .uploadDocument(
                        "https://api.billing.example/quotation/ExportDocument",
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
        call.enqueue(object : RawResponseCallback<ResponseBody>() {
            override fun onResult(value: ResponseBody?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    fun requestSocialSlip(model: QuotationModel, body: JsonElement, callback: ResultCallback<OnlineSlipModel>) {

        val call: Call<ResponseModel<OnlineSlipModel>> = api
                .createOnlineSlip(
                        "https://api.billing.example/quotation/socialslip",
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
        // Only the data part of the wrapped reply is forwarded. The wrapper's own status and
        // message are not examined here, so a reply without data reaches the caller as null.
        call.enqueue(object : RawResponseCallback<ResponseModel<OnlineSlipModel>>() {
            override fun onResult(value: ResponseModel<OnlineSlipModel>?, exception: FlowException?) {
                callback.onResult(value?.data, exception)
            }
        })
    }

    fun getByCustomDocuments(id: Int, customDocumentModels: List<CustomDocumentModel>, callback: ResultCallback<QuotationModel>) {

        // Each custom document contributes its value as text, and these are joined into a
        // bracketed list. For example, values 3 and 7 give "[3,7]", and an empty list gives "[]".
        val ids = customDocumentModels.map {
            it.value.toString()
        }

        val data = ids.joinToString(",", "[", "]")

        // The reply is a page, and only its first entry is returned. An empty page is turned into
        // a FlowException so the caller never gets null without an error.
        api.getQuotationCustomData(id, data).enqueue(object : ResponseModelCallback<PageDao<QuotationModel>>() {
            override fun onResult(value: PageDao<QuotationModel>?, exception: FlowException?) {
               value?.let {
                   if (value.list.isEmpty()) {
                       callback.onResult(null, FlowException("No Document after get by ID"))
                   } else {
                       callback.onResult(value.list[0], null)
                   }
               } ?: callback.onResult(null, exception)
            }
        })
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        api.getLastDocumentSerial().enqueue(object : ResponseModelCallback<String>() {
            override fun onResult(value: String?, exception: FlowException?) {
                callback.onResult(value, exception)
            }
        })
    }

    override fun getDocumentSerialByDate(queryDate: Calendar, callback: ResultCallback<String>) {
        // The date is sent as a string in the ISO pattern from DateFormats, so the server receives
        // only what that pattern keeps of the Calendar.
        val date = DateUtils.formatCalendar(queryDate, DateFormats.getDateIsoPattern())
        api.updateDocumentSerial(date).enqueue(object : ResponseModelCallback<String>() {
            override fun onResult(nextDocumentNumber: String?, exception: FlowException?) {
                // Unlike getNextDocumentSerial, no fallback FlowException is created here. A null
                // value is paired with whatever exception arrived.
                nextDocumentNumber?.let {
                    callback.onResult(nextDocumentNumber, null)
                } ?: callback.onResult(null, exception)
            }
        })
    }


    override fun save(mode: ServiceMode, model: QuotationModel, callback: ResultCallback<QuotationModel>) {

        // The model is serialized once with a fresh Gson before branching, so Create and Update
        // send identical JSON.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(model))
        when (mode) {
            ServiceMode.Create -> api.createQuotation(requestBody).enqueue(object : ResponseModelCallback<QuotationModel>() {
                override fun onResult(value: QuotationModel?, exception: FlowException?) {
                    callback.onResult(value, exception)
                }
            })

            ServiceMode.Update -> {
                // Update also passes the model's id next to the body, so the model must already
                // carry the id of an existing quotation.
                val id = model.id
                api.updateQuotation(id, requestBody).enqueue(object : ResponseModelCallback<QuotationModel>() {
                    override fun onResult(value: QuotationModel?, exception: FlowException?) {
                        callback.onResult(value, exception)
                    }
                })
            }

        }


    }

    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        api.deleteQuotation(id).enqueue(object : ResponseModelCallback<Boolean>() {
            override fun onResult(delete: Boolean?, exception: FlowException?) {
                callback.onResult(delete, exception)
            }
        })
    }

    /**
     * The offset is counted in items and the API expects pages. For example, offset 40 with
     * pageSize 20 gives page 3. The offset-0 branch yields 1, the same result as the formula.
     */
    override fun fetchPage(offset: Int, pageSize: Int, callback: ResultCallback<List<QuotationModel>>) {


        // Convert the item offset into a 1-based page number of pageSize items
        val page = if (offset == 0) 1 else 1 + (offset / pageSize)
        api.get(page, pageSize).enqueue(object : ResponseModelCallback<PageDao<QuotationModel>>() {
            override fun onResult(dao: PageDao<QuotationModel>?, exception: FlowException?) {
                // Only the list of the page is passed on. A missing page gives the caller a null
                // list alongside the exception.
                callback.onResult(dao?.list, exception)
            }
        })
    }

    override fun getDocument(id: Int, callback: ResultCallback<QuotationModel>) {
        // The lookup by id also comes back as a page. The first entry is taken, and an empty page
        // becomes an error, matching getByCustomDocuments.
        api.getQuotation(id).enqueue(object : ResponseModelCallback<PageDao<QuotationModel>>() {
            override fun onResult(dao: PageDao<QuotationModel>?, exception: FlowException?) {
                dao?.let {
                    if (dao.list.isEmpty()) {
                        callback.onResult(null, FlowException("No Document after get by ID"))
                    } else {
                        callback.onResult(dao.list[0], null)
                    }

                } ?: callback.onResult(null, exception)

            }
        })
    }

    override fun searchDocuments(query: String, offset: Int, pageSize: Int, callback: ResultCallback<List<QuotationModel>>) {
        // This uses the same offset-to-page mapping as fetchPage. For example, with a page size of
        // 20, offset 45 gives 1 + 45 / 20 = 3, and offset 0 gives page 1.
        val page = if (offset == 0) 1 else 1 + (offset / pageSize)
        api.search(query,page,pageSize).enqueue(object : ResponseModelCallback<PageDao<QuotationModel>>() {
            override fun onResult(dao: PageDao<QuotationModel>?, exception: FlowException?) {
                callback.onResult(dao?.list, exception)
            }
        })
    }

    override fun updateDocumentStatus(id: Int, status: DocumentStatusActions, callback: ResultCallback<QuotationModel>) {
        // The status action is sent as its getValue() form rather than the enum itself. The caller
        // gets back the quotation the server returns after the change.
        api.updateQuotationStatus(id, status.getValue()).enqueue(object : ResponseModelCallback<QuotationModel>() {
            override fun onResult(model: QuotationModel?, exception: FlowException?) {
                callback.onResult(model, exception)
            }
        })
    }

}
