package app.product.remote

import app.network.callback.ResponseModelCallback
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Retrofit

/**
 * Pages and creates the entries of one product option list on the core API.
 */
open class ItemOptionService(retrofit: ServiceConfig, private val options: String) : RemoteDataSource<ItemOptionModel> {

    private val service: ItemOptionApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(ItemOptionApi::class.java)

    override fun fetchPage(page: Int, pageSize: Int, callback: ResultCallback<List<ItemOptionModel>>) {
        service.list(options, page, pageSize).enqueue(object : ResponseModelCallback<PageDao<ItemOptionModel>>() {
            override fun onResult(t: PageDao<ItemOptionModel>?, exception: FlowException?) {
                callback.onResult(t?.list, exception)
            }
        })
    }

    /**
     * The screens only create entries, so Create is the one mode that sends a request.
     */
    override fun save(mode: ServiceMode, model: ItemOptionModel, callback: ResultCallback<ItemOptionModel>) {
        if (mode != ServiceMode.Create) return
        service.create(options, model).enqueue(object : ResponseModelCallback<ItemOptionModel>() {
            override fun onResult(t: ItemOptionModel?, exception: FlowException?) {
                callback.onResult(t, exception)
            }
        })
    }
}

/** The units a product is counted in. */
class UnitOptionService(retrofit: ServiceConfig) : ItemOptionService(retrofit, ItemOptionApi.UNITS)

/** The categories a product is filed under. */
class CategoryOptionService(retrofit: ServiceConfig) : ItemOptionService(retrofit, ItemOptionApi.CATEGORIES)
