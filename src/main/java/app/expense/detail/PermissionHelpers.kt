/*
 * Checks runtime permissions before the fragment's three media actions: PDF preview, camera
 * capture and gallery pick. Each request function runs its action at once when every permission in
 * its set is held; otherwise it asks for them under its own request code. The fragment forwards
 * the answer to onRequestPermissionsResult, which runs the matching action only if all were
 * granted.
 */
package app.expense.detail

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * These request codes tie each permission answer back to its action, so they must differ from one
 * another.
 */
private const val REQUEST_PREVIEW_PDF: Int = 2
private const val REQUEST_CAMERA: Int = 3
private const val REQUEST_EXTERNAL_STORAGE: Int = 4

private val WRITE_STORAGE_PERMISSIONS: Array<String> =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
private val CAMERA_STORAGE_PERMISSIONS: Array<String> = arrayOf(
    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
private val EXTERNAL_STORAGE_PERMISSIONS: Array<String> =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * A denial does nothing, and codes not listed here are ignored.
 */
fun ExpenseDetailFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_PREVIEW_PDF -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            fetchPdfUri()
        }

        REQUEST_CAMERA -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            launchCamera()
        }

        REQUEST_EXTERNAL_STORAGE -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            pickImage()
        }
    }
}

fun ExpenseDetailFragment.requestWriteStoragePermission() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *WRITE_STORAGE_PERMISSIONS)) {
        fetchPdfUri()
    } else {
        requestPermissions(
            WRITE_STORAGE_PERMISSIONS,
            REQUEST_PREVIEW_PDF
        )
    }
}

fun ExpenseDetailFragment.requestCameraStoragePermission() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *CAMERA_STORAGE_PERMISSIONS)) {
        launchCamera()
    } else {
        requestPermissions(
            CAMERA_STORAGE_PERMISSIONS,
            REQUEST_CAMERA
        )
    }
}

fun ExpenseDetailFragment.requestExternalStoragePermission() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *EXTERNAL_STORAGE_PERMISSIONS)) {
        pickImage()
    } else {
        requestPermissions(
            EXTERNAL_STORAGE_PERMISSIONS,
            REQUEST_EXTERNAL_STORAGE
        )
    }
}
