package com.mirovia.android.ui.inapp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.InAppPackageSelectorViewBinding
import upgrade.SelectorCallback
import com.mirovia.android.R.styleable as Styleable

/***
 *
 * Selector view for select single package item
 *
 */
class InAppPackageSelectorView : ConstraintLayout {

    private val binding: InAppPackageSelectorViewBinding
    private var clicked = false
    var callback: SelectorCallback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflate view
        binding = InAppPackageSelectorViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Read custom property from config xml file
        val attributes = context.obtainStyledAttributes(attrs, Styleable.InAppPackageSelectorView)
        // Set view visible property
        val visibleTag = attributes.getBoolean(3, false)
        if (visibleTag) {
            binding.topTag.visibility = View.VISIBLE
        } else {
            binding.topTag.visibility = View.INVISIBLE
        }
        // Set default view value
        binding.packageName.text = attributes.getString(1)
        binding.price.text = attributes.getString(2)
        binding.description.text = attributes.getString(0)
        // Reset used typed array
        attributes.recycle()
        // Setup selector listening
        setupClickListener()
    }

    private fun setupClickListener() {
        // Selection is wired to the inner content view, not to this layout itself.
        binding.contentView.setOnClickListener { onSelectorClick(this, it) }
    }

    /**
     * Programmatic clicks are forwarded to the content view so they go through the same selection
     * path as taps.
     */
    override fun performClick(): Boolean {
        return binding.contentView.performClick()
    }

    companion object {
        // Interface raised action on single action
        private fun onSelectorClick(
            selector: InAppPackageSelectorView,
            contentView: View
        ) {
            // Disable than view for protect multiple click
            contentView.isEnabled = false
            // Set own selected status
            selector.setClicked(true)
            // Raised callback listener
            selector.callback?.onSelected()
        }
    }

    fun isClicked(): Boolean {
        return clicked
    }

    fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    // For reset interface to support upper view or component implement reset
    fun resetSelector() {
        this.clicked = false
        binding.contentView.isEnabled = true
    }
}
