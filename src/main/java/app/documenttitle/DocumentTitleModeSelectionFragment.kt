/*
 * Lets the user choose between a basic and an advanced document title mode, using the flags of
 * DocumentTitleFlagsViewModel as shared state. Tapping the basic layout calls startSaving, tapping
 * the advanced layout calls startLoading, and the select button calls finishOperation. When
 * doneFlag turns true, the observer reads savingFlag and loadingFlag at that moment and opens the
 * basic-mode fragment or the title list fragment on top of this one, once for each flag that is
 * true. The same flags disable the matching layout, and errorFlag shows or hides the
 * mode-selection error text.
 */
package app.documenttitle

import android.view.View
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import app.base.BaseBindingFragment
import app.databinding.DocumentTitleModeSelectionBinding
import viewmodel.documenttitle.DocumentTitleFlagsViewModel
import org.koin.android.ext.android.getKoin

class DocumentTitleModeSelectionFragment : BaseBindingFragment<DocumentTitleModeSelectionBinding>(DocumentTitleModeSelectionBinding::inflate){

    companion object {
        fun newInstance(): DocumentTitleModeSelectionFragment {
            return DocumentTitleModeSelectionFragment()
        }
    }

    /**
     * Fetched from the Koin container on first use and then reused by every observer and listener
     * in this fragment.
     */
    private val viewModelLazy = lazy {
        getKoin().get(DocumentTitleFlagsViewModel::class, null, null)
    }

    private fun getViewModel(): DocumentTitleFlagsViewModel {
        return viewModelLazy.value
    }

    /**
     * add keeps this fragment underneath the new one, and addToBackStack(null) lets back return to
     * it; the same enter and exit animations are used for both push and pop.
     */
    private fun openFragment(fragment: Fragment, tag: String?) {
        requireActivity().supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.activity_open_enter,
                R.anim.activity_close_exit,
                R.anim.activity_open_enter,
                R.anim.activity_close_exit
            )
            add(R.id.container, fragment, tag)
            addToBackStack(null)
            commit()
        }
    }

    override fun initViews() {
        binding.toolbar.apply {
            setTitle(R.string.settings_menu_document_title)
            setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun initObservers() {
        // A null value matches neither branch and leaves the error text as it is.
        getViewModel().errorFlag.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    binding.errorSelectModeText.visibility = View.VISIBLE
                }
                false -> {
                    binding.errorSelectModeText.visibility = View.GONE
                }
            }
        }

        // savingFlag controls only the basic layout and loadingFlag controls only the advanced
        // layout, each disabled while its flag is true.
        getViewModel().savingFlag.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    binding.basicModeLayout.isEnabled = false
                }
                false -> {
                    binding.basicModeLayout.isEnabled = true
                }
            }
        }

        getViewModel().loadingFlag.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    binding.advanceModeLayout.isEnabled = false
                }
                false -> {
                    binding.advanceModeLayout.isEnabled = true
                }
            }
        }

        // doneFlag alone does not choose the screen; the mode flags at that moment decide it. For
        // example, savingFlag true with loadingFlag false opens only the basic-mode fragment.
        getViewModel().doneFlag.observe(viewLifecycleOwner) {
            if (it) {
                if (getViewModel().savingFlag.value == true) {
                    openFragment(
                        DocumentTitleBasicModeFragment.newInstance(),
                        DocumentTitleBasicModeFragment::class.simpleName
                    )
                }

                if (getViewModel().loadingFlag.value == true) {
                    openFragment(
                        DocumentTitleListFragment.newInstance(),
                        DocumentTitleListFragment::class.simpleName
                    )
                }
            }
        }
    }

    override fun initListeners() {
        binding.basicModeLayout.setOnClickListener {
            getViewModel().startSaving()
        }

        binding.advanceModeLayout.setOnClickListener {
            getViewModel().startLoading()
        }

        // The button only signals completion; navigation happens in the doneFlag observer.
        binding.selectButton.setOnClickListener {
            getViewModel().finishOperation()
        }
    }
}
