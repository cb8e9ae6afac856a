/*
 * Abstract RecyclerActions subclass limited to ModelItem types; its attachRecyclerView override
 * passes both arguments unchanged to the superclass.
 */
package app.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.mirovia.base.recycleView.RecyclerActions
import app.ui.base.ModelItem

abstract class BaseRecyclerController<TItem : ModelItem<*, *, *>> : RecyclerActions<TItem>() {
    override fun attachRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        super.attachRecyclerView(recyclerView, adapter)
    }
}
