package app.settings.repository

import com.mirovia.android.models.ProductImage
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.settings.BusinessInfoModel
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel
import com.mirovia.android.models.settings.DocumentHeaderWrapper
import com.mirovia.android.models.settings.paymentinfo.PaymentInfoSettingsModel

import pg.a_2

import java.util.ArrayList

/**
 * Transport layer beneath SettingsRepository. It returns the raw wrapped ResponseModel, and the
 * repository turns that into a ResultWrapper.
 */
interface SettingsService {
    suspend fun saveBusinessInfo(businessInfo: BusinessInfoModel): a_2<ResponseModel<BusinessInfoModel>>
    /**
     * path is an endpoint relative to the fixed host, for example "/companies/" followed by the
     * image type value.
     */
    suspend fun saveCompanyImage(path: String, image: ProductImage): a_2<ResponseModel<Boolean>>
    /**
     * name becomes the file name of the "image" form part.
     */
    suspend fun uploadCompanyImage(path: String, byte: ByteArray, name: String): a_2<ResponseModel<ArrayList<UploadedFileInfo>>>
    suspend fun saveSalesType(salesType: SetupWizardModel): a_2<ResponseModel<Boolean>>
    suspend fun getDocumentHeaders(): a_2<ResponseModel<DocumentHeaderWrapper>>
    suspend fun getPaymentInfoSettings(): a_2<ResponseModel<PaymentInfoSettingsModel>>
    suspend fun updateDocumentHeaders(companyId: Long, documentHeaders: DocumentHeaderUpdateModel): a_2<ResponseModel<DocumentHeaderUpdateModel>>
}
