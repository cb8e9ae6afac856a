/*
 * A badge-capable drawer item with its own layout and view type id, which can tint its bound row
 * with a background color passed through a chainable setter.
 */
package dashboard

import android.view.View
import com.mirovia.android.R
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem

open class SalesPrimaryDrawerItem : AbstractBadgeableDrawerItem<SalesPrimaryDrawerItem>() {

    // background color applied to the item view once bound
    private var backgroundColor: Int? = null

    fun withBackgroundColor(backgroundColor: Int): SalesPrimaryDrawerItem {
        this.backgroundColor = backgroundColor
        return this
    }

    /**
     * The color is applied after the base binding, so it replaces whatever background that binding
     * left; when no color has been set, the view stays as bound.
     */
    override fun onPostBindView(drawerItem: IDrawerItem<*, *>?, view: View?) {
        super.onPostBindView(drawerItem, view)
        backgroundColor?.let { backgroundColor ->
            view?.setBackgroundColor(backgroundColor)

        }
    }

    override fun getType(): Int = R.id.material_drawer_item_sales_primary_drawer

    override fun getLayoutRes(): Int = R.layout.material_drawer_item_sales_primary_drawer
}
