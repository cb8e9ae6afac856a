/*
 * Wraps a Retrofit client for billing notes behind the DocumentService contract. Each method
 * builds one call, enqueues it asynchronously and passes the parsed value and any FlowException on
 * to the caller's ResultCallback. Listing and search turn an item offset into a page number, while
 * create and update send the whole model as JSON. Sharing, slip creation and export post a
 * caller-built JsonObject to fixed absolute URLs through RawResponseCallback instead of
 * ResponseModelCallback. The only state is the api proxy, so the methods can be called in any
 * order.
 */
package app.document.service

import app.common.DateFormats
import app.common.DateUtils
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.ResultDao
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Retrofit
import java.util.Calendar

class BillingNoteRepository(config: ServiceConfig) : DocumentService<BillingNoteModel> {

    /**
     * Built once per repository from the config's base URL and HTTP client. Gson converts request
     * and response bodies, and the RxJava2 adapter is registered, but every call shown here is
     * enqueued with a callback.
     */
    private val api = Retrofit.Builder()
        .baseUrl(config.baseUrl)
        .client(config.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .build()
        .create(BillingNoteApi::class.java)

    override fun fetchPage(offset: Int, limit: Int, callback: ResultCallback<List<BillingNoteModel>>) {
        // Pages are 1-based and the divisor is a fixed 20, whatever limit is. Offset 0 or 19 gives
        // page 1, offset 20 gives page 2 and offset 45 gives page 3, while limit is sent
        // separately as the page size.
        val page = if (offset == 0) 1 else (offset / 20) + 1
        api.getBillingNotes(page, limit)
            .enqueue(object : ResponseModelCallback<PageDao<BillingNoteModel>>() {
                override fun onResult(dao: PageDao<BillingNoteModel>?, error: FlowException?) {
                    // dao?.getList() gives null when no page was parsed, so the caller sees a null
                    // list together with the error.
                    callback.onResult(dao?.getList(), error)
                }
            })
    }

    override fun searchDocuments(search: String, offset: Int, limit: Int, callback: ResultCallback<List<BillingNoteModel>>) {
        // Uses the same offset-to-page mapping as fetchPage, so plain and searched paging move in
        // step.
        val page = if (offset == 0) 1 else (offset / 20) + 1
        api.searchBillingNotes(search, page, limit)
            .enqueue(object : ResponseModelCallback<PageDao<BillingNoteModel>>() {
                override fun onResult(dao: PageDao<BillingNoteModel>?, error: FlowException?) {
                    callback.onResult(dao?.getList(), error)

                }
            })
    }

    override fun save(mode: ServiceMode, note: BillingNoteModel, callback: ResultCallback<BillingNoteModel>) {
        // The entire model, id included, becomes the JSON body for both create and update.
        val jsonImg = Gson().toJson(note)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonImg)
        // Any mode other than Create or Update falls to the empty branch, so no request is made
        // and the callback is never invoked.
        when (mode) {
            ServiceMode.Create -> {
                api.createBillingNote(body)
                    .enqueue(object : ResponseModelCallback<BillingNoteModel>() {
                        override fun onResult(dao: BillingNoteModel?, error: FlowException?) {
                            callback.onResult(dao, error)
                        }
                    })
            }
            ServiceMode.Update -> {
                // Update sends note.id as well as the body.
                api.updateBillingNote(note.id, body)
                    .enqueue(object : ResponseModelCallback<BillingNoteModel>() {
                        override fun onResult(dao: BillingNoteModel?, error: FlowException?) {
                            callback.onResult(dao, error)
                        }
                    })
            }
            else -> { /* No-op */ }
        }
    }

    override fun getDocument(id: Int, callback: ResultCallback<BillingNoteModel>) {
        // A lookup by id comes back as a page, and only its first item is used.
        api.getBillingNote(id).enqueue(object : ResponseModelCallback<PageDao<BillingNoteModel>>() {
            override fun onResult(dao: PageDao<BillingNoteModel>?, error: FlowException?) {
                if (dao != null) {
                    if (dao.getList().isNotEmpty()) {
                        callback.onResult(dao.getList().first(), null)
                    }
                    else {
                        // An empty page counts as a failure, with a FlowException made here, even
                        // when the call itself reported no error.
                        callback.onResult(null, FlowException("No Document after get by ID"))
                    }
                }
                else {
                    callback.onResult(null, error)
                }
            }
        })
    }

    override fun updateDocumentStatus(id: Int, documentAction: DocumentStatusActions, callback: ResultCallback<BillingNoteModel>) {
        // The action is sent in its getValue() form, and the server's updated model is returned as
        // is.
        api.updateStatus(id, documentAction.getValue()).enqueue(object : ResponseModelCallback<BillingNoteModel>() {
            override fun onResult(model: BillingNoteModel?, error: FlowException?) {
                callback.onResult(model, error)
            }
        })
    }

    /**
     * Uses an expression body, so the method returns whatever enqueue returns.
     */
    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) =
        api.deleteBillingNote(id).enqueue(object: ResponseModelCallback<Boolean>() {
            override fun onResult(result: Boolean?, error: FlowException?) {
                callback.onResult(result, error)
            }
        })

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        api.getLastSerial().enqueue(object: ResponseModelCallback<String>() {
            override fun onResult(model: String?, error: FlowException?) {
                callback.onResult(model, error)
            }
        })
    }

    /**
     * Posts the caller's JSON to the share endpoint and reports the link from the response data as
     * its string result.
     */
    override fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val data = RequestBody.create(mediaType, body.toString())
        api.shareDocument("https://doc-api.example/billingNote/sharedocument", data)
            .enqueue(object : RawResponseCallback<ResponseModel<ResultDao>>() {
                override fun onResult(model: ResponseModel<ResultDao>?, error: FlowException?) {
                    model?.also {
                        // A false isStatus becomes a FlowException built from the response code
                        // and message. A null model gives a bare FlowException, and the error
                        // passed to onResult is not forwarded.
                        if (it.isStatus) {
                            callback.onResult(it.data!!.link, null)
                        }
                        else {
                            callback.onResult(null, FlowException(it.code, it.message))
                        }
                    } ?:
                    callback.onResult(null, FlowException())
                }
            })
    }

    /**
     * Posts the caller-built body to the social slip endpoint and delivers the response's data,
     * which is null when there is no model.
     */
    fun createSocialSlip(note: BillingNoteModel, body: JsonObject, callback: ResultCallback<OnlineSlipModel>) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val data = RequestBody.create(mediaType, body.toString())
        api.createOnlineSlip("https://doc-api.example/billingNote/socialslip", data)
            .enqueue(object : RawResponseCallback<ResponseModel<OnlineSlipModel>>() {
                override fun onResult(model: ResponseModel<OnlineSlipModel>?, error: FlowException?) {
                    callback.onResult(model?.data, error)
                }
            })
    }

    override fun getDocumentSerialByDate(queryDate: Calendar, callback: ResultCallback<String>) {
        // The calendar is formatted with the ISO date pattern before it is sent.
        val date = DateUtils.formatCalendar(queryDate, DateFormats.getDateIsoPattern())
        api.updateDocumentSerial(date).enqueue(object: ResponseModelCallback<String>() {
            override fun onResult(model: String?, error: FlowException?) {
                // Any non-null serial is reported as success with a null error, and otherwise the
                // call's error is forwarded.
                model?.also {
                    callback.onResult(it, null)
                } ?: callback.onResult(null, error)
            }
        })
    }

    override fun exportDocument(note: BillingNoteModel, body: JsonObject, callback: ResultCallback<ResponseBody>) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val data = RequestBody.create(mediaType, body.toString())
        // The raw ResponseBody is handed over unread, so reading it and closing it are left to the
        // caller.
        api.exportPdf("https://doc-api.example/billingNote/ExportDocument", data)
            .enqueue(object : RawResponseCallback<ResponseBody>() {
                override fun onResult(model: ResponseBody?, error: FlowException?) {
                    callback.onResult(model, error)
                }
            })
    }

}
