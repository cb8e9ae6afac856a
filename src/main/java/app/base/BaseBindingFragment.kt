/*
 * Inflates a view binding through the constructor's factory, then runs the subclass's view,
 * observer and listener setup in that order, and drops the binding when the view is destroyed.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null

    /**
     * Throws if read before onCreateView assigns the binding or after onDestroyView clears it.
     */
    val binding: VB
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = bindingInflater.invoke(inflater, container, false)
        initViews()
        initObservers()
        initListeners()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    protected abstract fun initViews()

    protected abstract fun initObservers()

    protected abstract fun initListeners()
}
