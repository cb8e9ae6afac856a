/*
 * Forwards every slip result and error unchanged to the wrapped callback;
 * ReceiptPresenter.loadOnlineSlip passes its caller's callback through it.
 */
package app.document

import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

class ReceiptCallbackWrapper(private val callback: ResultCallback<OnlineSlipModel>) :
    ResultCallback<OnlineSlipModel> {

    override fun onResult(r: OnlineSlipModel?, e: FlowException?) {
        callback.onResult(r, e)
    }
}
