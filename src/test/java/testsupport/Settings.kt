package testsupport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.settings.SettingsDetailActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Opens Settings from the main screen's side menu, taps the row and starts the screen it asks for. */
fun MainActivity.openSettings(row: Int): SettingsDetailActivity = settingsScreen(row).get()

/** Like openSettings, handing back the screen's controller, so that a test can turn the screen. */
fun MainActivity.settingsScreen(row: Int): ActivityController<SettingsDetailActivity> {
    drawer.setSelection(1003L, true)
    ShadowLooper.idleMainLooper()
    findViewById<View>(row).performClick()
    val detail = Robolectric.buildActivity(SettingsDetailActivity::class.java, shadowOf(this).nextStartedActivityForResult.intent)
        .setup()
    repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    return detail
}

/** The screen on top in a settings screen's container: each step is added over the one before. */
fun SettingsDetailActivity.top(): Fragment = supportFragmentManager.fragments.last { it.id == com.mirovia.android.R.id.container }

/**
 * Taps [upload] (an UploadView) and answers the gallery the app opens with a [name]d image the test makes, as the
 * system gallery does: the picked image's content URI, whose DATA column holds the file.
 */
fun Activity.pickImage(upload: View, name: String) {
    shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    upload.findViewById<View>(com.mirovia.android.R.id.upload_layout).performClick()
    val pick = shadowOf(this).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_PICK, pick.action)
    shadowOf(this).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Gallery.pick(cacheDir, name)))
    awaitMain { upload.findViewById<View>(com.mirovia.android.R.id.img_delete).visibility == View.VISIBLE }
}
