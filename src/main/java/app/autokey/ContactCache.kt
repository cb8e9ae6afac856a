package app.autokey

import com.mirovia.android.models.ContactModel

/**
 * One instance for the process: the contact being created or edited.
 */
class ContactCache private constructor() {

    /**
     * Null until a contact screen sets one.
     */
    var contactDaoCurrent: ContactModel? = null

    companion object {
        private val instance = ContactCache()

        @JvmStatic
        fun getInstance(): ContactCache = instance
    }
}
