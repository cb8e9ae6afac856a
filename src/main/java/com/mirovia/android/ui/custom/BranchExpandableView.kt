/*
 * Shows a head-office or branch choice inside a collapsible section and turns it into a
 * BranchModel. The choice is kept in two places that the methods update together: the type field,
 * and the labels' enabled flags, where the disabled label is the chosen one. The outer
 * rootExpandable shows or hides the whole choice, while the inner expandableLayout holds the
 * branch fields and opens only for a local branch. Since type is lateinit, a set method,
 * bindCompany or restoreSelection must run before type or toBranchModel is read.
 */
package com.mirovia.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.common.toEditable
import app.databinding.BranchExpandableViewBinding
import com.mirovia.android.R
import com.mirovia.android.data.CompanyType
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.settings.BranchModel
import net.cachapa.expandablelayout.ExpandableLayout

class BranchExpandableView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding = BranchExpandableViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: BranchListener? = null
    /**
     * Receives the branch detail layout after setBranch opens it; head office and no-branch never
     * call it.
     */
    private var onExpandCallback: ((ExpandableLayout) -> Unit)? = null

    init {
        binding.headOfficeTextView.setOnClickListener(::onHeadOfficeClicked)
        binding.branchTextView.setOnClickListener(::onBranchClicked)
    }

    interface BranchListener {
        fun onHeadOfficeSelected()
        fun onBranchSelected()
    }

    lateinit var type: BranchType

    /**
     * The listener hears the click before setHeadOffice updates type, so reading type inside the
     * callback gives the previous value; branch clicks follow the same order.
     */
    private fun onHeadOfficeClicked(clicked: View) {
        listener?.onHeadOfficeSelected()
        setHeadOffice(true)
    }

    private fun onBranchClicked(clicked: View) {
        listener?.onBranchSelected()
        setBranch(true)
    }

    fun setBranch(animate: Boolean) {
        type = BranchType.Local
        if (!binding.rootExpandable.isExpanded()) {
            binding.rootExpandable.expand(animate)
        }
        binding.headOfficeTextView.isEnabled = true
        binding.headOfficeTextView.setTextColor(ContextCompat.getColor(context, R.color.text_body_grey))
        binding.branchTextView.isEnabled = false
        binding.branchTextView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        binding.expandableLayout.expand(animate)
        onExpandCallback?.invoke(binding.expandableLayout)
    }

    fun setHeadOffice(animate: Boolean) {
        type = BranchType.HeadOffice
        if (!binding.rootExpandable.isExpanded()) {
            binding.rootExpandable.expand(animate)
        }
        binding.headOfficeTextView.isEnabled = false
        binding.headOfficeTextView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        binding.branchTextView.isEnabled = true
        binding.branchTextView.setTextColor(ContextCompat.getColor(context, R.color.text_body_grey))
        // The branch fields are hidden but keep their text; toBranchModel ignores them while head
        // office is chosen.
        binding.expandableLayout.collapse()
    }

    fun setListener(listener: BranchListener) {
        this.listener = listener
    }

    fun setNoBranch(animate: Boolean) {
        // Only the outer section closes; the labels keep their enabled flags, so a later
        // restoreSelection brings back the earlier choice.
        type = BranchType.None
        if (binding.rootExpandable.isExpanded()) {
            binding.rootExpandable.collapse(animate)
        }
    }

    fun setOnExpand(block: (ExpandableLayout) -> Unit) {
        onExpandCallback = block
    }

    // head office uses fixed names and no branch code; without a branch section everything is blank
    fun toBranchModel(): BranchModel {
        val branchTh = if (!binding.headOfficeTextView.isEnabled) "\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e43\u0e2b\u0e0d\u0e48" else binding.branchNameTh.text.toString()
        val branchEn = if (!binding.headOfficeTextView.isEnabled) "Head Office" else binding.branchNameEn.text.toString()
        val branchCode = if (!binding.headOfficeTextView.isEnabled) null else binding.branchCode.text.toString()
        // Visibility is checked apart from type, so an outer section hidden from outside also
        // gives the blank model even when a branch is chosen.
        return if (type == BranchType.None || binding.rootExpandable.visibility != View.VISIBLE) {
            BranchModel(String(), String(), null)
        } else BranchModel(branchTh, branchEn, branchCode)
    }

    /**
     * Re-derives type from the labels after reopening the outer section; if neither label is
     * disabled, as before any choice, it falls back to setHeadOffice. The inner branch layout is
     * not reopened here.
     */
    fun restoreSelection(animate: Boolean) {
        if (!binding.rootExpandable.isExpanded()) {
            binding.rootExpandable.expand(animate)
        }
        when {
            !binding.headOfficeTextView.isEnabled -> type = BranchType.HeadOffice
            !binding.branchTextView.isEnabled -> type = BranchType.Local
            else -> setHeadOffice(animate)
        }
    }

    fun bindCompany(company: CompanyModel?, animate: Boolean) {
        // A null company leaves the fields untouched and counts as not personal, so it ends in
        // setBranch; a personal company still has its branch texts copied in before the section
        // closes.
        val isPersonal = company?.let {
            binding.branchNameTh.text = it.branch.toEditable()
            binding.branchNameEn.text = it.branchForeign.toEditable()
            binding.branchCode.text = it.branchCode.toEditable()
            it.type == CompanyType.Personal
        } ?: false

        if (isPersonal) setNoBranch(animate)
        else setBranch(animate)
    }

    enum class BranchType {
        HeadOffice,
        Local,
        None
    }

    companion object BranchDefaults
}
