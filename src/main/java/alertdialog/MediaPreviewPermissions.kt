package alertdialog

import com.mirovia.android.ui.shared.MediaPreviewActivity
import permissions.dispatcher.PermissionUtils

fun MediaPreviewActivity.handlePermissionResult(
        requestCode: Int,
        grantResults: IntArray
) {
    // Code 6 leads to the camera, 7 to the gallery, each only when PermissionUtils.verifyPermissions
    // accepts the results; other codes are ignored.
    when (requestCode) {
        6 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            }
        }
        7 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openGallery()
            }
        }
    }
}
