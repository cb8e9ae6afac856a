package drawerbase

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Base of the app's own side-menu rows: the row is inflated from getLayoutResId, and bindView gets
 * the item and its row view each time the drawer binds it.
 */
abstract class DrawerItemBase<Item : DrawerItemBase<Item>> : AbstractDrawerItem<Item, DrawerItemBase.ViewHolder>() {

    abstract fun getLayoutResId(): Int

    override fun getType(): Int = getLayoutResId()

    override fun getLayoutRes(): Int = getLayoutResId()

    override fun getViewHolder(v: View): ViewHolder = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: MutableList<Any>) {
        super.bindView(holder, payloads)
        bindView(this, holder.itemView)
    }

    /**
     * Runs the drawer's post-bind listener for the row; subclasses style the view after calling
     * super.
     */
    open fun bindView(binder: IDrawerItem<*, *>?, view: View?) {
        onPostBindView(binder, view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
