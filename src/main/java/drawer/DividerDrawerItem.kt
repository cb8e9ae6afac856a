/*
 * Draws a drawer divider row from custom_divider_drawer_item, tinted with the primary color.
 */
package drawer

import android.view.View
import com.mirovia.android.R
import drawerbase.DrawerItemBase
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

class DividerDrawerItem : DrawerItemBase<DividerDrawerItem>() {


    override fun bindView(binder: IDrawerItem<*, *>?, view: View?) {
        super.bindView(binder, view)
        view?.setBackgroundColor(androidx.core.content.ContextCompat.getColor(view.context , R.color.primary))
        // Alpha fades the whole row, showing the primary color at 20% opacity.
        view?.alpha = 0.2f

    }

    override fun getLayoutResId(): Int {
        return R.layout.custom_divider_drawer_item
    }
}
