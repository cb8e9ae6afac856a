/*
 * Sends setup-wizard data to the server and reports a Boolean outcome through a ResultCallback.
 * One SetupWizardApi is built per repository from the given ServiceConfig and reused for every
 * submission. SetupWizardCallback turns each network result into a single callback.onResult call.
 */
package com.mirovia.android.repository

import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.network.callback.ResponseModelCallback
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class SetupWizardRepository2(retrofit: ServiceConfig) : SetupWizardRepository {
    private val api: SetupWizardApi = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(SetupWizardApi::class.java)

    override fun submitSetupWizard(wizardModel: SetupWizardModel, callback: ResultCallback<Boolean>) {
        api.postSetupWizard("https://profile.example/companies/th/set-up-wizard", wizardModel).enqueue(SetupWizardCallback(callback))
    }

    class SetupWizardCallback(private val callback: ResultCallback<Boolean>) : ResponseModelCallback<Boolean>() {

        /**
         * A non-null response, including false, goes through as the result with a null error; only
         * a null response forwards the error, which may itself be null.
         */
        override fun onResult(response: Boolean?, error: FlowException?) {
            response?.let { callback.onResult(it, null) }
            if (response == null) {
                callback.onResult(null, error)
            }
        }
    }
}
