/*
 * Shows the Premium package page and configures its buy button from the package id and ownership
 * flag given by setPackage. The host activity must implement OnInAppPremiumListener; onAttach
 * checks this, and clicks go to onPremiumBuyRequested. setPackage must run before onCreateView,
 * because the fields are read only while the view is built.
 */
package app.inapp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.PackageId

class InAppPremiumFragment : Fragment() {

    private lateinit var mCallback: OnInAppPremiumListener
    private lateinit var mBuyBtn: Button

    private var packageId: PackageId? = null
    /**
     * Only setPackage writes it, with a non-null value, so the `!!` below never finds null.
     */
    private var packageOwned: Boolean? = false

    fun setPackage(packageId: PackageId, packageOwned: Boolean) {
        this.packageId = packageId
        this.packageOwned = packageOwned
    }

    interface OnInAppPremiumListener {
        fun onPremiumBuyRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host without the listener fails at attach with a message naming it, not on the
            // first click.
            mCallback = context as OnInAppPremiumListener
        } catch (e : ClassCastException) {
            throw ClassCastException("$context must implement OnInAppPremiumListener.")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_in_app_premium, container, false)

        mBuyBtn = layout.findViewById(R.id.in_app_buy_button)

        // Only Basic and Premium ids change the button. Any other id, or null when setPackage was
        // not called, keeps the layout's default text and enabled state.
        when (packageId) {
            PackageId.Basic -> mBuyBtn.setText(getString(R.string.in_app_buy_package))
            PackageId.Premium -> {
                // With packageOwned false the button shows the my-package text and is disabled;
                // with true it shows the buy text.
                if (!packageOwned!!) {
                    mBuyBtn.setText(getString(R.string.in_app_my_package))
                    mBuyBtn.isEnabled = false
                } else {
                    mBuyBtn.setText(getString(R.string.in_app_buy_package))
                }
            }
            else -> {}
        }

        // A disabled button delivers no clicks, so only the enabled states can call
        // onPremiumBuyRequested.
        mBuyBtn.setOnClickListener { mCallback.onPremiumBuyRequested() }

        return layout
    }

    companion object {
        /**
         * Returns a bare instance with no arguments; call setPackage before the fragment builds
         * its view.
         */
        fun newInstance(): InAppPremiumFragment {
            return InAppPremiumFragment()
        }
    }
}
