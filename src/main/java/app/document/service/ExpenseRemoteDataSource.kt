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

import df.b0_2
import df.c0_2
import df.h0_2
import df.j0_2

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.util.Calendar

/**
 * Remote source for expenses. Each call starts a request and reports back through one of the
 * adapter callbacks below, which turn responses into ResultCallback results.
 */
class ExpenseRemoteDataSource(retrofit : ServiceConfig): CrashlyticsLogManager<ExpenseModel> {
    /**
     * Built once per instance from the config's base URL and HTTP client, so every request in this
     * class shares them.
     */
    private val api =
        Retrofit.Builder()
            .d(retrofit.baseUrl)
            .g(retrofit.okHttpClient.a())
            .b(qg.a_2.f())
            .a(RxJava2CallAdapterFactory.d())
            .e()
            .create(ExpenseApi::class.java)

    override fun saveExpense(
        mode: ServiceMode,
        model: ExpenseModel,
        callback: ResultCallback<ExpenseModel>
    ) {
        // The model is sent as JSON text with an explicit UTF-8 content type.
        val requestBody = h0_2.d(b0_2.d("application/json; charset=utf-8"),  la.e_2().s(model))

        // Only Create and Update send anything. Any other mode returns without a request and never
        // invokes the callback.
        when (mode) {
            ServiceMode.Create -> api.createExpense(requestBody).q0(CreateExpenseCallback(callback))
            ServiceMode.Update -> api.updateExpense(model.id, requestBody).q0(
                UpdateExpenseCallback(callback))
            else -> {}
        }
    }

    override fun updateDocumentStatus(
        id: Int,
        status: DocumentStatusActions,
        callback: ResultCallback<ExpenseModel>,
    ) {
        // The status's value is sent, not the enum constant's name.
        api.updateExpenseStatus(id, status.value).q0(ExpenseStatusCallback(callback))
    }

    fun getExpenseCategories(callback: ResultCallback<List<ExpenseCategoryModel>>) {
        api.getBusinessCategories().q0(ExpenseCategoryCallback(callback))
    }

    fun uploadAttachment(model: AttachmentModel, callback: ResultCallback<Boolean>) {
        // The body holds one "media" array with a single entry built from the model. The model's
        // name goes under the "description" key.
        val mainModel = la.m_2().apply {
            val array = la.h_2().apply {
                val childModel = la.m_2().apply {
                    s("id", model.id)
                    t("url", model.url)
                    t("description", model.name)
                }
                r(childModel)
            }
            q("media", array)
        }

        val requestBody = h0_2.d(b0_2.d("application/json; charset=utf-8"),  mainModel.toString())

        api.deleteAttachment(requestBody).q0(AttachmentUploadCallback(callback))
    }

    /**
     * Invokes the callback exactly once: with the result and no exception, or with null and the
     * incoming exception.
     */
    class AttachmentUploadCallback(private val callback: ResultCallback<Boolean>): ResponseModelCallback<Boolean>() {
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
        api.getLastDocumentSerial().q0(LastSerialCallback(callback))
    }

    override fun getNextDocumentSerial(body: la.m_2, callback: ResultCallback<String>) {
        val requestBody = h0_2.d(b0_2.d("application/json; charset=utf-8"),  body.toString())
        api.shareDocument("https://doc-api.ledger.example/expense/sharedocument", requestBody).q0(
            ShareDocumentCallback(callback))
    }

    override fun exportDocument(model: ExpenseModel, body: la.m_2, callback: ResultCallback<j0_2>) {
        val requestBody = h0_2.d(b0_2.d("application/json; charset=utf-8"),  body.toString())
        api.uploadDocument("https://doc-api.ledger.example/expense/ExportDocument", requestBody).q0(
            ExportDocumentCallback(callback))
    }

    override fun searchDocuments(query : String, offset: Int, pageSize: Int, callback: ResultCallback<List<ExpenseModel>>) {
        // The page number assumes 20 rows per page whatever pageSize is. Offset 0 gives page 1,
        // offset 40 gives page 3, and offset 45 also gives page 3.
        val pageIndex = if (offset == 0) 1 else 1 + (offset / 20)

        api.searchExpenses(query, pageIndex, pageSize).q0(ExpenseSearchCallback(callback))
    }

    /**
     * Hands on only the page's list. A null page gives a null list along with the exception.
     */
    class ExpenseSearchCallback(private val callback: ResultCallback<List<ExpenseModel>>): ResponseModelCallback<PageDao<ExpenseModel>>() {
        override fun onResult(result: PageDao<ExpenseModel>?, exception: FlowException?) {
            callback.onResult(result?.list, exception)
        }
    }

    /**
     * The raw response body is passed through unchanged.
     */
    class ExportDocumentCallback(private val callback: ResultCallback<j0_2>): RawResponseCallback<j0_2>() {
        override fun onResult(result: j0_2?, exception: FlowException?) {
            callback.onResult(result, exception)
        }
    }

    /**
     * Suspends and returns the response itself instead of reporting through a callback.
     */
    suspend fun uploadFile(
        documentId: Int,
        fileName: String,
        bytes: ByteArray,
        orderIndex: Int
    ): ResponseModel<List<AttachmentModel>> {
        // The bytes are labelled with the wildcard image type whatever the file actually contains.
        val requestBody = h0_2.f(
            b0_2.d("image/*"), bytes
        )
        // The file goes in the "file" part under fileName. orderIndex is sent as its decimal text
        // in the "orderNumber" part.
        return api.updateAttachment(
            documentId,
            c0_2.b_2.c("file", fileName, requestBody),
            c0_2.b_2.b("orderNumber", "$orderIndex")
        )
    }

    override fun getDocument(documentId: Int, callback: ResultCallback<ExpenseModel>) {
        TODO("not implemented")
    }

    override fun addPayment(documentId: Long, body: IPaymentModel, callback: ResultCallback<ExpenseModel>) {
        // The payment is serialised to JSON the same way as saveExpense serialises the model.
        val requestBody = h0_2.d(b0_2.d("application/json; charset=utf-8"),  la.e_2().s(body))
        api.addPayment(documentId, requestBody).q0(ExpensePaymentCallback(callback))
    }

    override fun fetchPage(
        offset: Int,
        limit: Int,
        callback: ResultCallback<List<ExpenseModel>>,
    ) {
        // Uses the same fixed 20-row page size; limit does not affect the page number.
        val pageIndex = if (offset == 0) 1 else 1 + (offset / 20)
        api.getExpenses(pageIndex, limit).q0(ExpensePageCallback(callback))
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

    /**
     * Hands on only the page's list. A null page gives a null list along with the exception.
     */
    class ExpensePageCallback(private val callback: ResultCallback<List<ExpenseModel>>): ResponseModelCallback<PageDao<ExpenseModel>>() {
        override fun onResult(result: PageDao<ExpenseModel>?, exception: FlowException?) {
            callback.onResult(result?.list, exception)
        }
    }

    /**
     * Reduces the response to the share link, or to an error built from the response.
     */
    class ShareDocumentCallback(private val callback: ResultCallback<String>): RawResponseCallback<ResponseModel<ResultDao>>() {
        override fun onResult(result: ResponseModel<ResultDao>?, exception: FlowException?) {
            result?.let {
                if(it.isStatus) {
                    // A success status requires data to be present; the !! throws if the response
                    // has none.
                    callback.onResult(it.data!!.link, null)
                } else {
                    // A failure status is turned into a FlowException carrying the server's code
                    // and message.
                    callback.onResult(null, FlowException(it.code, it.message))
                }
            }

            // A null response is reported with a bare FlowException, and the exception argument is
            // not forwarded.
            if(result == null) {
                callback.onResult(null, FlowException())
            }
        }

    }


    /**
     * The Calendar is formatted with DateFormats.dateIsoPattern before it is sent.
     */
    override fun getDocumentSerialByDate(publishedOn: Calendar, callback: ResultCallback<String>) {
        api.updateDocumentSerial(
            DateUtils.formatCalendar(
                publishedOn,
                DateFormats.dateIsoPattern
            )
        ).q0(UpdateSerialCallback(callback))
    }

    /**
     * Invokes the callback exactly once: with the serial and no exception, or with null and the
     * incoming exception.
     */
    class UpdateSerialCallback(private val callback: ResultCallback<String>): ResponseModelCallback<String>() {
        override fun onResult(result: String?, exception: FlowException?) {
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


    override fun exists(id: Int, callback: ResultCallback<Boolean>) {
        api.deleteExpense(id = id).q0(DeleteCallback(callback))
    }
}
