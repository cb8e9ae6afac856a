/*
 * Implements SettingsService on top of the Retrofit SettingsApi. It turns each endpoint into a
 * full URL with createUrl, prepares the request body, and returns the resulting Call without
 * executing it. Model bodies go through the Gson converter, the company image is serialised to
 * JSON by hand, and the upload is wrapped as a multipart part.
 */
package app.settings.repository

import com.mirovia.android.models.ProductImage
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.settings.BusinessInfoModel
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel
import com.mirovia.android.models.settings.DocumentHeaderWrapper
import com.mirovia.android.models.settings.paymentinfo.PaymentInfoSettingsModel
import com.mirovia.android.repository.base.service.ServiceConfig

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import com.google.gson.Gson

import retrofit2.Call

import java.util.ArrayList

import retrofit2.Retrofit

class SettingsServiceImpl(private val retrofit: ServiceConfig) : SettingsService {

    private val service: SettingsApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(SettingsApi::class.java)
    /**
     * Prepends a fixed scheme and host with no separator, so the endpoint must begin with a slash.
     * For example, "/companies/info" yields that host followed by "/companies/info".
     */
    private fun createUrl(endPoint: String): String {
        return "https://api.example$endPoint"
    }

    override suspend fun saveBusinessInfo(businessInfo: BusinessInfoModel): Call<ResponseModel<BusinessInfoModel>> {
        return service.saveBusinessInfo(createUrl("/companies/info"), businessInfo)
    }

    override suspend fun saveCompanyImage(path: String, image: ProductImage): Call<ResponseModel<Boolean>> {
        // Serialised here with a fresh Gson into a UTF-8 JSON body, because
        // SettingsApi.saveCompanyImage takes a raw RequestBody that bypasses the converter.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(image)
        )
        return service.saveCompanyImage(createUrl(path), body)
    }

    override suspend fun uploadCompanyImage(path: String, byte: ByteArray, name: String): Call<ResponseModel<ArrayList<UploadedFileInfo>>> {
        // The bytes are sent under the form field "image", with name as the file name and
        // MultipartBody.FORM as the content type of the part.
        val requestBody = MultipartBody.Part.createFormData(
            "image",
            name,
            RequestBody.create(MultipartBody.FORM, byte)
        )
        return service.uploadCompanyImage(createUrl(path), requestBody)
    }

    override suspend fun saveSalesType(salesType: SetupWizardModel): Call<ResponseModel<Boolean>> {
        return service.saveSalesType(createUrl("/companies/sales-type"), salesType)
    }

    override suspend fun getPaymentInfoSettings(): Call<ResponseModel<PaymentInfoSettingsModel>> {
        return service.getPaymentInfoSettings(createUrl("/companies/payment/settings"))
    }

    override suspend fun getDocumentHeaders(): Call<ResponseModel<DocumentHeaderWrapper>> {
        return service.getDocumentHeaders(createUrl("/companies/document-header"))
    }

    override suspend fun updateDocumentHeaders(companyId: Long, documentHeaders: DocumentHeaderUpdateModel): Call<ResponseModel<DocumentHeaderUpdateModel>> {
        // companyId fills the path. For example, 42 gives "/companies/42/preferences".
        return service.updateDocumentHeaders(createUrl("/companies/$companyId/preferences"), documentHeaders)
    }
}
