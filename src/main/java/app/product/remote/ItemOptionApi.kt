package app.product.remote

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.models.ResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A product option list (units or categories): pages of it and creating one entry. The code names
 * no path for these lists, so they sit beside /en/products, one segment each (UNITS, CATEGORIES).
 */
interface ItemOptionApi {
    @GET("/en/products/{options}")
    fun list(
        @Path("options") options: String,
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ResponseModel<PageDao<ItemOptionModel>>>

    @POST("/en/products/{options}")
    fun create(@Path("options") options: String, @Body option: ItemOptionModel): Call<ResponseModel<ItemOptionModel>>

    companion object {
        const val UNITS = "units"
        const val CATEGORIES = "categories"
    }
}
