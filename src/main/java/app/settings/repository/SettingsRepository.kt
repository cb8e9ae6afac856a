/*
 * Defines the settings operations the rest of the app calls, each returning a ResultWrapper rather
 * than a raw network response. In the implementation, document headers can be served from a local
 * copy, and clearCache discards that copy.
 */
package app.settings.repository

import com.mirovia.android.data.CompanyImageType
import com.mirovia.android.models.ProductImage
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.settings.BusinessInfoModel
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel
import com.mirovia.android.models.settings.DocumentHeaderWrapper
import com.mirovia.android.models.settings.paymentinfo.PaymentInfoSettingsModel

import java.util.ArrayList

interface SettingsRepository {
    suspend fun saveBusinessInfo(businessInfo: BusinessInfoModel): ResultWrapper<BusinessInfoModel>
    suspend fun saveCompanyImage(type: CompanyImageType, image: ProductImage): ResultWrapper<Boolean>
    /**
     * byte holds the raw image data, and path is passed on as the file name of the uploaded part.
     */
    suspend fun uploadCompanyImage(type: CompanyImageType, byte: ByteArray, path: String): ResultWrapper<ArrayList<UploadedFileInfo>>
    suspend fun saveSalesType(salesType: SetupWizardModel): ResultWrapper<Boolean>
    fun clearCache()
    suspend fun getDocumentHeaders(): ResultWrapper<DocumentHeaderWrapper>
    suspend fun getPaymentInfoSettings(): ResultWrapper<PaymentInfoSettingsModel>
    /**
     * companyId becomes part of the request address.
     */
    suspend fun updateDocumentHeaders(companyId: Long, documentHeaders: DocumentHeaderUpdateModel): ResultWrapper<DocumentHeaderUpdateModel>
}
