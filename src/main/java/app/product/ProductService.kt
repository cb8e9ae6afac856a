/*
 * Declares the remote product operations on top of RemoteDataSource, namely a paged fetch by name
 * and deletion by id, with each reporting its result through a ResultCallback.
 */
package app.product

import com.mirovia.android.models.ProductModel
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ResultCallback

interface ProductService : RemoteDataSource<ProductModel>{
    fun  fetchProducts(name: String, currentPage: Int, limit: Int, callback: ResultCallback<List<ProductModel>>)

    fun deleteById(id: Int, callback: ResultCallback<Boolean>)
}
