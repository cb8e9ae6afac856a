/*
 * Gives subclasses one loading dialog: repeated setLoading(true) calls show it once, and
 * setLoading(false) dismisses and forgets it.
 */
package alertdialog

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var loadingDialog: LoadingDialog? = null

    protected fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context)
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
}
