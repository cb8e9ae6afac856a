/*
 * Sends setup wizard data to the repository and reshapes its callback so the caller gets either a
 * result or an exception.
 */
package app.handler

import com.mirovia.android.models.SetupWizardModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

open class SetupWizardSaver(private val service: com.mirovia.android.repository.SetupWizardRepository) :
    SetupWizardRepository {
    override fun saveSetupWizard(model: SetupWizardModel, callback: ResultCallback<Boolean>) {
        this.service.submitSetupWizard(model, SetupWizardCallbackWrapper(callback))
    }


    class SetupWizardCallbackWrapper(private val callback: ResultCallback<Boolean>) :
        ResultCallback<Boolean> {
        /**
         * A non-null result is passed on with no exception, dropping any e. A null result becomes
         * a new FlowException carrying e's message, which is null when e is null.
         */
        override fun onResult(result: Boolean?, e: FlowException?) {
            result?.let { callback.onResult(it, null) }

            if (result == null) {
                callback.onResult(null, FlowException(e?.message))
            }
        }

    }
}
