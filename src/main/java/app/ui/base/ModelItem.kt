package app.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.ModelAbstractItem

/**
 * List item that holds one model. The layout resource doubles as the view type, so every item
 * class with its own layout gets its own view type.
 */
abstract class ModelItem<Model, Item : ModelItem<Model, Item, VH>, VH : RecyclerView.ViewHolder>(model: Model) :
    ModelAbstractItem<Model, Item, VH>(model) {

    override fun getType(): Int = layoutRes
}
