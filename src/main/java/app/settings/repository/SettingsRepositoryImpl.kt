/*
 * Adapts SettingsService calls to ResultWrapper results by running each one through safeApiCall on
 * the injected dispatcher. Document headers are the only data kept locally. getDocumentHeaders
 * reads the DocumentHeaderStore first and writes a successful network result back, while
 * clearCache empties the store. The image methods build the endpoint path from the
 * CompanyImageType value, and the service then turns that path into a full URL.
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

import app.documentheader.DocumentHeaderStore
import app.network.callback.safeApiCall

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import java.util.ArrayList

/**
 * dispatcher defaults to Dispatchers.IO and is the context passed to every safeApiCall.
 */
class SettingsRepositoryImpl(
    private val local: DocumentHeaderStore,
    private val service: SettingsService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SettingsRepository {
    override suspend fun saveBusinessInfo(businessInfo: BusinessInfoModel): ResultWrapper<BusinessInfoModel> {
        return safeApiCall(dispatcher) {
            service.saveBusinessInfo(businessInfo)
        }
    }

    override suspend fun saveCompanyImage(type: CompanyImageType, image: ProductImage): ResultWrapper<Boolean> {
        return safeApiCall(dispatcher) {
            // Only the path is built here, and SettingsServiceImpl prefixes it with the host. The
            // service also serialises the image object to JSON.
            service.saveCompanyImage("/companies/${type.value}", image)
        }
    }

    override suspend fun uploadCompanyImage(type: CompanyImageType, byte: ByteArray, path: String): ResultWrapper<ArrayList<UploadedFileInfo>> {
        return safeApiCall(dispatcher) {
            // path is the file name of the uploaded part, not part of the URL.
            service.uploadCompanyImage("/images/${type.value}", byte, path)
        }
    }

    override suspend fun saveSalesType(salesType: SetupWizardModel): ResultWrapper<Boolean> {
        return safeApiCall(dispatcher) {
            service.saveSalesType(salesType)
        }
    }

    override fun clearCache() {
        local.clear()
    }

    override suspend fun getPaymentInfoSettings(): ResultWrapper<PaymentInfoSettingsModel> {
        return safeApiCall(dispatcher) { service.getPaymentInfoSettings() }
    }

    // Serves cached headers when present; otherwise fetches them and caches a successful result.
    override suspend fun getDocumentHeaders(): ResultWrapper<DocumentHeaderWrapper> {
        val value = local.getHeader()
        return if (value != null) {
            ResultWrapper.Success(value = value)
        } else {
            safeApiCall(dispatcher) {
                service.getDocumentHeaders()
            }.apply {
                // Any outcome that is not a success is returned without caching, so the next call
                // goes to the network again.
                if (this is ResultWrapper.Success) {
                    local.setHeader(this.value)
                }
            }
        }
    }

    override suspend fun updateDocumentHeaders(
        companyId: Long,
        documentHeaders: DocumentHeaderUpdateModel
    ): ResultWrapper<DocumentHeaderUpdateModel> {
        // The stored header is left unchanged, so getDocumentHeaders keeps returning the earlier
        // cached value until clearCache is called.
        return safeApiCall(dispatcher) {
            service.updateDocumentHeaders(companyId, documentHeaders)
        }
    }
}
