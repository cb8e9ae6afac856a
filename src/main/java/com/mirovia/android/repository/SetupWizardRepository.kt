package com.mirovia.android.repository

import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * Sends the company's set-up wizard answers to the server; the callback gets true on success.
 */
interface SetupWizardRepository {
    fun submitSetupWizard(wizardModel: SetupWizardModel, callback: ResultCallback<Boolean>)
}
