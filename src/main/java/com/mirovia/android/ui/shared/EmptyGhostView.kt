/*
 * An empty-state view whose title and detail text come from XML attributes at inflation and can be
 * replaced later through the setters. Tapping the ghost image restarts its animated vector
 * drawable.
 */
package com.mirovia.android.ui.shared

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.databinding.EmptyGhostViewBinding

import com.mirovia.android.R.styleable as Styleable

class EmptyGhostView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: EmptyGhostViewBinding

    init {
        binding = EmptyGhostViewBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.EmptyGhostView)
        // Positional indices into the EmptyGhostView styleable array: title reads index 1 and
        // detail index 0. An attribute that is not set yields null, which leaves the text empty.
        binding.emptyTitle.text = typedArray.getString(1)
        binding.emptyDetail.text = typedArray.getString(0)
        // Recycled once both strings are read, so the TypedArray must not be touched after this.
        typedArray.recycle()

        binding.ghostImageView.setOnClickListener {
            playAnimation(it)
        }
    }

    /**
     * Assumes the clicked view is an ImageView holding an AnimatedVectorDrawable; any other
     * drawable makes the cast throw. Each tap calls start() again.
     */
    private fun playAnimation(view: View) {
        val imageView: ImageView = view as ImageView
        val drawable: AnimatedVectorDrawable = imageView.drawable as AnimatedVectorDrawable
        drawable.start()
    }

    fun setDetail(detail: String) {
        binding.emptyDetail.text = detail
    }

    fun setTitle(title: String) {
        binding.emptyTitle.text = title
    }
}
