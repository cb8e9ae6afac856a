package app.expense

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.CameraView
import androidx.recyclerview.widget.RecyclerView
import app.expense.ExpenseTest.Companion.texts
import app.expense.detail.ExpenseFragment
import com.google.android.material.tabs.TabLayout
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.expense.ExpenseCameraPreviewActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import testsupport.Gallery
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner
import java.io.File

/** Receipt scanning from the expense screen's scan tab: taking and picking receipts, the gallery, expenses from receipts. */
@RunWith(RobolectricTestRunner::class)
class AutoKeyTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    private lateinit var token: String
    private lateinit var main: MainActivity

    private fun gallery(): JSONArray =
        JSONObject(server.call("GET", "/th/autokey/gallery", null, token).second).getJSONObject("data").getJSONArray("list")

    /** A receipt scanned on another phone of the company: its gallery entry, then its bytes put to the pre-signed URL. */
    private fun scanned(description: String, size: Int, upload: Boolean = true): Int {
        val name = "AutoKey_${description.hashCode()}.jpg"
        val entry = JSONObject(server.call("POST", "/th/autokey/gallery", """{"name": "$name", "description": "$description"}""", token).second)
        if (upload) uploadBytes(name, size)
        return entry.getJSONObject("data").getInt("id")
    }

    private fun uploadBytes(name: String, size: Int) {
        val url = JSONObject(server.call("GET", "/invoice/img/presigned/$name", null, token).second).getString("url")
        server.call("PUT", url.removePrefix(server.url), "x".repeat(size))
    }

    private fun read(id: Int) = awaitMain { (0 until gallery().length()).any { gallery().getJSONObject(it).run { getInt("id") == id && getInt("status") == 5 } } }

    /** Signs the owner in, opens the expense screen and its scan tab. */
    private fun openScans(): ExpenseFragment {
        // A phone with a camera and its storage mounted.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(10L, true)
        ShadowLooper.idleMainLooper()
        main.findViewById<TabLayout>(R.id.tablayout).getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentById(R.id.fragment) as ExpenseFragment
    }

    /** The gallery's rows once it shows count of them, each as its texts. */
    private fun rows(screen: ExpenseFragment, count: Int): List<List<String>> {
        val list = screen.autoKeyListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter!!.itemCount == count }
        ShadowLooper.idleMainLooper()
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    private fun started(activity: Activity, screen: Class<*>) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.component?.className == screen.name }.intent

    @Test
    fun receiptsAreTakenAndPickedThenUploadedForReading() {
        token = server.registerOwner()
        val screen = openScans()
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.camera_floating_action_btn).performClick()
        val intent = started(main, ExpenseCameraPreviewActivity::class.java)
        val camera = Robolectric.buildActivity(ExpenseCameraPreviewActivity::class.java, intent).setup().get()
        // The first time, the camera's controls are explained page by page.
        listOf(R.id.nextPage1, R.id.nextPage2, R.id.nextPage3, R.id.nextPage4).forEach { camera.findViewById<View>(it).performClick() }

        // A receipt of two pages, one photographed and one picked from the gallery, then a receipt of one photo.
        val photo = File(camera.cacheDir, "taxi.jpg").apply { outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        CameraView.setPicture(photo)
        camera.findViewById<View>(R.id.shapeableImageViewTakePicture).performClick()
        ShadowLooper.idleMainLooper()
        camera.findViewById<View>(R.id.imageViewAlbum).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Gallery.pick(camera.cacheDir, "market-bill.jpg")))
        camera.findViewById<View>(R.id.imageViewNewDoc).performClick()
        val next = camera.findViewById<TextView>(R.id.text_document)
        awaitMain { next.visibility == View.VISIBLE }
        assertEquals(camera.getString(R.string.text_document, 2), next.text.toString())
        camera.findViewById<View>(R.id.shapeableImageViewTakePicture).performClick()
        ShadowLooper.idleMainLooper()
        camera.findViewById<View>(R.id.shapeableImageView3).performClick()
        awaitMain { camera.isFinishing }
        CameraView.setPicture(null)
        shadowOf(main).receiveResult(intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        // Both receipts are in the gallery, each page uploaded, and the reading service has read them.
        assertEquals(2, rows(screen, 2).size)
        awaitMain { (0 until 2).all { gallery().getJSONObject(it).getInt("status") == 5 } }
        assertEquals(1, gallery().getJSONObject(0).getJSONArray("children").length())
    }
}
