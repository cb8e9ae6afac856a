/*
 * Talks to the withholding-tax document backend through a Retrofit interface built once in init,
 * which is the class's only state. Each public method turns its arguments into one API call and
 * enqueues it with a nested adapter callback. Arguments are prepared first: dates become ISO
 * strings, item offsets become page numbers, and JSON objects or models become UTF-8 JSON request
 * bodies. The adapters then unwrap the response, taking a page's list, its first item, or a share
 * link, and hand a value-or-error pair to the caller's ResultCallback. No method depends on
 * another having run first.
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
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.WithholdingTaxModel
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

class WithholdingTaxRepository(retrofit: ServiceConfig) : DocumentService<WithholdingTaxModel> {

    /**
     * Retrofit-generated client, assigned only in init and used by every request method.
     */
    private val service: WithholdingTaxApi

    /**
     * Extends RawResponseCallback rather than ResponseModelCallback, so the caller receives the
     * raw response body with no ResponseModel unwrapping.
     */
    class ExportCallback(val callback: ResultCallback<ResponseBody>) : RawResponseCallback<ResponseBody>() {
        override fun onResult(body: ResponseBody?, error: FlowException?) {
            callback.onResult(body, error)
        }
    }

    class BooleanCallback(val callback: ResultCallback<Boolean>) : ResponseModelCallback<Boolean>() {
        override fun onResult(value: Boolean?, error: FlowException?) {
            callback.onResult(value, error)
        }
    }

    /**
     * Sends the error only when no string arrived, so a non-null serial always reaches the caller
     * with a null error.
     */
    class DateNumberCallback(val callback: ResultCallback<String>) : ResponseModelCallback<String>() {
        override fun onResult(model: String?, error: FlowException?) {
            if (model != null) {
                callback.onResult(model, null)
            } else {
                callback.onResult(null, error)
            }
        }
    }

    class UpdateCallback(val callback: ResultCallback<WithholdingTaxModel>) : ResponseModelCallback<WithholdingTaxModel>() {
        override fun onResult(model: WithholdingTaxModel?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class CreateCallback(val callback: ResultCallback<WithholdingTaxModel>) : ResponseModelCallback<WithholdingTaxModel>() {
        override fun onResult(model: WithholdingTaxModel?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class DocumentNumberCallback(val callback: ResultCallback<String>) : ResponseModelCallback<String>() {
        override fun onResult(model: String?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    class StatusModelCallback(val callback: ResultCallback<WithholdingTaxModel>) : ResponseModelCallback<WithholdingTaxModel>() {
        override fun onResult(model: WithholdingTaxModel?, error: FlowException?) {
            callback.onResult(model, error)
        }
    }

    /**
     * Adapts a page response into a single document: the first list element wins and any further
     * elements are dropped.
     */
    class FirstDocumentCallback(val callback: ResultCallback<WithholdingTaxModel>) : ResponseModelCallback<PageDao<WithholdingTaxModel>>() {
        override fun onResult(model: PageDao<WithholdingTaxModel>?, error: FlowException?) {
            if (model != null) {
                if (model.list.size >= 1) {
                    callback.onResult(model.list[0], null)
                } else {
                    // A successful response with an empty list still fails, with its own
                    // FlowException, so callers never see null with a null error.
                    callback.onResult(null, FlowException("No Document after get by ID"))
                }
            }
            if (model == null) {
                callback.onResult(null, error)
            }
        }
    }

    /**
     * Reads the ResponseModel envelope itself: isStatus selects success, and on failure the
     * server's code and message become the FlowException.
     */
    class ShareLinkCallback(val callback: ResultCallback<String>) : RawResponseCallback<ResponseModel<ResultDao>>() {
        override fun onResult(model: ResponseModel<ResultDao>?, error: FlowException?) {
            if (model != null) {
                if (model.isStatus) {
                    // Expects data to be present whenever isStatus is true, because the !! throws
                    // a NullPointerException otherwise.
                    callback.onResult(model.data!!.link, null)
                } else {
                    callback.onResult(null, FlowException(model.code, model.message))
                }
            }
            if (model == null) {
                // The incoming error is not forwarded here; the caller gets a bare FlowException
                // with no code or message.
                callback.onResult(null, FlowException())
            }
        }
    }

    /**
     * A null page, which is the error case, yields a null list, whereas an empty page yields an
     * empty list.
     */
    class SearchCallback(val callback: ResultCallback<List<WithholdingTaxModel>>) : ResponseModelCallback<PageDao<WithholdingTaxModel>>() {
        override fun onResult(model: PageDao<WithholdingTaxModel>?, error: FlowException?) {
            callback.onResult(model?.list, error)
        }
    }

    class DocumentListCallback(val callback: ResultCallback<List<WithholdingTaxModel>>) : ResponseModelCallback<PageDao<WithholdingTaxModel>>() {
        override fun onResult(model: PageDao<WithholdingTaxModel>?, error: FlowException?) {
            callback.onResult(model?.list, error)
        }
    }

    init {
        // The converter and adapter factories are part of this builder, so every response body is
        // parsed with Gson.
        this.service = Retrofit.Builder()
                .baseUrl(retrofit.baseUrl)
                .client(retrofit.okHttpClient.createClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WithholdingTaxApi::class.java)
    }

    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        this.service.deleteWithholdingTax(id).enqueue(BooleanCallback(callback))
    }

    override fun getDocumentSerialByDate(queryDate: Calendar, callback: ResultCallback<String>) {
        // The calendar is sent as a string in the ISO date pattern from DateFormats, and only its
        // date part is formatted, per that pattern.
        this.service.updateDocumentSerial(DateUtils.formatCalendar(queryDate, DateFormats.getDateIsoPattern())).enqueue(DateNumberCallback(callback))
    }

    override fun getDocument(id: Int, callback: ResultCallback<WithholdingTaxModel>) {
        this.service.getWithholdingTax(id).enqueue(FirstDocumentCallback(callback))
    }

    override fun searchDocuments(query: String, pageIndex: Int, pageSize: Int, callback: ResultCallback<List<WithholdingTaxModel>>) {
        // Turns an item offset into a 1-based page number of 20 items
        val pageIndexFix: Int
        // For example, offsets 0 and 19 both give page 1, 20 gives page 2 and 45 gives 1 + 2 = 3;
        // pageSize is passed through unchanged.
        if (pageIndex == 0) {
            pageIndexFix = 1
        } else {
            pageIndexFix = 1 + pageIndex / 20
        }
        this.service.searchWithholdingTaxes(query, pageIndexFix, pageSize).enqueue(SearchCallback(callback))
    }

    override fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>) {
        // The JsonObject is sent verbatim through toString, and the result is the link that
        // ShareLinkCallback extracts, not a serial number.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
        // The call passes a full URL rather than a path relative to the base URL set in init.
        this.service.shareDocument("https://doc-api.example/withHoldingTax/sharedocument", requestBody).enqueue(ShareLinkCallback(callback))
    }

    override fun updateDocumentStatus(id: Int, status: DocumentStatusActions, callback: ResultCallback<WithholdingTaxModel>) {
        // The enum's getValue() is what goes over the wire, so the server sees that value and not
        // the enum name.
        this.service.updateWithholdingTaxStatus(id, status.getValue()).enqueue(StatusModelCallback(callback))
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        this.service.getLastDocumentSerial().enqueue(DocumentNumberCallback(callback))
    }

    override fun fetchPage(page: Int, pageCount: Int, callback: ResultCallback<List<WithholdingTaxModel>>) {
        // Turns an item offset into a 1-based page number of 20 items
        val pageFix = if (page == 0) 1 else 1 + page / 20
        this.service.listWithholdingTaxes(pageFix, pageCount).enqueue(DocumentListCallback(callback))
    }

    override fun exportDocument(model: WithholdingTaxModel, body: JsonObject, callback: ResultCallback<ResponseBody>) {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
        // The response goes to ExportCallback, so the caller receives the unparsed body rather
        // than a model.
        this.service.exportDocument("https://doc-api.example/withHoldingTax/ExportDocument", requestBody).enqueue(ExportCallback(callback))
    }

    override fun save(mode: ServiceMode, model: WithholdingTaxModel, callback: ResultCallback<WithholdingTaxModel>) {
        // The whole model is serialized with a new default Gson, so every field Gson can see is
        // sent, including id on create.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(model))
        when (mode) {
            // Update puts model.id in the request alongside the body, so the model must already
            // carry the server's id.
            ServiceMode.Update -> this.service.updateWithholdingTax(model.id, body).enqueue(UpdateCallback(callback))
            ServiceMode.Create -> this.service.createWithholdingTax(body).enqueue(CreateCallback(callback))
            else -> {
            }
        }
    }
}
