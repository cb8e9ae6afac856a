/*
 * Backs a screen that shows, uploads and saves one company image. The type field selects the image
 * kind for every method. loadImageUrl reads the current URL from the signed-in profile, while the
 * two repository calls post their results to uploadedFiles and saving.
 */
package app.settings.viewmodel

import viewmodel.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.handler.ProfileProvider
import app.settings.repository.SettingsRepository
import com.mirovia.android.data.CompanyImageType
import com.mirovia.android.models.ProductImage
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.extension.getCompanyLogoUrl
import com.mirovia.android.models.extension.getCompanyStampUrl
import java.util.ArrayList

class CompanyUploadImageViewModel(
    private val currentProfile: ProfileProvider,
    private val settingsRepository: SettingsRepository
) : BaseViewModel() {

    /**
     * Must be assigned before loadImageUrl or either repository call, because reading an
     * unassigned lateinit property throws.
     */
    lateinit var type: CompanyImageType
    val imageUrl = MutableLiveData<String?>("")
    val uploadedFiles = MutableLiveData<ArrayList<UploadedFileInfo>>()
    val saving =  MutableLiveData<Boolean>()

    val companyId: Int
        get() {
            // Falls back to 0 when there is no profile or the profile has no company.
            return currentProfile.getMe()?.company?.id ?: 0
        }

    fun loadImageUrl() {
         val url = when (type) {
            CompanyImageType.Logo -> {
                currentProfile.getMe()?.getCompanyLogoUrl()
            }
            CompanyImageType.RubberStamp -> {
                currentProfile.getMe()?.getCompanyStampUrl()
            }
            else -> {
                null
            }
        }

        // Only Logo and RubberStamp produce a URL. Any other type, an empty URL or a missing
        // company leaves imageUrl unchanged, which starts as the empty string.
        if(!url.isNullOrEmpty() && currentProfile.getMe()?.company != null){
            imageUrl.value = url
        }

    }

    fun saveCompanyImage(model: ProductImage) = launch({
        settingsRepository.saveCompanyImage(type, model)
    }) {
        saving.value = it
    }

    fun uploadCompanyImage(image: ByteArray, fileName: String) = launch({
        settingsRepository.uploadCompanyImage(type, image, fileName)
    }) {
        uploadedFiles.value = it
    }
}
