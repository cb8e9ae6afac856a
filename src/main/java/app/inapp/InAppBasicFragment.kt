/*
 * Shows the Basic package page and sets its button from the package id and ownership flag given by
 * setPackage before onCreateView. The button has no click listener and no host callback, so it
 * only displays state.
 */
package app.inapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.PackageId

class InAppBasicFragment : Fragment() {

    private lateinit var mBuyBtn: Button

    private var packageId: PackageId? = null
    /**
     * Defaults to false, which is what a recreated fragment sees, because these fields are not
     * saved in the arguments.
     */
    private var packageOwned: Boolean? = false

    fun setPackage(packageId: PackageId, packageOwned: Boolean) {
        this.packageId = packageId
        this.packageOwned = packageOwned
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_in_app_basic, container, false)

        mBuyBtn = layout.findViewById(R.id.in_app_buy_button)

        // A Basic id disables the button with the my-package text; any other id, null included,
        // depends on packageOwned.
        if (packageId == PackageId.Basic) {
            mBuyBtn.setText(getString(R.string.in_app_my_package))
            mBuyBtn.isEnabled = false
        } else {
            // When not owned, the button is hidden but keeps its layout space; when owned, it
            // shows the my-package text and is disabled.
            if (!packageOwned!!) {
                mBuyBtn.visibility = View.INVISIBLE
            } else {
                mBuyBtn.setText(getString(R.string.in_app_my_package))
                mBuyBtn.isEnabled = false
            }
        }

        return layout
    }

    companion object {

        fun newInstance(): InAppBasicFragment {
            return InAppBasicFragment()
        }
    }
}
