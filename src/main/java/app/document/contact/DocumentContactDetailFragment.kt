/*
 * Lets the user view or edit a document's contact in a company view and a contact view, then
 * returns the edited contact to the hosting activity as its result. newInstance packs the
 * arguments into a bundle and onCreate reads them back. onViewCreated then fills both views from
 * the stored model. Save, back and the dialog's positive button each call collectModel to build a
 * fresh model from the views. Saving first asks the injected validator; a non-empty message shows
 * a snackbar and keeps the screen open, otherwise the activity finishes with RESULT_OK.
 */
package app.document.contact

import alertdialog.AlertDialogFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.base.BackPressHandler
import app.handler.ContactService
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.models.extension.joinNonBlankLines
import com.mirovia.android.ui.contact.customView.CompanyInfoView
import com.mirovia.android.ui.contact.customView.ContactInfoView
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject

class DocumentContactDetailFragment : BackPressHandler<DocumentContactModel>(), AlertDialogFragment.OnDialogListener {

    private val validator by inject<ContactService>()
    private var viewOnly = false
    private lateinit var detailMode: DetailMode
    private lateinit var model: DocumentContactModel

    private lateinit var companyInfoView: CompanyInfoView
    private lateinit var contactInfoView: ContactInfoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in newInstance; requireArguments throws if no
        // bundle was set, and a missing detailMode or model fails the non-null cast.
        viewOnly = requireArguments().getBoolean("isViewOnly")
        detailMode = requireArguments().getSerializable("detailMode") as DetailMode
        model = requireArguments().getParcelable<Parcelable>("model") as DocumentContactModel
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call onCreateOptionsMenu is never invoked, so the save icon would not
        // appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_document_contact_detail, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save_icon -> {
                // Validation may reject the model, in which case the screen stays open and only a
                // snackbar is shown.
                finishWithResult(collectModel())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()

        companyInfoView = view.findViewById(R.id.companyInfo)
        // Both views are switched to document-contact mode and given the view-only flag before
        // bindModel writes any values into them.
        companyInfoView.setDocumentContact(true)
        contactInfoView = view.findViewById(R.id.contactInfo)
        contactInfoView.setDocumentContact(true)
        companyInfoView.setIsViewOnly(viewOnly)
        contactInfoView.setIsViewOnly(viewOnly)

        bindModel(model)
    }

    /**
     * Dialog callbacks come from the save prompt shown in onBackPressed; the positive button still
     * goes through validation.
     */
    override fun onPositiveClick2(tag: String) {
        finishWithResult(collectModel())
    }

    /**
     * Finishing here sets no result, so the edits are discarded.
     */
    override fun onNegativeClick2(tag: String) {
        requireActivity().finish()
    }

    /**
     * Cancel leaves the screen open with the edits intact.
     */
    override fun onCancelClick2(tag: String) {
    }

    // Asks whether to save when the fields differ from the original contact.
    override fun onBackPressed() {
        if (isModelChanged(collectModel())) {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.do_you_want_to_save))
                .setPositiveButton3(R.string.save)
                .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                .show2(requireFragmentManager())
        } else {
            requireActivity().finish()
        }
    }

    private fun setupActionBar() {
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.edit_contact)
    }

    /**
     * Compares a freshly collected model with the one read in onCreate, which collectModel never
     * modifies.
     */
    private fun isModelChanged(model: DocumentContactModel): Boolean {
        // contactGroup is compared by reference, all other fields with equals, and the original
        // must have a contact group or the !! throws. Address is checked against the joined lines
        // because bindModel puts that joined text into the address field, so an untouched field
        // round-trips to the same string.
        return if (this.model.contactGroup!! === model.contactGroup &&
            this.model.code == model.code &&
            this.model.name == model.name &&
            this.model.joinNonBlankLines() == model.address &&
            this.model.zipCode == model.zipCode &&
            this.model.taxId == model.taxId &&
            this.model.branch == model.branch &&
            this.model.mobile == model.mobile &&
            this.model.email == model.email &&
            this.model.contactPerson == model.contactPerson
        ) {
            false
        } else true
    }

    fun bindModel(model: DocumentContactModel) {
        model.run {
            companyInfoView.apply {
                // The mode is applied before any field is set.
                setMode(detailMode)
                code = this@run.code
                contactGroup = this@run.contactGroup
                name = this@run.name
                branch = this@run.branch
                address = this@run.joinNonBlankLines()
                zipCode = this@run.zipCode
                taxID = this@run.taxId
            }
            contactInfoView.apply {
                contact = this@run.contactPerson
                mobile = this@run.mobile
                email = this@run.email
            }
        }
    }

    fun collectModel(): DocumentContactModel {
        // Builds a new instance rather than mutating the original, so isModelChanged can still
        // compare against what was first shown; properties not copied here keep the no-argument
        // constructor's values.
        val finalModel = DocumentContactModel()
        finalModel.contactGroup = companyInfoView.contactGroup
        finalModel.code = companyInfoView.code
        finalModel.name = companyInfoView.name
        finalModel.address = companyInfoView.address
        finalModel.zipCode = companyInfoView.zipCode
        finalModel.taxId = companyInfoView.taxID
        finalModel.branch = companyInfoView.branch
        finalModel.mobile = contactInfoView.mobile
        finalModel.email = contactInfoView.email
        finalModel.contactPerson = contactInfoView.contact

        return finalModel
    }

    fun finishWithResult(model: DocumentContactModel) {
        // An empty message means the model passed; any other text is shown to the user as is.
        val error = validator.contactLabel(model)
        if (error.isNotEmpty()) {
            Snackbar.make(requireView(), error, Snackbar.LENGTH_LONG).show()
        } else {
            // The caller reads the edited contact back under the same "model" key used for the
            // arguments.
            val intent = Intent().apply { putExtra("model", model) }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    companion object Factory {
        fun newInstance(detailMode: DetailMode, type: DocumentType?, isViewOnly: Boolean, model: DocumentContactModel) =
            DocumentContactDetailFragment()
                .apply {
                    // The bundle is filled first, then also assigns it as the fragment's
                    // arguments, so onCreate can read it later.
                    Bundle().apply {
                        putSerializable("docType", type)
                        putSerializable("detailMode", detailMode)
                        putBoolean("isViewOnly", isViewOnly)
                        putParcelable("model", model)
                    }.also {
                        arguments = it
                    }
                }
    }
}
