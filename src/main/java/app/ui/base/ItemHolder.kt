package app.ui.base

import android.view.View
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem

/**
 * Item must be an IItem parameterised on its own type.
 */
abstract class ItemHolder<Item : IItem<Item, *>>(itemView: View) : FastAdapter.ViewHolder<Item>(itemView)
