package app.ui.base

import android.view.View
import jb.b_2
import jb.l_2

/**
 * Item must be an l_2 parameterised on its own type.
 */
abstract class ItemHolder<Item : l_2<Item, *>>(itemView: View) : b_2.f_2<Item>(itemView)
