package alertdialog

import com.mirovia.android.ui.shared.MediaPreviewActivity
import og.a_2

fun MediaPreviewActivity.handlePermissionResult(
        requestCode: Int,
        grantResults: IntArray
) {
    // Code 6 leads to the camera, 7 to the gallery, each only when a_2.e accepts the results;
    // other codes are ignored.
    when (requestCode) {
        6 -> {
            if (a_2.e(*grantResults)) {
                openCamera()
            }
        }
        7 -> {
            if (a_2.e(*grantResults)) {
                openGallery()
            }
        }
    }
}
