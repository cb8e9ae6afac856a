/*
 * Implements the expense document service over HTTP by building its own Retrofit client from the
 * ServiceConfig and turning each operation into an enqueued call on ExpenseApi. Gson serializes
 * models and JSON objects into application/json request bodies, while file uploads go as
 * multipart. Each nested callback class receives the parsed response from ResponseModelCallback or
 * RawResponseCallback. It forwards a result or a FlowException to the caller's ResultCallback,
 * sometimes unwrapping a page list or a share link on the way. Only uploadFile is a suspend
 * function and returns its response directly.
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
import com.mirovia.android.models.ExpenseCategoryModel
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.util.Calendar

class ExpenseRemoteDataSource(retrofit : ServiceConfig): PaymentDocumentService<ExpenseModel> {
    /**
     * Built once per instance: a Retrofit with Gson conversion and the RxJava2 call adapter, using
     * the client returned by the ServiceConfig's createClient().
     */
    private val api =
        Retrofit.Builder()
            .baseUrl(retrofit.baseUrl)
            .client(retrofit.okHttpClient.createClient())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ExpenseApi::class.java)

    override fun save(
        mode: ServiceMode,
        model: ExpenseModel,
        callback: ResultCallback<ExpenseModel>
    ) {
        // Gson serializes the whole model, so every ExpenseModel field goes into the body for both
        // Create and Update.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  com.google.gson.Gson().toJson(model))

        // Only Create and Update send a request; any other mode does nothing, and the callback is
        // never called.
        when (mode) {
            ServiceMode.Create -> api.createExpense(requestBody).enqueue(CreateExpenseCallback(callback))
            // Update puts model.id in the path, so the model must already carry its server id.
            ServiceMode.Update -> api.updateExpense(model.id, requestBody).enqueue(
                UpdateExpenseCallback(callback))
            else -> {}
        }
    }

    override fun updateDocumentStatus(
        id: Int,
        status: DocumentStatusActions,
        callback: ResultCallback<ExpenseModel>,
    ) {
        // status.getValue() supplies the string sent for the chosen status action.
        api.updateExpenseStatus(id, status.getValue()).enqueue(ExpenseStatusCallback(callback))
    }

    fun getExpenseCategories(callback: ResultCallback<List<ExpenseCategoryModel>>) {
        api.getBusinessCategories().enqueue(ExpenseCategoryCallback(callback))
    }

    fun uploadAttachment(model: AttachmentModel, callback: ResultCallback<Boolean>) {
        // Wraps the single attachment in a one-element media array of {id, url, description}, with
        // model.name sent as the description.
        val mainModel = com.google.gson.JsonObject().apply {
            val array = com.google.gson.JsonArray().apply {
                val childModel = com.google.gson.JsonObject().apply {
                    addProperty("id", model.id)
                    addProperty("url", model.url)
                    addProperty("description", model.name)
                }
                add(childModel)
            }
            add("media", array)
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  mainModel.toString())

        api.deleteAttachment(requestBody).enqueue(AttachmentUploadCallback(callback))
    }

    class AttachmentUploadCallback(private val callback: ResultCallback<Boolean>): ResponseModelCallback<Boolean>() {
        /**
         * A non-null result is forwarded with no exception; when result is null, the exception is
         * forwarded instead, so the callback runs exactly once.
         */
        override fun onResult(result: Boolean?, exception: FlowException?) {
            result?.let {
                callback.onResult(it, null)
            }

            if(result == null) {
                callback.onResult(null, exception)
            }
        }

    }

    class LastSerialCallback(private val callback: ResultCallback<String>): ResponseModelCallback<String>() {
        override fun onResult(model: String?, exception: FlowException?) {
            callback.onResult(model, exception)
        }
    }

    override fun getLastDocumentSerial(callback: ResultCallback<String>) {
        api.getLastDocumentSerial().enqueue(LastSerialCallback(callback))
    }

    /**
     * Posts the JSON body to a fixed absolute URL that overrides the base URL;
     * ShareDocumentCallback turns the response into the link string delivered to callback.
     */
    override fun getNextDocumentSerial(body: com.google.gson.JsonObject, callback: ResultCallback<String>) {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  body.toString())
        api.submitDocument("https://doc-api.ledger.example/expense/sharedocument", requestBody).enqueue(
            ShareDocumentCallback(callback))
    }

    /**
     * Posts only body to a fixed absolute export URL; the ResponseBody comes back unparsed through
     * RawResponseCallback.
     */
    override fun exportDocument(model: ExpenseModel, body: com.google.gson.JsonObject, callback: ResultCallback<ResponseBody>) {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  body.toString())
        api.uploadDocument("https://doc-api.ledger.example/expense/ExportDocument", requestBody).enqueue(
            ExportDocumentCallback(callback))
    }

    override fun searchDocuments(query : String, offset: Int, pageSize: Int, callback: ResultCallback<List<ExpenseModel>>) {
        // Converts an item offset into a 1-based page with a fixed stride of 20, whatever pageSize
        // is: offset 0 gives page 1, offset 20 gives 2, and offset 45 gives 1 + 2 = 3.
        val pageIndex = if (offset == 0) 1 else 1 + (offset / 20)

        api.search(query, pageIndex, pageSize).enqueue(ExpenseSearchCallback(callback))
    }

    class ExpenseSearchCallback(private val callback: ResultCallback<List<ExpenseModel>>): ResponseModelCallback<PageDao<ExpenseModel>>() {
        override fun onResult(result: PageDao<ExpenseModel>?, exception: FlowException?) {
            // Only the page's list reaches the caller; a null page yields a null list along with
            // the exception.
            callback.onResult(result?.list, exception)
        }
    }

    /**
     * Receives the whole response body without ResponseModel unwrapping, as RawResponseCallback
     * does for ShareDocumentCallback too.
     */
    class ExportDocumentCallback(private val callback: ResultCallback<ResponseBody>): RawResponseCallback<ResponseBody>() {
        override fun onResult(result: ResponseBody?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }

    suspend fun uploadFile(
        documentId: Int,
        fileName: String,
        bytes: ByteArray,
        orderIndex: Int
    ): ResponseModel<List<AttachmentModel>> {
        val requestBody = RequestBody.create(
            MediaType.parse("image/*"), bytes
        )
        return api.updateAttachment(
            documentId,
            MultipartBody.Part.createFormData("file", fileName, requestBody),
            MultipartBody.Part.createFormData("orderNumber", "$orderIndex")
        )
    }

    override fun getDocument(documentId: Int, callback: ResultCallback<ExpenseModel>) {
        TODO("not implemented")
    }

    override fun addPayment(documentId: Long, body: IPaymentModel, callback: ResultCallback<ExpenseModel>) {
        // Gson.toJson on the IPaymentModel uses the object's runtime class, so the fields of the
        // concrete payment type are sent.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  com.google.gson.Gson().toJson(body))
        api.addPayment(documentId, requestBody).enqueue(ExpensePaymentCallback(callback))
    }

    override fun fetchPage(
        offset: Int,
        limit: Int,
        callback: ResultCallback<List<ExpenseModel>>,
    ) {
        // Uses the same offset-to-page rule as searchDocuments: the stride stays 20 even though
        // limit is sent as the page size, so offset 40 with limit 10 asks for page 3.
        val pageIndex = if (offset == 0) 1 else 1 + (offset / 20)
        api.get(pageIndex, limit).enqueue(ExpensePageCallback(callback))
    }

    class DeleteCallback(private val callback: ResultCallback<Boolean>): ResponseModelCallback<Boolean>() {
        override fun onResult(result: Boolean?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }

    class CreateExpenseCallback(private val callback: ResultCallback<ExpenseModel>): ResponseModelCallback<ExpenseModel>() {
        override fun onResult(result: ExpenseModel?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }

    class UpdateExpenseCallback(private val callback: ResultCallback<ExpenseModel>): ResponseModelCallback<ExpenseModel>() {
        override fun onResult(result: ExpenseModel?, exception: FlowException?) {

            callback.onResult(result, exception)
        }
    }


    class ExpenseCategoryCallback(private val callback: ResultCallback<List<ExpenseCategoryModel>>): ResponseModelCallback<List<ExpenseCategoryModel>>() {
        override fun onResult(result: List<ExpenseCategoryModel>?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }

    class ExpensePageCallback(private val callback: ResultCallback<List<ExpenseModel>>): ResponseModelCallback<PageDao<ExpenseModel>>() {
        override fun onResult(result: PageDao<ExpenseModel>?, exception: FlowException?) {
            callback.onResult(result?.list, exception)
        }
    }

    class ShareDocumentCallback(private val callback: ResultCallback<String>): RawResponseCallback<ResponseModel<ResultDao>>() {
        override fun onResult(result: ResponseModel<ResultDao>?, exception: FlowException?) {
            // A response with status set yields data.link, and data must be non-null or the !!
            // throws; otherwise code and message become a FlowException. A null response gets an
            // empty FlowException, and the incoming exception is not passed on.
            result?.let {
                if(it.isStatus) {
                    callback.onResult(it.data!!.link, null)
                } else {
                    callback.onResult(null, FlowException(it.code, it.message))
                }
            }

            if(result == null) {
                callback.onResult(null, FlowException())
            }
        }

    }


    /**
     * The Calendar is formatted with DateFormats.getDateIsoPattern() before it is sent.
     */
    override fun getDocumentSerialByDate(publishedOn: Calendar, callback: ResultCallback<String>) {
        // Sends the formatted date as publishedOn; the callback receives the serial string the
        // server returns.
        api.updateDocumentSerial(
            DateUtils.formatCalendar(
                publishedOn,
                DateFormats.getDateIsoPattern()
            )
        ).enqueue(UpdateSerialCallback(callback))
    }

    class UpdateSerialCallback(private val callback: ResultCallback<String>): ResponseModelCallback<String>() {
        override fun onResult(result: String?, exception: FlowException?) {
            // Works like AttachmentUploadCallback: a non-null serial is sent alone, otherwise the
            // exception is sent, so each response produces exactly one call.
            result?.let {
                callback.onResult(result, null)
            }

            if(result == null) {
                callback.onResult(null, exception)
            }
        }

    }

    class ExpensePaymentCallback(private val callback: ResultCallback<ExpenseModel>): ResponseModelCallback<ExpenseModel>() {
        override fun onResult(result: ExpenseModel?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }

    class ExpenseStatusCallback(
        private val callback: ResultCallback<ExpenseModel>,
    ): ResponseModelCallback<ExpenseModel>() {
        override fun onResult(result: ExpenseModel?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }


    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        // DeleteCallback forwards the server's Boolean and any exception unchanged.
        api.deleteExpense(id = id).enqueue(DeleteCallback(callback))
    }
}
