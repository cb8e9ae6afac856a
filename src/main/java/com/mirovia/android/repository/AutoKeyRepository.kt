/*
 * Wraps the gallery, OCR and presigned-upload HTTP endpoints behind one Retrofit interface, built
 * once from the ServiceConfig's base URL and OkHttp client. Every call passes an absolute URL, so
 * requests go to two fixed hosts rather than the base URL. Methods come in three styles: enqueued
 * calls that hand their result to a ResultCallback, blocking calls that return directly and so
 * must run off the main thread, and GlobalScope coroutines that return a Job and switch to the
 * main dispatcher to report. The only state shared by all methods is the api instance.
 */
package com.mirovia.android.repository

import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.models.AddToAutoKeyBody
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadPreSignedUrlResponse
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.autokey.CreateAutoKeyRequestList
import com.mirovia.android.models.autokey.DeleteAutoKeyGalleryRequest
import com.mirovia.android.models.autokey.OCRModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.common.Base64Encoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

class AutoKeyRepository(private val retrofit: ServiceConfig) : AutoKeyRepository2 {
    private val api: AutoKeyApi = Retrofit.Builder()
            .baseUrl(retrofit.baseUrl)
            .client(retrofit.okHttpClient.createClient())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AutoKeyApi::class.java)

    interface AutoKeyApi {

        @GET
        fun getGalleryPage(@HeaderMap header: Map<String, String>, @Url url: String, @Query("currentPage") page: Int, @Query("pageSize") pageSize: Int): Call<ResponseModel<PageDao<AutoKeyImageModel>>>

        @GET
        fun getGallery(@HeaderMap header: Map<String, String>, @Url url: String): Call<ResponseModel<PageDao<AutoKeyImageModel>>>

        @POST
        fun deleteGallery(@HeaderMap header: Map<String, String>, @Url url: String, @Body request: DeleteAutoKeyGalleryRequest): Call<ResponseModel<Any>>

        @POST
        fun createGalleryList(@HeaderMap header: Map<String, String>, @Url url: String, @Body request: CreateAutoKeyRequestList): Call<ResponseModel<List<AutoKeyImageModel>>>

        // The response is typed Void because only the status of a presigned upload is used.
        @PUT
        fun uploadPresigned(@HeaderMap header: Map<String, String>, @Url url: String, @Body body: RequestBody): Call<Void>

        // Retrofit's @DELETE annotation allows no body, so a DELETE carrying a JSON array is
        // declared through @HTTP with hasBody set.
        @HTTP(method = "DELETE", hasBody = true)
        fun deleteInvoices(@HeaderMap header: Map<String, String>, @Url url: String, @Body list: RequestBody): Call<ResponseModel<Any>>

        @POST
        fun addGallery(@HeaderMap header: Map<String, String>, @Url url: String, @Body body: AddToAutoKeyBody): Call<ResponseModel<AutoKeyImageModel>>

        @GET
        fun getPresignedUrlSingle(@HeaderMap header: Map<String, String>, @Url url: String): Call<UploadPreSignedUrlResponse>

        @GET
        fun getOcrResultRaw(@HeaderMap header: Map<String, String>, @Url url: String): Call<OCRModel>

        @POST
        fun getPresignedUrlList(@HeaderMap header: Map<String, String>, @Url url: String, @Body body: RequestBody): Call<ResponseModel<PageDao<UploadPreSignedUrlResponse>>>
    }

    /**
     * Matches each image to an OCR result by comparing the image id with the Int in each pair,
     * using a linear scan per image. Images with no matching id are left out, so with image ids 1
     * and 2 and OCR only for id 2 the result holds one pair. A null images list gives an empty
     * result.
     */
    private fun pairImagesWithOcr(images: List<AutoKeyImageModel>?, responseOcr: List<Pair<Int, retrofit2.Response<OCRModel>>>?): MutableList<Pair<AutoKeyImageModel, OCRModel?>> {
        val pairs = mutableListOf<Pair<AutoKeyImageModel, OCRModel?>>()
        images?.forEach { img ->
            val size = responseOcr?.size ?: 0
            // only the first OCR result with a matching id is used
            for (i in 0 until size) {
                // The !! cannot throw here, because size is 0 when responseOcr is null and the
                // loop does not run.
                val ocr = responseOcr!![i]
                if (ocr.first == img.id) {
                    // body() is null for an error status, so a failed OCR lookup still pairs the
                    // image, with a null OCR model.
                    pairs.add(Pair(img, ocr.second.body()))
                    break
                }
            }
        }
        return pairs
    }

    override fun getGalleryPage(token: String, currentPage: Int, pageSize: Int, callback: ResultCallback<List<AutoKeyImageModel>>) {
        val header = hashMapOf("Authorization" to token)
        api.getGalleryPage(header, "https://api-core.books.example/th/autokey/gallery", currentPage, pageSize)
                .enqueue(object : ResponseModelCallback<PageDao<AutoKeyImageModel>>() {
                    override fun onResult(model: PageDao<AutoKeyImageModel>?, e: FlowException?) {
                        // Only the page's list reaches the caller; a null model gives a null list
                        // alongside whatever error came back.
                        callback.onResult(model?.list, e)
                    }
                })
    }

    override fun getGalleryItem(token: String, id: Int, callback: ResultCallback<AutoKeyImageModel>) {
        val header = hashMapOf("Authorization" to token)
        api.getGallery(header, "https://api-core.books.example/th/autokey/gallery/${id}")
                .enqueue(object : ResponseModelCallback<PageDao<AutoKeyImageModel>>() {
                    override fun onResult(model: PageDao<AutoKeyImageModel>?, e: FlowException?) {
                        // The single-item endpoint answers with a page, so the item is its first
                        // element, and an empty list yields null.
                        callback.onResult(model?.list?.firstOrNull(), e)
                    }
                })
    }

    override fun createAutoKeyImages(token: String, list: CreateAutoKeyRequestList): List<AutoKeyImageModel>? {
        val header = hashMapOf("Authorization" to token)
        header["content-type"] = "application/json"
        // Blocking: a network failure throws out of execute, while an error status or a missing
        // body returns null.
        return api.createGalleryList(header, "https://api-core.books.example/en/autokey/galleries", list).execute().body()?.data
    }

    override fun uploadPresignedImage(url: String, env: String, contentType: String, content: ByteArray, callback: ResultCallback<Boolean>) {
        // If MediaType.parse cannot read contentType it returns null, and the body is then sent
        // without a content type.
        val reqBody = RequestBody.create(MediaType.parse(contentType), content)
        // This header asks S3 to tag the stored object with the given stage.
        val header = hashMapOf("x-amz-tagging" to "stage=${env}")
        api.uploadPresigned(header, url, reqBody)
                .enqueue(object : RawResponseCallback<Void>() {
                    override fun onResult(model: Void?, e: FlowException?) {
                        // The result is true whatever happened, so callers must look at e to tell
                        // success from failure.
                        callback.onResult(true, e)
                    }
                })
    }

    /**
     * Fetches one gallery page, then starts one async OCR request per image and waits for them all
     * before pairing. An exception in any request surfaces at awaitAll and is caught below; an OCR
     * error status only yields a null body. The returned Job lets the caller cancel the whole
     * operation.
     */
    override fun getAutoKeyListWithOCR(token: String, page: Int, pageSize: Int, callback: ResultCallback<List<Pair<AutoKeyImageModel, OCRModel?>>>): Job {
        val header = hashMapOf("Authorization" to token)
        return GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = api.getGalleryPage(header, "https://api-core.books.example/th/autokey/gallery", page, pageSize).execute()
                // A null body or data leaves images null, which skips the OCR step and delivers an
                // empty list.
                val images = response.body()?.data?.list
                val ocrResults = images?.map { img ->
                    async(Dispatchers.IO) {
                        // The image name goes into the URL path only after Base64Encoder.encode;
                        // getOcrResult, by contrast, puts its name into the path unchanged.
                        val encoded = Base64Encoder.encode(img.name)
                        val ocrResponse = api.getOcrResultRaw(header, "https://autokey-api.books.example/invoice/result/$encoded").execute()
                        Pair(img.id, ocrResponse)
                    }
                }?.awaitAll()
                val combined = pairImagesWithOcr(images, ocrResults)
                // Results are switched to the main dispatcher so callbacks can touch UI state.
                withContext(Dispatchers.Main) {
                    callback.onResult(combined, null)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    callback.onResult(null, FlowException(e.toString()))
                }
            }
        }
    }

    override fun getPresignedUrl(token: String, keyName: String, callback: ResultCallback<UploadPreSignedUrlResponse>) {
        val header = hashMapOf("Authorization" to token)
        // A plain Callback is used because this response is not wrapped in ResponseModel, so
        // status handling is done here.
        api.getPresignedUrlSingle(header, "https://autokey-api.books.example/invoice/img/presigned/$keyName")
                .enqueue(object : Callback<UploadPreSignedUrlResponse> {
                    override fun onFailure(call: Call<UploadPreSignedUrlResponse>, t: Throwable) {
                        callback.onResult(null, FlowException(t.toString()))
                    }

                    // An error status is reported as a FlowException with a null result.
                    override fun onResponse(call: Call<UploadPreSignedUrlResponse>, response: retrofit2.Response<UploadPreSignedUrlResponse>) {
                        if (!response.isSuccessful) {
                            callback.onResult(null, FlowException("HTTP ${response.code()} ${response.message()}"))
                            return
                        }
                        callback.onResult(response.body(), null)
                    }
                })
    }

    override fun addToGallery(token: String, keyName: String, description: String, callback: ResultCallback<AutoKeyImageModel>) {
        val header = hashMapOf("Authorization" to token)
        header["content-type"] = "application/json"
        // The body carries the uploaded key name and its description.
        api.addGallery(header, "https://api-core.books.example/th/autokey/gallery", AddToAutoKeyBody(keyName, description))
                .enqueue(object : ResponseModelCallback<AutoKeyImageModel>() {
                    override fun onResult(model: AutoKeyImageModel?, e: FlowException?) {
                        callback.onResult(model, e)
                    }
                })
    }

    override fun uploadToPreSignedUrl(url: String, env: String, contentType: String, content: ByteArray): Boolean {
        val reqBody = RequestBody.create(MediaType.parse(contentType), content)
        val header = hashMapOf("x-amz-tagging" to "stage=${env}")
        // Blocking: returns false for any non-2xx status and throws if the request cannot be sent.
        return api.uploadPresigned(header, url, reqBody).execute().isSuccessful
    }

    override fun getPreSignedUrls(token: String, list: List<String>): List<UploadPreSignedUrlResponse>? {
        val header = hashMapOf("Authorization" to token)
        // Builds a JSON array of strings by hand, inserting each element as is: ["a", "b"] becomes
        // ["a","b"] and an empty list becomes [].
        var requestStr = "["
        for (i in 0 until list.size) {
            requestStr += "\"${list[i]}\""
            if (i != list.size - 1) {
                requestStr += ","
            }
        }
        requestStr += "]"
        val reqBody = RequestBody.create(MediaType.parse("application/json"), requestStr)
        val response = api.getPresignedUrlList(header, "https://autokey-api.books.example/invoice/img/presigned", reqBody).execute()
        // Blocking: a null body or data returns null, and a network failure throws.
        return response.body()?.data?.list
    }

    override fun getOcrResult(token: String, name: String, callback: ResultCallback<OCRModel>) {
        val header = hashMapOf("Authorization" to token)
        api.getOcrResultRaw(header, "https://autokey-api.books.example/invoice/result/$name")
                .enqueue(object : Callback<OCRModel> {
                    override fun onFailure(call: Call<OCRModel>, t: Throwable) {
                        callback.onResult(null, FlowException(t.toString()))
                    }

                    // As with getPresignedUrl, an error status gives a null model and a
                    // FlowException.
                    override fun onResponse(call: Call<OCRModel>, response: retrofit2.Response<OCRModel>) {
                        if (!response.isSuccessful) {
                            callback.onResult(null, FlowException("HTTP ${response.code()} ${response.message()}"))
                            return
                        }
                        callback.onResult(response.body(), null)
                    }
                })
    }

    /**
     * Deletes in two steps on one IO coroutine: the invoice is removed by name on one host, then
     * the gallery entry by id on the other. The second request runs whatever the first returned.
     */
    override fun deleteAutoKey(token: String, model: AutoKeyImageModel, callback: ResultCallback<Boolean>): Job {
        val header = hashMapOf("Authorization" to token)
        // The body is a one-element JSON array holding the model's name.
        val reqBody = RequestBody.create(MediaType.parse("application/json"), "[\"${model.name}\"]")
        return GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = api.deleteInvoices(header, "https://autokey-api.books.example/invoice", reqBody).execute()
                val ids: MutableList<Int?> = ArrayList()
                ids.add(model.id)
                val requestGallery = DeleteAutoKeyGalleryRequest(ids)
                val response2 = api.deleteGallery(header, "https://api-core.books.example/th/autokey/gallery/delete", requestGallery).execute()
                // Success needs code 0 from both responses. An error status leaves body() null, so
                // !! throws and the catch below reports a null result with the exception.
                val res = (response.body()!!.code == 0) && (response2.body()!!.code == 0)

                withContext(Dispatchers.Main) {
                    if (res) {
                        callback.onResult(true, null)
                    } else {
                        callback.onResult(false, FlowException("Cannot Delete AutoKey"))
                    }
                }
            } catch (e: Exception) {
                // As on the success path, this callback runs on the main thread.
                withContext(Dispatchers.Main) {
                    callback.onResult(null, FlowException(e.toString()))
                }
            }
        }
    }
}
