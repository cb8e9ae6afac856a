/*
 * Builds a user event payload for a document title setup. The create method derives the user
 * fields from a ProfileProvider, then adds the setup type string and the header update model.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.DocumentTitleSetupType
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel
import com.google.gson.annotations.SerializedName
import app.handler.ProfileProvider

class DocumentTitlePayloadModel : UserPayloadModel() {
    @SerializedName(value = "documentTitle")
    var documentTitleModel: DocumentHeaderUpdateModel? = null

    /**
     * Holds setupType.getValue() when built through create, and stays null when the class is built
     * directly.
     */
    @SerializedName(value = "setUpDocumentTitle")
    var setUpDocumentTitle: String? = null

    companion object {
        fun create(
            currentProfile: ProfileProvider,
            setupType: DocumentTitleSetupType,
            model: DocumentHeaderUpdateModel?,
        ): DocumentTitlePayloadModel {
            // Gets the user fields through UserPayloadModel.createFromProfile and copies five of
            // them onto the new instance. Gson then writes them in the same JSON object as the
            // title fields.
            val userPayloadModel = UserPayloadModel.createFromProfile(currentProfile)
            return DocumentTitlePayloadModel().apply {
                this.email = userPayloadModel.email
                this.companyRole = userPayloadModel.companyRole
                this.plan = userPayloadModel.plan
                this.companyType = userPayloadModel.companyType
                this.isVat = userPayloadModel.isVat
                this.setUpDocumentTitle = setupType.getValue()
                this.documentTitleModel = model
            }
        }
    }
}
