/*
 * Lets the user pick one of four tax payment types, with free text only for the "others" type, and
 * hands the choice back to the hosting activity as its result. newInstance puts the starting type
 * and description into arguments, onCreate reads them back, and onCreateView binds the views and
 * pre-checks the matching radio. Clicks on a row, radio or the text field, and focus on the text
 * field, set paymentType and then call selectRadio, which keeps one radio checked and moves focus
 * and keyboard. A text watcher keeps description in step with typing. The toolbar back arrow
 * cancels, and the save menu item returns paymentType and description and finishes the activity.
 */
package app.incometype

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.textfield.TextInputEditText

class TaxPaymentFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Stays null until arguments supply a type or the user picks one; save then puts a null extra
     * into the result.
     */
    private var paymentType: TaxPayments? = null
    /**
     * Blanked whenever a non-"others" radio is selected, so after a pick only "others" carries
     * text back.
     */
    private var description: String = ""

    private lateinit var deductionView: View
    private lateinit var deductionRadio: RadioButton
    private lateinit var paidEveryTimeView: View
    private lateinit var paidEveryTimeRadio: RadioButton
    private lateinit var paidOneTimeView: View
    private lateinit var paidOneTimeRadio: RadioButton
    private lateinit var othersView: View
    private lateinit var othersRadio: RadioButton
    private lateinit var descriptionEdit: TextInputEditText
    /**
     * Filled in onCreateView; selectRadio walks this list to uncheck the rest, so it must not run
     * before the view exists.
     */
    private lateinit var radioButtons: List<RadioButton>

    /**
     * Set the first time "others" is chosen and never reset, so later selections can hide the
     * keyboard from it.
     */
    private var focusedEdit: EditText? = null

    companion object Factory {
        /**
         * The description is stored only with a non-null tax; with null tax the bundle is empty
         * and the fragment starts with no type and an empty description.
         */
        fun newInstance(tax: TaxPayments?, payer: String): TaxPaymentFragment {
            val fragment = TaxPaymentFragment()
            val args = Bundle()

            if (tax != null) {
                args.putSerializable("taxPayment", tax)
                args.putString("description", payer)
            }

            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Checks the chosen radio and unchecks the other three by hand. For "others" it focuses the
     * text field, adopts its current text and shows the keyboard; for any other radio it clears
     * focus, hides the keyboard and blanks the description.
     */
    private fun selectRadio(selected: RadioButton) {
        selected.isChecked = true
        radioButtons.forEach {
            if (it != selected)
                it.isChecked = false
        }

        if (selected == othersRadio) {
            descriptionEdit.requestFocusFromTouch()
            focusedEdit = descriptionEdit
            // Read from the field because text typed earlier stays in it even after description
            // was blanked by another pick.
            description = descriptionEdit.text?.toString() ?: ""

            val activity = activity

            if (activity is BaseActivity) {
                activity.showKeyboardFor(descriptionEdit)
            }
        } else {
            descriptionEdit.clearFocus()

            val activity = activity
            val focused = this.focusedEdit

            if (activity is BaseActivity && focused != null) {
                activity.hideKeyboardFrom(focused)
            }

            description = ""
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        // Without this call onCreateOptionsMenu is not invoked and the save item never appears.
        setHasOptionsMenu(true)
        toolbar.title = this.getString(R.string.payer)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            cancel()
        }
    }

    fun cancel() {
        // No intent is set, so the caller receives no type or description.
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    fun save() {
        //sent payment type and description back to caller
        val intent = Intent()
        // Same keys that newInstance uses, so the caller can pass the result straight back into a
        // new instance.
        intent.putExtra("taxPayment", paymentType)
        intent.putExtra("description", description)

        //end activity
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onClick(v: View?) {
        val id = v?.id

        // Each type reacts to both its row and its radio, and "others" also reacts to taps on the
        // text field; a null view or any other id changes nothing.
        if (id == R.id.view_1 || id == R.id.radio_1) {
            paymentType = TaxPayments.DeductionTaxWithheld
            selectRadio(deductionRadio)
        } else if (id == R.id.view_2 || id == R.id.radio_2) {
            paymentType = TaxPayments.PaidTaxForRecipientEveryTime
            selectRadio(paidEveryTimeRadio)
        } else if (id == R.id.view_3 || id == R.id.radio_3) {
            paymentType = TaxPayments.PaidTaxForRecipientOneTime
            selectRadio(paidOneTimeRadio)
        } else if (id == R.id.view_4 || id == R.id.radio_4 || id == R.id.edit_text_4) {
            paymentType = TaxPayments.Others
            selectRadio(othersRadio)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // Checked first because casting a null value with as TaxPayments would throw.
            if (args.getSerializable("taxPayment") != null) {
                paymentType = args.getSerializable("taxPayment") as TaxPayments
            }
            // A missing description becomes "" rather than null.
            description = args.getString("description") ?: ""
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_menu, menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_tax_payment, container, false)
        setupToolbar(root.findViewById(R.id.toolbar))


        root.findViewById<NestedScrollView>(R.id.nested_scroll_view).apply {
            deductionView = root.findViewById(R.id.view_1)
            deductionRadio = root.findViewById(R.id.radio_1)
            paidEveryTimeView = root.findViewById(R.id.view_2)
            paidEveryTimeRadio = root.findViewById(R.id.radio_2)
            paidOneTimeView = root.findViewById(R.id.view_3)
            paidOneTimeRadio = root.findViewById(R.id.radio_3)
            othersView = root.findViewById(R.id.view_4)
            othersRadio = root.findViewById(R.id.radio_4)
            descriptionEdit = root.findViewById(R.id.edit_text_4)

            radioButtons = listOf(
                    deductionRadio,
                    paidEveryTimeRadio,
                    paidOneTimeRadio,
                    othersRadio
            )

            //deduction view
            deductionView.setOnClickListener(this@TaxPaymentFragment)
            deductionRadio.setOnClickListener(this@TaxPaymentFragment)
            //paid every time view
            paidEveryTimeView.setOnClickListener(this@TaxPaymentFragment)
            paidEveryTimeRadio.setOnClickListener(this@TaxPaymentFragment)
            //paid one time view
            paidOneTimeView.setOnClickListener(this@TaxPaymentFragment)
            paidOneTimeRadio.setOnClickListener(this@TaxPaymentFragment)
            //others view
            othersView.setOnClickListener(this@TaxPaymentFragment)
            othersRadio.setOnClickListener(this@TaxPaymentFragment)
            descriptionEdit.apply {
                setOnClickListener(this@TaxPaymentFragment)
                onFocusChangeListener = this@TaxPaymentFragment

                addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Runs on every change, including the setText used when restoring
                        // "others".
                        this@TaxPaymentFragment.description = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
            }

            // Restores the saved choice by setting isChecked directly rather than via selectRadio,
            // so opening the screen neither focuses the field nor shows the keyboard; only
            // "others" puts the description into the text field.
            when (paymentType) {
                TaxPayments.DeductionTaxWithheld -> {
                    deductionRadio.isChecked = true
                }
                TaxPayments.PaidTaxForRecipientEveryTime -> {
                    paidEveryTimeRadio.isChecked = true
                }
                TaxPayments.PaidTaxForRecipientOneTime -> {
                    paidOneTimeRadio.isChecked = true
                }
                TaxPayments.Others -> {
                    othersRadio.isChecked = true
                    descriptionEdit.setText(description)
                }
                else -> {
                }
            }
        }
        return root
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus on the text field counts, for example by keyboard navigation; losing
        // focus changes nothing.
        if (hasFocus) {
            val id = v?.id
            if (id != null && id == R.id.edit_text_4) {
                paymentType = TaxPayments.Others
                selectRadio(othersRadio)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item comes from save_menu inflated in onCreateOptionsMenu; returning true marks the
        // click as handled.
        if (item.itemId == R.id.save_icon) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
