/*
 * Toolbar-based header for editor screens that inflates its own layout, sets a fixed title, back
 * icon and menu, and forwards back and save taps to a single EditorBarListener. Taps are ignored
 * until a listener is set; setTitle can replace the default title at any time.
 */
package com.mirovia.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import app.databinding.EditorBarBinding
import com.mirovia.android.R

class EditorBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * The inflated layout binding of this bar.
     */
    var binding: EditorBarBinding = EditorBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Only one listener is kept; it is null until setOnClickListener is called, and both toolbar
     * handlers check it before calling.
     */
    private var listener: EditorBarListener? = null

    init {
        binding.toolbar.title = context.getString(R.string.editor_title)
        binding.toolbar.inflateMenu(R.menu.editor_menu)
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigation_back)
        binding.toolbar.setNavigationOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.onNavigationClicked()
            }
        }
        // Only the menu item with id action_save is forwarded; any other item is ignored.
        binding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.action_save) {
                if (listener != null) listener!!.onMenuItemClicked()
            }
            // Returning false reports the menu click as not consumed.
            false
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it only registers
     * toolbar callbacks and replaces any earlier listener.
     */
    fun setOnClickListener(listener: EditorBarListener) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        binding.toolbar.title = title
    }

    interface EditorBarListener {
        /**
         * Called when the navigation or back button is clicked.
         */
        fun onNavigationClicked()

        /**
         * Called when the save action in the menu is clicked.
         */
        fun onMenuItemClicked()
    }
}
