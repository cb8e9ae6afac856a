/*
 * Declares the Retrofit endpoints for company settings: document headers, company images, payment
 * info, sales type and business info. No method fixes a path in its annotation. Each takes its
 * full address through @Url, so the caller picks the endpoint, and each returns a Call whose body
 * is wrapped in ResponseModel.
 */
package app.settings.repository

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.settings.BusinessInfoModel
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel
import com.mirovia.android.models.settings.DocumentHeaderWrapper
import com.mirovia.android.models.settings.paymentinfo.PaymentInfoSettingsModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

interface SettingsApi {
    @PUT
    fun updateDocumentHeaders(
        @Url url: String,
        @retrofit2.http.Body requestBody: DocumentHeaderUpdateModel
    ): Call<ResponseModel<DocumentHeaderUpdateModel>>

    @GET
    fun getDocumentHeaders(
        @Url url: String
    ): Call<ResponseModel<DocumentHeaderWrapper>>

    /**
     * The body is a prebuilt RequestBody, so Retrofit sends it as given and the Gson converter is
     * not applied to it.
     */
    @PUT
    fun saveCompanyImage(
        @Url url: String,
        @retrofit2.http.Body requestBody: RequestBody
    ): Call<ResponseModel<Boolean>>

    @GET
    fun getPaymentInfoSettings(
        @Url url: String
    ): Call<ResponseModel<PaymentInfoSettingsModel>>

    @PUT
    fun saveSalesType(
        @Url url: String,
        @retrofit2.http.Body requestBody: SetupWizardModel
    ): Call<ResponseModel<Boolean>>

    @POST
    @Multipart
    fun uploadCompanyImage(
        @Url url: String,
        @Part file: MultipartBody.Part
    ): Call<ResponseModel<ArrayList<UploadedFileInfo>>>

    @PUT
    fun saveBusinessInfo(
        @Url url: String,
        @retrofit2.http.Body businessInfo: BusinessInfoModel
    ): Call<ResponseModel<BusinessInfoModel>>
}
