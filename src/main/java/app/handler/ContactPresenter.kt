/*
 * Connects contact screens to a ContactService for listing, searching, deleting and saving
 * contacts, gated by the signed-in profile's permissions. A save runs validate first and reaches
 * the service only when validate returns an empty string. Failures go to the FailureCallback's
 * onFailure, and service results return through ContactCallbackWrapper. update records the hash of
 * the model being edited and stores the model in ContactCache, and isDeletable compares against
 * that hash. Permission checks dereference currentProfile.me with !!, so they need a loaded
 * profile.
 */
package app.handler

import android.content.Context
import android.util.Patterns
import app.autokey.ContactCache
import app.contact.service.ContactService
import com.mirovia.android.R
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.ContactType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

open class ContactPresenter(
    private val context: Context,
    protected open val currentProfile: ProfileProvider,
    private val service: ContactService<ContactModel>,
) : BaseProfilePresenter<ContactModel>(currentProfile),
    app.handler.ContactService {
    /**
     * Hash of the model last passed to update; it is 0 until then.
     */
    private var lastHash: Int = 0
    /**
     * Page size for the sorted and filtered list calls; search does not use it.
     */
    private val pageSize: Int
        get() = 20

    override fun loadContactsByType(
        type: ContactType?,
        page: Int,
        callback: ResultCallback<List<ContactModel>>,
    ) {
        // A null type sends a null id to the service.
        service.listSorted(type?.id, page, pageSize, callback)
    }

    /**
     * Create and Upgrade share the create permission, while Update uses the update permission.
     * Throws NullPointerException when no profile is loaded.
     */
    override fun canEdit(mode: DetailMode): Boolean =
        when (mode) {
            DetailMode.Create,
            DetailMode.Upgrade,
            -> {
                currentProfile.me!!.permissions.isCreateContact
            }

            DetailMode.Update -> {
                currentProfile.me!!.permissions.isUpdateContact
            }
        }

    /** A mode the user may not edit is view-only. */
    override fun cannotEdit(mode: DetailMode): Boolean = !canEdit(mode)

    /**
     * The length check comes first, so any query under 3 characters gives 1, even "" or "12". An
     * all-digit query of 7 or more digits gives 3, except at exactly 13 digits. Everything else
     * gives 0. Examples: "0123456" gives 3, a 13-digit string gives 0, "Acme" gives 0.
     */
    override fun countContacts(query: String): Int {
        val len = query.length
        val digitsOnly = query.matches("\\d+".toRegex())

        return when {
            len < 3 -> {
                1
            }

            digitsOnly && len >= 7 && len != 13 -> {
                3
            }

            else -> {
                0
            }
        }
    }

    override fun deleteById(
        id: Int,
        callback: ResultCallback<Boolean>,
    ) {
        service.deleteById(id, callback)
    }

    override fun searchContactPages(
        query: String,
        callback: ResultCallback<PageDao<ContactModel>>,
    ) {
        service.search(query, callback)
    }

    override fun searchContactsByType(
        query: String,
        type: ContactType?,
        page: Int,
        callback: ResultCallback<List<ContactModel>>,
    ) {
        service.listFiltered(query, type?.id, page, pageSize, callback)
    }

    /**
     * True when the model's hash differs from the one recorded by the last update call. Before any
     * update, it compares against 0.
     */
    override fun isDeletable(model: ContactModel): Boolean = this.lastHash != model.hashCode()

    /**
     * The result is the current profile's contact delete permission.
     */
    override fun exists(model: ContactModel?): Boolean =
        currentProfile.me!!.permissions.isDeleteContact

    override fun saveWithMode(
        mode: ServiceMode,
        model: ContactModel,
        callback: FailureCallback<ContactModel>,
    ) {
        // Validation runs before any service call, so an invalid model is reported through
        // onFailure and never reaches the service.
        val validationMessage = validate(model)
        if (validationMessage.isNotEmpty()) {
            callback.onFailure(validationMessage)
            return
        }
        service.save(mode, model, ContactCallbackWrapper(callback))
    }

    override fun update(model: ContactModel) {
        // Storing this hash lets isDeletable tell whether a later model differs from this one.
        lastHash = model.hashCode()
        ContactCache.getInstance().contactDaoCurrent = model
    }

    /**
     * Checks run in order and the first failing message is returned, or an empty string when all
     * pass. code must be non-null, because !! throws otherwise. A code made only of spaces fails,
     * while an empty code passes. A null or empty email is accepted; any other email must match
     * Android's EMAIL_ADDRESS pattern.
     */
    fun validate(model: ContactModel): String {
        val matcher = Patterns.EMAIL_ADDRESS.matcher(model.email ?: "")

        if (model.code!!.let { it.isNotEmpty() && it.trim().isEmpty() }) {
            return context.getString(R.string.Please_enter_contact_code)
        }

        if (model.name.trim().isEmpty()) {
            return context.getString(R.string.please_enter_company_name)
        }

        if (model.email?.isNotEmpty() == true &&
            !matcher.matches()
        ) {
            return context.getString(R.string.Please_enter_a_valid_email)
        }

        return ""
    }

    /**
     * Adapts a FailureCallback to the ResultCallback the service expects, forwarding model and
     * exception unchanged.
     */
    class ContactCallbackWrapper(
        private val callback: FailureCallback<ContactModel>,
    ) : ResultCallback<ContactModel> {
        override fun onResult(
            model: ContactModel?,
            e: FlowException?,
        ) {
            callback.onResult(model, e)
        }
    }

    /**
     * Returns the invalid-email message for a non-empty email that fails the pattern, and an empty
     * string otherwise. A null email counts as empty.
     */
    override fun contactLabel(model: DocumentContactModel): String {
        val matcher = Patterns.EMAIL_ADDRESS.matcher(model.email ?: "")
        return if (model.email?.isNotEmpty() == true &&
            !matcher.matches()
        ) {
            context.getString(R.string.Please_enter_a_valid_email)
        } else {
            ""
        }
    }
}
