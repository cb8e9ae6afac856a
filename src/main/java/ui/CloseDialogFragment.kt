/*
 * Shows the forget-password detail layout. When its back-to-login button is pressed, it finishes
 * the whole host activity instead of popping only this fragment.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alertdialog.BaseFragment
import app.databinding.ForgetPasswordDetailBinding

/**
 * Instances are made through create(), which passes no arguments.
 */
class CloseDialogFragment constructor() : BaseFragment() {

    private lateinit var binding: ForgetPasswordDetailBinding

    private fun closeScreen() {
        // Ends the activity, so every fragment it hosts goes with it.
        requireActivity().finish()
    }

    companion object {
        fun create(): CloseDialogFragment {
            return CloseDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ForgetPasswordDetailBinding.inflate(LayoutInflater.from(requireContext()), container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is lateinit, so this only works after onCreateView has inflated it.
        binding.miroViaBackToLoginButton.setOnClickListener { closeScreen() }
    }
}
