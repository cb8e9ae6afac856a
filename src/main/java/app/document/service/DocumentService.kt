/*
 * Declares the callback-style operations that a remote data source for one document type T offers,
 * on top of RemoteDataSource<T>. Each method returns nothing and reports its result only through
 * the ResultCallback it is given, so the caller has to act inside that callback.
 */
package app.document.service

import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ResultCallback
import okhttp3.ResponseBody
import com.google.gson.JsonObject
import java.util.Calendar

interface DocumentService<T : IBaseDocumentModel> : RemoteDataSource<T> {

    fun getDocument(id: Int, callback: ResultCallback<T>)


    /**
     * currentPage and pageSize pick the page, and the matching documents arrive as a plain list.
     */
    fun searchDocuments(searchString: String, currentPage: Int, pageSize: Int, callback: ResultCallback<List<T>>)


    fun getNextDocumentSerial(body: JsonObject, callback: ResultCallback<String>)

    fun getDocumentSerialByDate(publishedOn: Calendar, callback: ResultCallback<String>)


    fun exportDocument(document: T, documentRepository: JsonObject, callback: ResultCallback<ResponseBody>)


    fun updateDocumentStatus(id: Int, status: DocumentStatusActions, callback: ResultCallback<T>)

    fun getLastDocumentSerial(callback: ResultCallback<String>)

    fun deleteById(id: Int, callback: ResultCallback<Boolean>)

}
