package com.mirovia.android.repository

import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.network.callback.ResponseModelCallback
import qg.a_2
import retrofit2.q_2
import retrofit2.adapter.rxjava2.g_2

class SetupWizardRepository2(retrofit: ServiceConfig) : SetupWizardRepository {
    /**
     * Built once per repository, so every submit reuses this client and its converters.
     */
    private val api: SetupWizardApi = q_2.b_2()
        .d(retrofit.baseUrl)
        .g(retrofit.okHttpClient.createClient())
        .b(a_2.f())
        .a(g_2.d())
        .e()
        .b(SetupWizardApi::class.java)

    override fun submitSetupWizard(wizardModel: SetupWizardModel, callback: ResultCallback<Boolean>) {
        api.postSetupWizard("https://profile.example/companies/th/set-up-wizard", wizardModel).q0(SetupWizardCallback(callback))
    }

    class SetupWizardCallback(private val callback: ResultCallback<Boolean>) : ResponseModelCallback<Boolean>() {

        /**
         * A non-null response is passed on with a null error. A null response passes the error
         * through, and that error may itself be null.
         */
        override fun onResult(response: Boolean?, error: FlowException?) {
            response?.let { callback.onResult(it, null) }
            if (response == null) {
                callback.onResult(null, error)
            }
        }
    }
}
