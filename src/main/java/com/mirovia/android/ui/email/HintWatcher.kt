/*
 * Text listener that, each time a recipient field's text becomes empty, shows the hint and top
 * spacer if the field's chip group has no chips, and hides both if it has any.
 */
package com.mirovia.android.ui.email

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.material.chip.ChipGroup

class HintWatcher(
    private val group: ChipGroup,
    private val text: EditText,
    private val hint: String,
    private val topSpace: View
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        if (editable?.isEmpty() == true || editable == null) {
            // Non-empty text changes nothing here. For example, when Enter turns text into a chip
            // and then clears the field, childCount is 1, so the hint is removed.
            if (group.childCount == 0) {
                text.hint = hint
                topSpace.visibility = View.VISIBLE
            } else {
                text.hint = null
                topSpace.visibility = View.GONE
            }
        }
    }
}
