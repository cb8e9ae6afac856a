/*
 * Lets the fragment preview a document only when it holds external storage read and write access,
 * either at once or after a granted request.
 */
package app.permission

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Both permissions are checked and requested together.
 */
private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

fun DocumentDetailFragment.requestStoragePermission() {
    when {
        // If every listed permission is already held, the preview starts immediately.
        PermissionUtils.hasSelfPermissions(requireActivity(), *STORAGE_PERMISSIONS) -> {
            previewDocument()
        }
        else -> {
            // Request code 1 must match the case in handlePermissionResult.
            requestPermissions(STORAGE_PERMISSIONS, 1)
        }
    }
}

fun DocumentDetailFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        1 -> {
            // The preview runs only when every result is granted, and a denial does nothing
            // further.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                previewDocument()
            }
        }
    }
}
