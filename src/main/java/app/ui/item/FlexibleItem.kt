package app.ui.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ModelItem

/**
 * Model item whose subclasses build their view holder in createViewHolder.
 */
abstract class FlexibleItem<Model, Item : FlexibleItem<Model, Item, VH>, VH : RecyclerView.ViewHolder>(model: Model) :
    ModelItem<Model, Item, VH>(model) {

    abstract fun createViewHolder(v: View): VH

    final override fun getViewHolder(v: View): VH = createViewHolder(v)
}
