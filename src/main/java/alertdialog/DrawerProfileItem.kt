package alertdialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.mirovia.android.R
import ec.k_2
import fc.a_2

/**
 * Drawer profile entry that shows a branch line and keeps the email line hidden.
 */
class DrawerProfileItem : k_2() {

    private var branch: String? = ""

    // Falls back to the empty company logo when no icon url is given
    override fun O(url: String?): k_2 {
        return if (url.isNullOrEmpty()) {
            super.N(R.drawable.ic_empty_company_logo_71x71)
        } else {
            super.O(url)
        }
    }

    fun setBranch(v: String?) = apply { this.branch = v }

    override fun w(drawerItem: a_2<*, *>?, view: View?) {
        super.w(drawerItem, view)

        // Hide email
        val emailView = view?.findViewById<AppCompatTextView>(R.id.material_drawer_email)
        // INVISIBLE keeps the email's space, so the row height stays the same.
        emailView?.visibility = View.INVISIBLE

        val branchView = view?.findViewById<AppCompatTextView>(R.id.material_drawer_branch)
        // A null branch shows empty text; a missing view is skipped.
        branchView?.setText(branch)
    }
}
