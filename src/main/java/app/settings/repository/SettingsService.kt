/*
 * Describes the network layer beneath SettingsRepository. Each method maps one settings request to
 * a Retrofit Call and returns it unexecuted, leaving execution and error handling to the caller.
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

import retrofit2.Call

import java.util.ArrayList

interface SettingsService {
    suspend fun saveBusinessInfo(businessInfo: BusinessInfoModel): Call<ResponseModel<BusinessInfoModel>>
    /**
     * path is the endpoint path relative to the host, such as the one SettingsRepositoryImpl
     * builds from the image type.
     */
    suspend fun saveCompanyImage(path: String, image: ProductImage): Call<ResponseModel<Boolean>>
    /**
     * name is used as the file name of the multipart part that holds byte.
     */
    suspend fun uploadCompanyImage(path: String, byte: ByteArray, name: String): Call<ResponseModel<ArrayList<UploadedFileInfo>>>
    suspend fun saveSalesType(salesType: SetupWizardModel): Call<ResponseModel<Boolean>>
    suspend fun getDocumentHeaders(): Call<ResponseModel<DocumentHeaderWrapper>>
    suspend fun getPaymentInfoSettings(): Call<ResponseModel<PaymentInfoSettingsModel>>
    suspend fun updateDocumentHeaders(companyId: Long, documentHeaders: DocumentHeaderUpdateModel): Call<ResponseModel<DocumentHeaderUpdateModel>>
}
