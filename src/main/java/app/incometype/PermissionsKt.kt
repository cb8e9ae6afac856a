/*
 * Runs previewDocument() only when storage access is held: requestStoragePermissions previews at
 * once if both permissions are granted, otherwise asks for them, and onStoragePermissionResult,
 * which must be given the fragment's permission results, previews once they arrive granted.
 */
package app.incometype

import androidx.fragment.app.FragmentActivity
import permissions.dispatcher.PermissionUtils

private const val STORAGE_PERMISSIONS_REQUEST_CODE = 8

private val STORAGE_PERMISSIONS = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
)

fun WithholdingTaxDetailFragment.onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
        // Any denied entry in grantResults leaves the document unshown.
        if (PermissionUtils.verifyPermissions(*grantResults))
            previewDocument()
    }
}

fun WithholdingTaxDetailFragment.requestStoragePermissions() {
    val activity: FragmentActivity = requireActivity()

    if (PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
        previewDocument()
    } else
        requestPermissions(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS_REQUEST_CODE)
}
