/*
 * A badge-capable drawer item like the sales primary one but with its own layout and view type id,
 * and an optional background color set through a chainable setter.
 */
package dashboard

import android.view.View
import com.mirovia.android.R
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem

open class SalesPrimaryDrawerItemNoDrawableEnd : AbstractBadgeableDrawerItem<SalesPrimaryDrawerItemNoDrawableEnd>() {

    // background color applied to the item view once bound
    private var backgroundColor: Int? = null

    fun withBackgroundColor(backgroundColor: Int): SalesPrimaryDrawerItemNoDrawableEnd {
        this.backgroundColor = backgroundColor
        return this
    }

    /**
     * Painting after the base bind lets the chosen color win over the bound background; with the
     * color still null, the row is left untouched.
     */
    override fun onPostBindView(drawerItem: IDrawerItem<*, *>?, view: View?) {
        super.onPostBindView(drawerItem, view)
        backgroundColor?.let { backgroundColor ->
            view?.setBackgroundColor(backgroundColor)

        }
    }

    override fun getType(): Int = R.id.material_drawer_item_sales_primary_drawer_no_drawable_end

    override fun getLayoutRes(): Int = R.layout.material_drawer_item_sales_primary_drawer_no_drawable_end
}
