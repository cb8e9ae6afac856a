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

import pg.a_2

import java.util.ArrayList

import rg.f_2
import rg.l_2
import rg.o_2
import rg.p_2
import rg.q_2
import rg.y_2

/**
 * Each method receives, as its url argument, the full address built by SettingsServiceImpl rather
 * than a fixed path.
 */
interface SettingsApi {
    @p_2
    fun updateDocumentHeaders(
        @y_2 url: String,
        @rg.a_2 requestBody: DocumentHeaderUpdateModel
    ): a_2<ResponseModel<DocumentHeaderUpdateModel>>

    @f_2
    fun getDocumentHeaders(
        @y_2 url: String
    ): a_2<ResponseModel<DocumentHeaderWrapper>>

    /**
     * The body arrives already serialised to JSON by the caller, so the image model is never
     * handed to the converter here.
     */
    @p_2
    fun saveCompanyImage(
        @y_2 url: String,
        @rg.a_2 requestBody: RequestBody
    ): a_2<ResponseModel<Boolean>>

    @f_2
    fun getPaymentInfoSettings(
        @y_2 url: String
    ): a_2<ResponseModel<PaymentInfoSettingsModel>>

    @p_2
    fun saveSalesType(
        @y_2 url: String,
        @rg.a_2 requestBody: SetupWizardModel
    ): a_2<ResponseModel<Boolean>>

    /**
     * The single part built by the caller carries the "image" field name, the file name and the
     * raw bytes.
     */
    @o_2
    @l_2
    fun uploadCompanyImage(
        @y_2 url: String,
        @q_2 file: MultipartBody.Part
    ): a_2<ResponseModel<ArrayList<UploadedFileInfo>>>

    /**
     * The business info model is sent as the request body, and the saved model comes back.
     */
    @p_2
    fun saveBusinessInfo(
        @y_2 url: String,
        @rg.a_2 businessInfo: BusinessInfoModel
    ): a_2<ResponseModel<BusinessInfoModel>>
}
