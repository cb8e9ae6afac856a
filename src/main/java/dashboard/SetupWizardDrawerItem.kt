/*
 * A badge-capable drawer item whose row holds a setup-wizard button, shown or hidden on every bind
 * according to a flag set through a chainable setter.
 */
package dashboard

import android.view.View
import android.widget.TextView
import com.mirovia.android.R
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem

open class SetupWizardDrawerItem : AbstractBadgeableDrawerItem<SetupWizardDrawerItem>() {
    /**
     * Defaults to false, so the button stays hidden unless withVisibility(true) is called.
     */
    private var visible: Boolean = false

    fun withVisibility(visible: Boolean): SetupWizardDrawerItem {
        this.visible = visible
        return this
    }

    override fun onPostBindView(drawerItem: IDrawerItem<*, *>?, view: View?) {
        super.onPostBindView(drawerItem, view)
        // Visibility is reapplied on each bind because a reused row may still carry the previous
        // state; a missing view or button leaves the row unchanged.
        view?.let { itemView ->
            itemView.findViewById<TextView>(R.id.button_setup_wizard)?.let {
                when {
                    visible -> {
                        it.visibility = View.VISIBLE
                    }
                    !visible -> {
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getType(): Int = R.id.material_drawer_item_setting_primary_drawer

    override fun getLayoutRes(): Int = R.layout.material_drawer_item_setting_primary_drawer
}
