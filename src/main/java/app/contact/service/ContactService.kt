/*
 * Declares asynchronous contact operations on top of RemoteDataSource. Each returns nothing and
 * later delivers its result or failure through a ResultCallback; search hands back the whole page,
 * while the two list methods hand back only items.
 */
package app.contact.service

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ResultCallback

interface ContactService<T> : RemoteDataSource<T> {

    fun deleteById(id: Int, callback: ResultCallback<Boolean>)

    fun search(query: String, callback: ResultCallback<PageDao<T>>)

    fun listFiltered(
            query: String,
            contactType: Int?,
            page: Int,
            pageSize: Int,
            callback: ResultCallback<List<T>>
    )

    fun listSorted(
            contactType: Int?,
            page: Int,
            pageSize: Int,
            callback: ResultCallback<List<T>>
    )
}
