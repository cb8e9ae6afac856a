package com.mirovia.android.ui.inapp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CustomViewInAppPackageDetailBinding
import com.mirovia.android.R

class InAppPackageDetailView : ConstraintLayout {

    // View component
    private val binding: CustomViewInAppPackageDetailBinding

    /**
     * Only the XML constructor exists, so the view is meant to be inflated from a layout;
     * attachToParent true puts the card's children straight into this layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CustomViewInAppPackageDetailBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showAdvancePackage() {
        binding.title.text = context.getString(R.string.advance_package_title)
        binding.titleTag.visibility = View.VISIBLE

        binding.detailLine1.text = context.getString(R.string.advance_package_line_1)
        binding.detailLine2.text = context.getString(R.string.advance_package_line_2)
        binding.detailLine3.text = context.getString(R.string.advance_package_line_3)
        binding.detailLine4.text = context.getString(R.string.advance_package_line_4)
        binding.detailLine5.text = context.getString(R.string.advance_package_line_5)
        binding.detailLine6.text = context.getString(R.string.advance_package_line_6)
        binding.detailLine7.visibility = View.GONE
    }

    fun showPremiumPackage() {
        binding.title.text = context.getString(R.string.premium_package_title)
        // INVISIBLE hides the tag but keeps its space, so the title sits where it does in the
        // advance layout.
        binding.titleTag.visibility = View.INVISIBLE

        binding.detailLine1.text = context.getString(R.string.premium_package_line_1)
        binding.detailLine2.text = context.getString(R.string.premium_package_line_2)
        binding.detailLine3.text = context.getString(R.string.premium_package_line_3)
        binding.detailLine4.text = context.getString(R.string.premium_package_line_4)
        binding.detailLine5.text = context.getString(R.string.premium_package_line_5)
        binding.detailLine6.text = context.getString(R.string.premium_package_line_6)
        binding.detailLine7.visibility = View.VISIBLE
        binding.detailLine7.text = context.getString(R.string.premium_package_line_7)
    }
}
