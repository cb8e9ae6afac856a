package ui.autokey.list

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Opens ExpenseListFragment's camera preview only once the camera and storage permissions are
 * held, and routes the permission result back to the fragment.
 */
object PermissionResultHandler {
    private const val REQUEST_OPEN_CAMERA_PREVIEW: Int = 0

    /**
     * Captured photos are stored, so storage access is asked for together with the camera.
     */
    private val CAMERA_STORAGE_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    fun openCamera(target: ExpenseListFragment) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), *CAMERA_STORAGE_PERMISSIONS)) {
            target.openCameraPreview()
        } else {
            target.requestPermissions(CAMERA_STORAGE_PERMISSIONS, REQUEST_OPEN_CAMERA_PREVIEW)
        }
    }

    /**
     * A refusal shows the denied message, or the never-ask-again message once the system no longer
     * asks. Other request codes are ignored.
     */
    fun handleResult(target: ExpenseListFragment, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_OPEN_CAMERA_PREVIEW -> if (PermissionUtils.verifyPermissions(*grantResults)) {
                target.openCameraPreview()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, *CAMERA_STORAGE_PERMISSIONS)) {
                target.showNeverAskAgain()
            } else {
                target.showPermissionDenied()
            }
        }
    }
}
