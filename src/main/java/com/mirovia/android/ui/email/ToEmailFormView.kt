/*
 * Custom layout for To, Cc and Bcc recipient fields, where each field pairs a text input with a
 * chip group of entered addresses. bindInput gives every field the same key handling and a
 * HintWatcher: Enter turns typed text into a chip, Delete removes chips, and the hint and top
 * spacer follow whether the field is empty. The arrow toggles an expandable section and plays a
 * matching animated icon. Callers read each field back as one comma-separated string, and setCC
 * replaces the Cc chips with a single address.
 */
package com.mirovia.android.ui.email

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.databinding.ToEmailFormBinding
import com.mirovia.android.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup

class ToEmailFormView : ConstraintLayout {
    private val binding: ToEmailFormBinding
    /**
     * Both icons are created once in the constructor. create may return null, so they are started
     * through safe calls.
     */
    private var moreToLessIcon: AnimatedVectorDrawableCompat? = null
    private var lessToMoreIcon: AnimatedVectorDrawableCompat? = null

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        binding = ToEmailFormBinding.inflate(LayoutInflater.from(context), this, true)

        moreToLessIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_more_to_less)
        lessToMoreIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_less_to_more)

        bindInput(
            text = binding.toEditText,
            group = binding.toChipGroup,
            hint = context.getString(R.string.email_form_to_hint),
            topSpace = binding.toMargin
        )
        bindInput(
            text = binding.ccEditText,
            group = binding.ccChipGroup,
            hint = context.getString(R.string.email_form_cc_hint),
            topSpace = binding.ccMargin
        )
        bindInput(
            text = binding.bccEditText,
            group = binding.bccChipGroup,
            hint = context.getString(R.string.email_form_bcc_hint),
            topSpace = binding.bccMargin
        )

        binding.toArrowImageView.setOnClickListener { onToggleClicked(it) }
    }

    /**
     * Called once per field. The key listener and the watcher capture the same four views, so both
     * update the same field's hint and spacer.
     */
    private fun bindInput(text: EditText, group: ChipGroup, hint: String, topSpace: View) {
        text.setOnKeyListener { view, keyCode, keyEvent -> onInputKey(text, group, topSpace, hint, view, keyCode, keyEvent) }
        addHintWatcher(text, group, hint, topSpace)
    }

    private fun addHintWatcher(text: EditText, group: ChipGroup, hint: String, topSpace: View) {
        text.addTextChangedListener(HintWatcher(group, text, hint, topSpace))
    }

    /**
     * Runs after a chip is removed. Unlike HintWatcher, the else branch keeps the hint text and
     * only hides the spacer.
     */
    private fun updateHint(text: EditText, group: ChipGroup, hint: String, topSpace: View) {
        if (group.childCount == 0 && text.text.isEmpty()) {
            text.hint = hint
            topSpace.visibility = View.VISIBLE
        } else {
            topSpace.visibility = View.GONE
        }
    }

    // Joins chip texts and any pending input with commas, dropping the trailing comma when there is no input.
    private fun collectAddresses(group: ChipGroup, text: EditText): String {
        var result = ""
        group.children.forEach { child ->
            val chip = child as Chip
            // Each chip's text is trimmed and followed by a comma, so chips "a@x" and "b@y" give
            // "a@x,b@y,".
            result = result + chip.text.trim() + ","
        }
        // Pending input goes after the last comma, so typed "c" gives "a@x,b@y,c". With no chips
        // and no input, dropLast on "" returns "".
        return if (text.text.isNotEmpty()) {
            result + text.text
        } else {
            result.dropLast(1)
        }
    }

    // Enter turns the typed text into a chip; Delete at the start of the field removes the last chip.
    private fun onInputKey(
        text: EditText,
        group: ChipGroup,
        topSpace: View,
        hint: String,
        view: View,
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            val address = text.text.trim().toString()
            // A single trimmed character is ignored, so "a" stays in the field while "ab" becomes
            // a chip.
            if (address.length > 1) {
                val newChip = createChip(address, group) { updateHint(text, group, hint, topSpace) }
                group.addView(newChip)
                topSpace.visibility = View.GONE
                // The text is cleared after the chip is added, so HintWatcher sees a non-empty
                // group and removes the hint.
                text.text.clear()
                // Makes downward focus navigation from this field land on the field itself.
                text.nextFocusDownId = text.id
            }
        }
        // This check is separate from Enter. With selectionStart at 0 there is no text before the
        // cursor, so Delete removes the newest chip.
        if (keyEvent.action == KeyEvent.ACTION_DOWN
            && keyCode == KeyEvent.KEYCODE_DEL
            && text.selectionStart == 0
            && group.childCount > 0
        ) {
            group.removeView(group.getChildAt(group.childCount - 1))
            updateHint(text, group, hint, topSpace)
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it as
        // well.
        return false
    }

    private fun createChip(text: String, group: ChipGroup, onCloseClicked: () -> Unit): Chip {
        return Chip(context).apply {
            setText(text)
            isCloseIconVisible = true
            ellipsize = TextUtils.TruncateAt.END
            val chipDrawable = chipDrawable as ChipDrawable
            chipDrawable.setChipBackgroundColorResource(R.color.soft_blue_background)
            setTextColor(ContextCompat.getColor(context, R.color.primary))
            chipDrawable.setChipStrokeColorResource(R.color.primary)
            chipDrawable.setCloseIconSizeResource(R.dimen.chip_close_icon_size)
            chipDrawable.setBounds(0, 0, chipDrawable.intrinsicWidth, chipDrawable.intrinsicHeight)
            // Close removes this chip from its group and then runs the caller's callback, which
            // re-evaluates the hint.
            setOnCloseIconClickListener { removeChip(group, this, onCloseClicked) }
        }
    }

    private fun removeChip(group: ChipGroup, chip: Chip, onCloseClicked: () -> Unit) {
        group.removeView(chip)
        onCloseClicked()
    }

    /**
     * The animation is chosen from the state before the toggle: collapsing plays less-to-more, and
     * expanding plays more-to-less.
     */
    private fun onToggleClicked(view: View) {
        if (binding.expandableLayout.isExpanded) {
            animateToLess()
            binding.expandableLayout.collapse()
        } else {
            animateToMore()
            binding.expandableLayout.expand()
        }
    }

    private fun animateToLess() {
        binding.toArrowImageView.setImageDrawable(lessToMoreIcon)
        lessToMoreIcon?.start()
    }

    private fun animateToMore() {
        binding.toArrowImageView.setImageDrawable(moreToLessIcon)
        moreToLessIcon?.start()
    }

    /**
     * Existing Cc chips are cleared first, so afterwards the group holds exactly this one chip.
     * Typed Cc text is left as is.
     */
    fun setCC(cc: String) {
        if (binding.ccChipGroup.childCount > 0) {
            binding.ccChipGroup.removeAllViews()
        }
        val chip = createChip(cc, binding.ccChipGroup) {
            updateHint(
                text = binding.ccEditText,
                group = binding.ccChipGroup,
                hint = context.getString(R.string.email_form_cc_hint),
                topSpace = binding.ccMargin
            )
        }
        binding.ccChipGroup.addView(chip)
        // Adding a chip fires no text change, so HintWatcher does not run. The spacer is hidden
        // directly, and the hint text stays set.
        binding.ccMargin.visibility = View.GONE
    }

    /**
     * Each getter returns one field's chips and pending input, joined as described at
     * collectAddresses.
     */
    fun getToAddresses() = collectAddresses(group = binding.toChipGroup, text = binding.toEditText)

    fun getCcAddresses() = collectAddresses(group = binding.ccChipGroup, text = binding.ccEditText)

    fun getBccAddresses() = collectAddresses(group = binding.bccChipGroup, text = binding.bccEditText)
}
