/*
 * Opens a document detail screen. The companion start methods pack the document type, detail mode,
 * a parcelable model and either a photo URI or a list of auto-key images into an Intent. onCreate
 * unpacks these extras and picks a fragment: Expense documents get ExpenseDetailFragment, and
 * every other type gets DocumentDetailFragment. Back presses go to fragments that implement
 * BackPressHandler. On a fresh creation in Update mode, a document view analytics event is logged
 * through the lazily resolved PayloadBuilder.
 */
package com.mirovia.android.ui.document.form

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.handler.PayloadBuilder
import app.expense.detail.ExpenseDetailFragment
import app.base.BackPressHandler
import app.permission.DocumentDetailFragment
import com.mirovia.android.R
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.getKoin

class DocumentDetailActivity2 : BaseActivity() {

    // Resolved lazily from the dependency container on first use.
    private val documentService: Lazy<PayloadBuilder> = lazy {
        getKoin().get(PayloadBuilder::class, null, null)
    }

    /**
     * Returns the same lazy instance that trackDocumentView uses; whichever of the two runs first
     * resolves it from the container.
     */
    fun getDocumentService() = documentService.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_expanded_toolbar)

        // Each extra is required: a missing docType or detailMode fails the non-null cast, and a
        // missing model fails at !!.
        val docType = intent!!.getSerializableExtra("docType") as DocumentType
        val detailMode = intent!!.getSerializableExtra("detailMode") as DetailMode
        // The parceled model must also implement IDocumentModel, or the cast throws.
        val documentModel = intent!!.getParcelableExtra<Parcelable>("model")!! as IDocumentModel
        val photoUri = intent!!.getParcelableExtra<Uri>("photoUri")
        // Only startWithAutoKeys puts this list, so after start or startWithPhoto it is null and
        // the createNew branch is taken.
        val autoKeyModels = intent!!.getParcelableArrayListExtra<AutoKeyImageModel>("autoKeyModels")
        val isAutoKey = intent!!.getBooleanExtra("isAutoKey", false)

        val fragment = when (docType) {
            DocumentType.Expense -> {
                // The auto-key branch takes priority; photoUri and isAutoKey are not passed on in
                // this case.
                if (autoKeyModels != null) {
                    ExpenseDetailFragment.createWithAutoKey(
                        documentType = docType,
                        detailMode = detailMode,
                        model = documentModel,
                        autoKeyModels = autoKeyModels
                    )
                } else {
                    ExpenseDetailFragment.createNew(
                        documentType = docType,
                        detailMode = detailMode,
                        model = documentModel,
                        cameraFilePath = photoUri,
                        isFromAutoKey = isAutoKey
                    )
                }
            }

            else -> {
                DocumentDetailFragment.newInstance(
                    documentType = docType,
                    detailMode = detailMode,
                    model = documentModel
                )
            }
        }

        // This runs on every onCreate, including recreation, so any restored fragment in
        // R.id.fragment is replaced by a new one built from the same extras.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
        // Skipped when state is restored, so recreating the activity, for example on rotation,
        // does not log a second view.
        if (savedInstanceState == null) trackDocumentView(detailMode, docType, documentModel)
    }

    /**
     * super.onBackPressed is not called, so the activity does not finish by itself. Each fragment
     * in the manager that implements BackPressHandler is notified, and if there is none, nothing
     * happens.
     */
    override fun onBackPressed() {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        fragments.forEach { fragment ->
            if (fragment is BackPressHandler<*>) {
                fragment.onBackPressed()
            }
        }
    }

    private fun trackDocumentView(
        detailMode: DetailMode,
        docType: DocumentType,
        documentModel: IDocumentModel
    ) {
        // Only Update mode logs an event; every other mode does nothing.
        when (detailMode) {
            DetailMode.Update -> {
                // The payload is built from the type and the model and logged under the
                // documentView event name.
                val payload = documentService.value.documentPayloadFor(docType, documentModel)
                documentService.value.logEvent(UserAnalyticEvents.documentView.value, payload)
            }

            else -> Unit
        }
    }

    companion object {
        /**
         * Delegates with no photo and isAutoKey set to false.
         */
        fun start(
            fragment: Fragment,
            requestCode: Int,
            detailMode: DetailMode,
            documentType: DocumentType,
            model: IDocumentModel,
        ) {
            startWithPhoto(
                fragment = fragment,
                requestCode = requestCode,
                detailMode = detailMode,
                documentType = documentType,
                model = model,
                photoUri = null,
                isAutoKey = false
            )
        }

        fun startWithPhoto(
            fragment: Fragment,
            requestCode: Int,
            detailMode: DetailMode,
            documentType: DocumentType,
            model: IDocumentModel,
            photoUri: Uri?,
            isAutoKey: Boolean
        ) {
            // Mutates the caller's model before parceling it, so the launched screen sees the
            // Corporation contact group and the caller's object keeps it as well.
            model.setContactGroup(ContactGroup.Corporation)
            val intent = Intent(fragment.requireContext(), DocumentDetailActivity2::class.java)
            intent.putExtra("docType", documentType)
            intent.putExtra("detailMode", detailMode)
            intent.putExtra("model", model)
            // A null photoUri is stored as a null extra, so onCreate reads null and passes no
            // camera file path.
            intent.putExtra("photoUri", photoUri)
            intent.putExtra("isAutoKey", isAutoKey)
            // The result comes back to this fragment's onActivityResult under the given
            // requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startWithAutoKeys(
            fragment: Fragment,
            requestCode: Int,
            detailMode: DetailMode,
            documentType: DocumentType,
            model: IDocumentModel,
            autoKeyModels: ArrayList<AutoKeyImageModel>
        ) {
            model.setContactGroup(ContactGroup.Corporation)
            val intent = Intent(fragment.requireContext(), DocumentDetailActivity2::class.java)
            intent.putExtra("docType", documentType)
            intent.putExtra("detailMode", detailMode)
            intent.putExtra("model", model)
            intent.putParcelableArrayListExtra("autoKeyModels", autoKeyModels)
            // The autoKeyModels extra makes onCreate take the createWithAutoKey branch.
            intent.putExtra("isAutoKey", true)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
