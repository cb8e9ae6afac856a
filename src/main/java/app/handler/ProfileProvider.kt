package app.handler

import com.mirovia.android.dao.daos.TokenDao
import com.mirovia.android.models.MeModel

/** Holds the current token and profile, and the document permission factory. */
interface ProfileProvider {
    /**
     * Both values are mutable and nullable. PayloadBuilder falls back to 0 or null while me is
     * absent.
     */
    var token: TokenDao?
    var me: MeModel?
    val settings: DocumentPermissionFactory
}
