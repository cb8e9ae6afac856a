package app.ui.item

import androidx.recyclerview.widget.RecyclerView

/**
 * Flexible item that belongs to the section named by header; rows with the same header share one
 * sticky header.
 */
abstract class ModelHeaderItem<Model, Item : ModelHeaderItem<Model, Item, VH>, VH : RecyclerView.ViewHolder>(
    val header: String,
    model: Model
) : FlexibleItem<Model, Item, VH>(model)
