/*
 * Custom layout that shows either an image loaded with Glide or, when no usable URL is given, a
 * text fallback; setImage swaps which child is visible, and setName fills the text with the name's
 * first Thai syllable.
 */
package com.mirovia.android.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.NameableImageViewBinding
import app.utils.firstThaiSyllable
import com.bumptech.glide.Glide

class NameableImageView : ConstraintLayout {
    private val binding =
        NameableImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    fun setImage(url: String?) {
        if (!url.isNullOrEmpty() && !url.isBlank()) {
            binding.imageView.visibility = View.VISIBLE
            Glide.with(context)
                .load(url)
                .into(binding.imageView)
            binding.textView.visibility = View.INVISIBLE
        } else {
            // Clearing cancels any pending Glide load, so a late result cannot fill the image
            // after the fallback is shown.
            Glide.with(context).clear(binding.imageView)
            binding.imageView.setImageDrawable(null)
            binding.textView.visibility = View.VISIBLE
        }
    }

    fun setName(text: String?) {
        binding.textView.text = text.firstThaiSyllable()
    }
}
