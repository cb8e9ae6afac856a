package app.expense

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import android.view.View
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

    /** A receipt scanned on another phone of the company: its gallery entry, then (with upload) its bytes put to the
     * pre-signed URL, which starts the reading. */
    private fun scanned(description: String, size: Int, upload: Boolean = true): Int {
        val entry = JSONObject(server.call("POST", "/th/autokey/gallery", """{"name": "${receipt(description)}", "description": "$description"}""", token).second)
        if (upload) uploadBytes(description, size)
        return entry.getJSONObject("data").getInt("id")
    }

    private fun receipt(description: String) = "AutoKey_${description.hashCode()}.jpg"

    private fun uploadBytes(description: String, size: Int) {
        val url = JSONObject(server.call("GET", "/invoice/img/presigned/${receipt(description)}", null, token).second).getString("url")
        server.call("PUT", url.removePrefix(server.url), "x".repeat(size))
    }

    /** Waits until the reading service has read the receipt. */
    private fun read(id: Int) = awaitMain { (0 until gallery().length()).any { gallery().getJSONObject(it).run { getInt("id") == id && getInt("status") == 5 } } }

    /** Signs the owner in, opens the expense screen and its scan tab (or the tab given). */
    private fun openScans(tab: Int = 0): ExpenseFragment {
        // A phone with a camera and its storage mounted.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(10L, true)
        ShadowLooper.idleMainLooper()
        main.findViewById<TabLayout>(R.id.tablayout).getTabAt(tab)!!.select()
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

    private fun galleryTexts(screen: ExpenseFragment) = texts(screen.autoKeyListFragment.requireView().findViewById(R.id.recycler_view))

    /** The gallery row that shows text. */
    private fun galleryRow(screen: ExpenseFragment, text: String): View {
        val list = screen.autoKeyListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    private fun started(activity: Activity, screen: Class<*>) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.component?.className == screen.name }.intent

    /** Opens the camera with the round button, its controls explained page by page the first time, and has it take a photo. */
    private fun openCamera(): Pair<Intent, ExpenseCameraPreviewActivity> {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.camera_floating_action_btn).performClick()
        val intent = started(main, ExpenseCameraPreviewActivity::class.java)
        val camera = Robolectric.buildActivity(ExpenseCameraPreviewActivity::class.java, intent).setup().get()
        listOf(R.id.nextPage1, R.id.nextPage2, R.id.nextPage3, R.id.nextPage4).forEach { camera.findViewById<View>(it).performClick() }
        CameraView.setPicture(File(camera.cacheDir, "taxi.jpg").apply { outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } })
        return intent to camera
    }

    /** Takes the last photo, closes the camera and hands its result back to the main screen. */
    private fun takeLastPhoto(intent: Intent, camera: ExpenseCameraPreviewActivity) {
        camera.findViewById<View>(R.id.shapeableImageViewTakePicture).performClick()
        ShadowLooper.idleMainLooper()
        camera.findViewById<View>(R.id.shapeableImageView3).performClick()
        awaitMain { camera.isFinishing }
        CameraView.setPicture(null)
        shadowOf(main).receiveResult(intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    @Test
    fun receiptsAreTakenAndPickedThenUploadedForReading() {
        token = server.registerOwner()
        val screen = openScans()
        val (intent, camera) = openCamera()

        // A receipt of two pages, one photographed and one picked from the gallery, then a receipt of one photo.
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
        takeLastPhoto(intent, camera)

        // Both receipts are in the gallery, each page uploaded, and the reading service has read them.
        assertEquals(2, rows(screen, 2).size)
        awaitMain { (0 until 2).all { gallery().getJSONObject(it).getInt("status") == 5 } }
        assertEquals(1, gallery().getJSONObject(0).getJSONArray("children").length())
    }

    @Test
    fun aReceiptTakenFromTheExpensesTabShowsInTheScanTab() {
        token = server.registerOwner()
        val screen = openScans(tab = 1)
        val (intent, camera) = openCamera()
        takeLastPhoto(intent, camera)
        // The scan tab comes up with the receipt.
        assertEquals(0, main.findViewById<TabLayout>(R.id.tablayout).selectedTabPosition)
        assertEquals(1, rows(screen, 1).size)
    }

    @Test
    fun theGalleryShowsEachReceiptsReadingAndAPushedStatusChangeUpdatesItsRow() {
        token = server.registerOwner()
        read(scanned("coffee-house.jpg", 1234))
        scanned("night-bakery.jpg", 2000, upload = false)
        val screen = openScans()
        val (coffee, bakery) = rows(screen, 2)
        // Only the receipt being read says it is processed.
        val processing = main.getString(R.string.text_progress_autokey)
        assertTrue(coffee.toString(), coffee.containsAll(listOf("Coffee House", "123.40", main.getString(R.string.to_review))) && processing !in coffee)
        assertTrue(bakery.toString(), bakery.containsAll(listOf(main.getString(R.string.scanning_and_creating_document), processing)))

        // Its pages come in: the reading service reads it and the app's row follows the status it pushes.
        uploadBytes("night-bakery.jpg", 2000)
        awaitMain { galleryTexts(screen).containsAll(listOf("Night Bakery", "200.00")) }
    }

    @Test
    fun aReadReceiptBecomesAnExpenseWithTheReadValues() {
        token = server.registerOwner()
        read(scanned("coffee-house.jpg", 1234))
        val tags = JSONObject(gallery().getJSONObject(0).getString("tags"))
        val screen = openScans()
        rows(screen, 1)
        galleryRow(screen, "Coffee House").performClick()
        val intent = started(main, DocumentDetailActivity2::class.java)
        val detail = Robolectric.buildActivity(DocumentDetailActivity2::class.java, intent).setup().get()
        fun shown(field: Int) = detail.findViewById<TextView>(field).text.toString()
        assertEquals(tags.getString("tax_id"), shown(R.id.detail_tax_id_text_input_edit_text))
        assertEquals(tags.getString("invoice_num"), shown(R.id.detail_ref_no_text_input_edit_text))
        assertEquals("Coffee House", shown(R.id.detail_contact_text_input_edit_text))

        // The receipt's image is shown before the expense can be saved.
        val save = detail.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save_icon)
        awaitMain { save.isEnabled }
        detail.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save_icon, 0)
        awaitMain { detail.isFinishing }
        val expenses = JSONObject(server.call("GET", "/en/expenses", null, token).second).getJSONObject("data").getJSONArray("list")
        assertEquals(1, expenses.length())
        assertEquals("Coffee House", expenses.getJSONObject(0).getString("contactName"))
        // It keeps the total and VAT read from the receipt.
        assertEquals(listOf(tags.getDouble("total"), tags.getDouble("vat")), listOf("total", "vatAmount").map { expenses.getJSONObject(0).getDouble(it) })
        // Its amounts before VAT are the total less the VAT.
        assertEquals(List(3) { tags.getDouble("subtotal") }, listOf("subTotal", "totalAfterDiscount", "totalExcludingVat").map { expenses.getJSONObject(0).getDouble(it) })
        assertEquals(1, expenses.getJSONObject(0).getJSONArray("media").length())
        assertEquals(0, gallery().length())
        shadowOf(main).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        val list = screen.expenseListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter!!.itemCount == 1 }
        ShadowLooper.idleMainLooper()
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Coffee House", "123.40")))
        // The receipt booked leaves the scan tab, so it can't be booked twice.
        assertEquals(0, rows(screen, 0).size)
    }

    @Test
    fun aScannedReceiptIsDeletedAndLeavesTheGallery() {
        token = server.registerOwner()
        read(scanned("coffee-house.jpg", 1234))
        val screen = openScans()
        rows(screen, 1)
        galleryRow(screen, "Coffee House").performLongClick()
        ExpenseTest.choose(main.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { gallery().length() == 0 }
        assertEquals(0, rows(screen, 0).size)
        val image = Base64.encodeToString(receipt("coffee-house.jpg").toByteArray(), Base64.NO_WRAP)
        assertEquals(404, server.call("GET", "/invoice/img/$image").first)
    }
}
