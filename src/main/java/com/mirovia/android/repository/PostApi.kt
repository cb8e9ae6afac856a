package com.mirovia.android.repository

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface PostApi {
    @POST
    fun postRequest(@Url url: String, @Body data: RequestBody): Call<ResponseBody>
}
