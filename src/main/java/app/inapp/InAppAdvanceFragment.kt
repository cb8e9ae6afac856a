/*
 * Shows the Advance package page and configures its buy button from the package id and ownership
 * flag given by setPackage. The host activity must implement OnInAppAdvanceListener; onAttach
 * checks this, and a click goes to onBuyRequested. setPackage must run before onCreateView,
 * because the button is set up only once when the view is created.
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

class InAppAdvanceFragment: Fragment() {

    private lateinit var mCallback: OnInAppAdvanceListener
    private lateinit var mBuyBtn: Button

    /**
     * These fields are not saved in the arguments, so a fragment recreated by the system starts
     * again with a null id and false.
     */
    private var packageId: PackageId? = null
    /**
     * Only setPackage writes it, with a non-null Boolean, so the `!!` uses below never find null.
     */
    private var packageOwned: Boolean? = false

    fun setPackage(packageId: PackageId, packageOwned: Boolean) {
        this.packageId = packageId
        this.packageOwned = packageOwned
    }

    interface OnInAppAdvanceListener {
        fun onBuyRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement the listener fails at attach time with a message
            // naming it, not later on the first click.
            mCallback = context as OnInAppAdvanceListener
        } catch (e : ClassCastException) {
            throw ClassCastException("$context must implement OnInAppAdvanceListener.")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_in_app_advance, container, false)

        mBuyBtn = layout.findViewById(R.id.in_app_buy_button)

        // A null id or a package not listed here falls to the else branch, which leaves the button
        // as the layout defines it.
        when (packageId) {
            PackageId.Basic -> mBuyBtn.setText(getString(R.string.in_app_buy_package))
            PackageId.Advance -> {
                // With packageOwned false the button shows the my-package text and is disabled;
                // with true it shows the buy text.
                if (!packageOwned!!) {
                    mBuyBtn.setText(getString(R.string.in_app_my_package))
                    mBuyBtn.isEnabled = false
                } else {
                    mBuyBtn.setText(getString(R.string.in_app_buy_package))
                }
            }
            // Premium and UnlimitedKBank share one rule: with packageOwned false the button is
            // hidden but keeps its space, and with true it shows the buy text.
            PackageId.Premium -> { if (!packageOwned!!) { mBuyBtn.visibility = View.INVISIBLE } else {
                mBuyBtn.setText(getString(R.string.in_app_buy_package))
            } }
            PackageId.UnlimitedKBank -> { if (!packageOwned!!) { mBuyBtn.visibility = View.INVISIBLE } else {
                mBuyBtn.setText(getString(R.string.in_app_buy_package))
            } }
            else -> {}
        }

        // Set for every case; a disabled or invisible button delivers no clicks, so the listener
        // fires only from the states that leave it enabled and visible.
        mBuyBtn.setOnClickListener { mCallback.onBuyRequested() }

        return layout
    }

    companion object {
        /**
         * Returns a bare instance; setPackage still has to be called before the view is created.
         */
        fun newInstance(): InAppAdvanceFragment {
            return InAppAdvanceFragment()
        }
    }
}
