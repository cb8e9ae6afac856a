/*
 * A drawer profile entry that carries an extra branch label and adjusts the library's row. After
 * the base binding, it hides the email text and writes the branch into a branch text view. A
 * missing or empty icon url swaps in a bundled empty-logo drawable.
 */
package alertdialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.mirovia.android.R
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

class DrawerProfileItem : ProfileDrawerItem() {

    private var branch: String? = ""

    // Falls back to the empty company logo when no icon url is given
    override fun withIcon(url: String?): ProfileDrawerItem {
        return if (url.isNullOrEmpty()) {
            super.withIcon(R.drawable.ic_empty_company_logo_71x71)
        } else {
            super.withIcon(url)
        }
    }

    /**
     * Returns the item itself, so the branch can be set in the same call chain as the other
     * with-calls.
     */
    fun setBranch(v: String?) = apply { this.branch = v }

    override fun onPostBindView(drawerItem: IDrawerItem<*, *>?, view: View?) {
        super.onPostBindView(drawerItem, view)

        // Hide email
        val emailView = view?.findViewById<AppCompatTextView>(R.id.material_drawer_email)
        // INVISIBLE keeps the email's layout space, so the other texts stay where the layout puts
        // them.
        emailView?.visibility = View.INVISIBLE

        val branchView = view?.findViewById<AppCompatTextView>(R.id.material_drawer_branch)
        branchView?.setText(branch)
    }
}
