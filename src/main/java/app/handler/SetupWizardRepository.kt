/*
 * Declares saving a setup-wizard model, with success reported as a Boolean through the callback.
 */
package app.handler

import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.repository.base.service.ResultCallback

interface SetupWizardRepository {
    fun saveSetupWizard(
        model: SetupWizardModel,
        callback: ResultCallback<Boolean>
    )
}
