/*
 * Retrofit endpoint that loads the JalroTix manifest JSON into a JalroTixModel.
 */
package app.dorreria

import com.mirovia.android.models.JalroTixModel
import retrofit2.Call
import retrofit2.http.GET

interface JalroTixApi {
    @GET("https://cdn.example/manifest/sales-demo.json")
    fun fetchJalroTix(): Call<JalroTixModel>
}
