/*
 * Shows a single-choice list of fourteen income types, each a row view with its own RadioButton,
 * and returns the chosen type plus a free-text description to the hosting activity. The radios are
 * not grouped, so selectRadioButton keeps exactly one checked by hand; three "other" rows also
 * carry a text field whose text becomes the description. incomeType and description are the shared
 * state: onCreate restores them from saved state or arguments, onCreateView pre-checks and scrolls
 * to the stored choice, clicks, focus changes and text watchers update them, and confirm sends
 * them back as result extras. selectRadioButton reads saveMenuItem, which exists only after
 * onCreateOptionsMenu has run.
 */
package app.incometype

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.IncomeType
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.textfield.TextInputEditText

/*
    salaryView -> salaryRadio
    commissionView -> commissionRadio
    licensingView -> licensingRadio
    interestView -> interestRadio
    netProfit25View -> netProfit25Radio
    netProfit20View -> netProfit20Radio
    netProfitOtherView -> netProfitOtherRadio
    taxExemptionView -> taxExemptionRadio
    dividendView -> dividendRadio
    portionView -> portionRadio
    recognitionView -> recognitionRadio
    taxOtherView -> taxOtherRadio
    revenueDeptView -> revenueDeptRadio
    othersView -> othersRadio
 */

class IncomeTypeFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Row container for each choice; rows, radios and the three "other" row fields all forward
     * clicks or focus to this fragment, so a tap anywhere on a row selects it.
     */
    private lateinit var salaryView: View
    private lateinit var salaryRadio: RadioButton
    private lateinit var commissionView: View
    private lateinit var commissionRadio: RadioButton
    private lateinit var licensingView: View
    private lateinit var licensingRadio: RadioButton
    private lateinit var interestView: View
    private lateinit var interestRadio: RadioButton
    private lateinit var netProfit25View: View
    private lateinit var netProfit25Radio: RadioButton
    private lateinit var netProfit20View: View
    private lateinit var netProfit20Radio: RadioButton
    private lateinit var netProfitOtherView: View
    private lateinit var netProfitOtherRadio: RadioButton
    /**
     * Text field for the net profit "other" row; its text becomes the description while that row
     * is chosen.
     */
    private lateinit var netProfitOtherEdit: TextInputEditText
    private lateinit var taxExemptionView: View
    private lateinit var taxExemptionRadio: RadioButton
    private lateinit var dividendView: View
    private lateinit var dividendRadio: RadioButton
    private lateinit var portionView: View
    private lateinit var portionRadio: RadioButton
    private lateinit var recognitionView: View
    private lateinit var recognitionRadio: RadioButton
    private lateinit var taxOtherView: View
    private lateinit var taxOtherRadio: RadioButton
    private lateinit var taxOtherEdit: TextInputEditText
    private lateinit var revenueDeptView: View
    private lateinit var revenueDeptRadio: RadioButton
    private lateinit var othersView: View
    private lateinit var othersRadio: RadioButton
    private lateinit var othersEdit: TextInputEditText
    /**
     * Assigned in onCreateOptionsMenu, so any code touching it must run after the menu is built.
     */
    private lateinit var saveMenuItem: MenuItem
    private lateinit var nestedScrollView: NestedScrollView
    /**
     * Blank view below the last row, used only as the scroll target when the last choice is
     * restored.
     */
    private lateinit var bottomView: View
    /**
     * All fourteen radios in layout order; selectRadioButton walks this list to uncheck everything
     * except the chosen one.
     */
    private lateinit var radioButtons: ArrayList<RadioButton>
    /**
     * The three "other" text fields, cleared of focus together when a plain row is chosen.
     */
    private lateinit var editTexts: ArrayList<EditText>
    /**
     * Last "other" field given focus; it is kept after hiding the keyboard and is used only as the
     * view to hide the keyboard from.
     */
    private var focusedEditText: EditText? = null
    /**
     * Null until the user picks a row or a stored value is restored; a null value leaves save
     * disabled in onCreateOptionsMenu.
     */
    private var incomeType: IncomeType? = null
    /**
     * Text of the chosen "other" row's field, reset to "" when any plain row is selected.
     */
    private var description = ""

    companion object Factory {
        /**
         * With a null income_type the bundle stays empty, so onCreate keeps incomeType null and
         * description "" and the screen opens with nothing checked.
         */
        fun newInstance(income_type: IncomeType?, description: String): IncomeTypeFragment {
            val fragment = IncomeTypeFragment()
            val bundle = Bundle()
            if (income_type != null) {
                bundle.putSerializable("incomeType", income_type)
                bundle.putString("description", description)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /*
        Select custom radio button
    */
    private fun selectRadioButton(radioButton: RadioButton) {
        // Enables save on the first selection only; the call is skipped when the item is already
        // enabled, which avoids tinting the icon again on every tap.
        if (!saveMenuItem.isEnabled)
        {
            setSaveEnabled(true)
        }
        radioButton.isChecked = true
        // The radios share no RadioGroup, so checking one does not uncheck the rest; this loop
        // does that, comparing by reference.
        for (r in radioButtons)
        {
            if (r == radioButton)
                continue
            else
                r.isChecked = false
        }
        // The three "other" rows differ only in which field they focus; each seeds description
        // from that field's current text, so returning to a row keeps what was typed there before.
        if (radioButton == netProfitOtherRadio)
        {
            // Open keyboard
            netProfitOtherEdit.requestFocusFromTouch()
            // Remembered so that a later choice of a plain row can hide the keyboard opened here.
            focusedEditText = netProfitOtherEdit
            description = netProfitOtherEdit.text.toString()
            val activity = activity
            if (activity is BaseActivity)
            {
                activity.showKeyboardFor(netProfitOtherEdit)
            }
        }
        else if (radioButton == taxOtherRadio)
        {
            // Open keyboard
            taxOtherEdit.requestFocusFromTouch()
            focusedEditText = taxOtherEdit
            description = taxOtherEdit.text.toString()
            val activity = activity
            if (activity is BaseActivity)
            {
                activity.showKeyboardFor(taxOtherEdit)
            }
        }
        else if (radioButton == othersRadio)
        {
            // Open keyboard
            othersEdit.requestFocusFromTouch()
            focusedEditText = othersEdit
            description = othersEdit.text.toString()
            val activity = activity
            if (activity is BaseActivity)
            {
                activity.showKeyboardFor(othersEdit)
            }
        }
        else
        {
            // A plain row was chosen: focus leaves all three fields, so none of them keeps the
            // cursor while its radio is unchecked.
            for (e in editTexts)
            {
                e.clearFocus()
            }
            // Hide keyboard
            val activity = activity
            val focusedEditText = focusedEditText
            // The keyboard is hidden only if an "other" field was focused at some point; otherwise
            // there is no view to hide it from.
            if (activity is BaseActivity && focusedEditText != null)
            {
                activity.hideKeyboardFrom(focusedEditText)
            }
            // Reset description if other radio buttons are clicked
            description = ""
        }
    }

    /*
        Handle all onClick event listeners
     */
    override fun onClick(v: View?) {
        // Each case lists the row view and the radio, and the three "other" cases also list their
        // field's id, so all of them lead to the same selection; incomeType is set before
        // selectRadioButton runs.
        when (v?.id) {
            R.id.view_1, R.id.radio_1 -> {
                incomeType = IncomeType.Salary
                selectRadioButton(salaryRadio)
            }
            R.id.view_2, R.id.radio_2 -> {
                incomeType = IncomeType.Commission
                selectRadioButton(commissionRadio)
            }
            R.id.view_3, R.id.radio_3 -> {
                incomeType = IncomeType.Licensing
                selectRadioButton(licensingRadio)
            }
            R.id.view_4a, R.id.radio_4a -> {
                incomeType = IncomeType.Interest
                selectRadioButton(interestRadio)
            }
            R.id.view_4b1_2, R.id.radio_4b1_2 -> {
                incomeType = IncomeType.NetProfit25
                selectRadioButton(netProfit25Radio)
            }
            R.id.view_4b1_3, R.id.radio_4b1_3 -> {
                incomeType = IncomeType.NetProfit20
                selectRadioButton(netProfit20Radio)
            }
            R.id.view_4b1_4, R.id.radio_4b1_4, R.id.edit_text_4b1_4 -> {
                incomeType = IncomeType.NetProfitOther
                selectRadioButton(netProfitOtherRadio)
            }
            R.id.view_4b2_1, R.id.radio_4b2_1 -> {
                incomeType = IncomeType.TaxExemption
                selectRadioButton(taxExemptionRadio)
            }
            R.id.view_4b2_2, R.id.radio_4b2_2 -> {
                incomeType = IncomeType.DividenFromShareOfProfit
                selectRadioButton(dividendRadio)
            }
            R.id.view_4b2_3, R.id.radio_4b2_3 -> {
                incomeType = IncomeType.PortionOfNetProfit
                selectRadioButton(portionRadio)
            }
            R.id.view_4b2_4, R.id.radio_4b2_4 -> {
                incomeType = IncomeType.RecognitionOfProfit
                selectRadioButton(recognitionRadio)
            }
            R.id.view_4b2_5, R.id.radio_4b2_5, R.id.edit_text_4b2_5 -> {
                incomeType = IncomeType.TaxOther
                selectRadioButton(taxOtherRadio)
            }
            R.id.view_5, R.id.radio_5 -> {
                incomeType = IncomeType.RevenueDepartmentTax
                selectRadioButton(revenueDeptRadio)
            }
            R.id.view_6, R.id.radio_6, R.id.edit_text_6 -> {
                incomeType = IncomeType.Others
                selectRadioButton(othersRadio)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so after a configuration change the user's latest
        // choice is used instead of the one passed to newInstance.
        if (savedInstanceState != null)
        {
            incomeType = savedInstanceState.getSerializable("incomeType") as IncomeType?
            description = savedInstanceState.getString("description") ?: ""
        }
        else if (arguments != null)
        {
            // A missing type in the arguments leaves incomeType null; the description is still
            // read and falls back to "" when absent.
            if (requireArguments().getSerializable("incomeType") != null)
            {
                incomeType = requireArguments().getSerializable("incomeType") as IncomeType
            }
            description = requireArguments().getString("description") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as newInstance and onCreate, so restore reads both sources the same
        // way.
        outState.putSerializable("incomeType", incomeType)
        outState.putString("description", description)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_menu, menu)
        saveMenuItem = menu.findItem(R.id.save_icon)
        // Sets the initial enabled state and tint of save: enabled when a type was restored or
        // passed in, since radios checked in onCreateView bypass selectRadioButton.
        setSaveEnabled(hasIncomeType(incomeType, description))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_income_type, container, false)
        // Setup toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Also turns on the options menu, which is what triggers onCreateOptionsMenu and the
        // assignment of saveMenuItem.
        setupToolbar(toolbar)
        // Get all views
        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        salaryView = view.findViewById(R.id.view_1)
        salaryRadio = view.findViewById(R.id.radio_1)
        commissionView = view.findViewById(R.id.view_2)
        commissionRadio = view.findViewById(R.id.radio_2)
        licensingView = view.findViewById(R.id.view_3)
        licensingRadio = view.findViewById(R.id.radio_3)
        interestView = view.findViewById(R.id.view_4a)
        interestRadio = view.findViewById(R.id.radio_4a)
        netProfit25View = view.findViewById(R.id.view_4b1_2)
        netProfit25Radio = view.findViewById(R.id.radio_4b1_2)
        netProfit20View = view.findViewById(R.id.view_4b1_3)
        netProfit20Radio = view.findViewById(R.id.radio_4b1_3)
        netProfitOtherView = view.findViewById(R.id.view_4b1_4)
        netProfitOtherRadio = view.findViewById(R.id.radio_4b1_4)
        netProfitOtherEdit = view.findViewById(R.id.edit_text_4b1_4)
        taxExemptionView = view.findViewById(R.id.view_4b2_1)
        taxExemptionRadio = view.findViewById(R.id.radio_4b2_1)
        dividendView = view.findViewById(R.id.view_4b2_2)
        dividendRadio = view.findViewById(R.id.radio_4b2_2)
        portionView = view.findViewById(R.id.view_4b2_3)
        portionRadio = view.findViewById(R.id.radio_4b2_3)
        recognitionView = view.findViewById(R.id.view_4b2_4)
        recognitionRadio = view.findViewById(R.id.radio_4b2_4)
        taxOtherView = view.findViewById(R.id.view_4b2_5)
        taxOtherRadio = view.findViewById(R.id.radio_4b2_5)
        taxOtherEdit = view.findViewById(R.id.edit_text_4b2_5)
        revenueDeptView = view.findViewById(R.id.view_5)
        revenueDeptRadio = view.findViewById(R.id.radio_5)
        othersView = view.findViewById(R.id.view_6)
        othersRadio = view.findViewById(R.id.radio_6)
        othersEdit = view.findViewById(R.id.edit_text_6)
        bottomView = view.findViewById(R.id.bottom_view)
        // Create array of radio buttons
        val radioButtonArray = arrayOf<RadioButton>(salaryRadio,
            commissionRadio,
            licensingRadio,
            interestRadio,
            netProfit25Radio,
            netProfit20Radio,
            netProfitOtherRadio,
            taxExemptionRadio,
            dividendRadio,
            portionRadio,
            recognitionRadio,
            taxOtherRadio,
            revenueDeptRadio,
            othersRadio)
        // Order here follows the layout order used by the restore code below.
        radioButtons = arrayListOf(*radioButtonArray)
        // Create array of edit texts
        val editTextArray = arrayOf<EditText>(netProfitOtherEdit, taxOtherEdit, othersEdit)
        editTexts = arrayListOf(*editTextArray)
        // Set all on click listener
        salaryView.setOnClickListener(this)
        salaryRadio.setOnClickListener(this)
        commissionView.setOnClickListener(this)
        commissionRadio.setOnClickListener(this)
        licensingView.setOnClickListener(this)
        licensingRadio.setOnClickListener(this)
        interestView.setOnClickListener(this)
        interestRadio.setOnClickListener(this)
        netProfit25View.setOnClickListener(this)
        netProfit25Radio.setOnClickListener(this)
        netProfit20View.setOnClickListener(this)
        netProfit20Radio.setOnClickListener(this)
        netProfitOtherView.setOnClickListener(this)
        netProfitOtherRadio.setOnClickListener(this)
        // Fields get focus listeners rather than click listeners, so tapping into one selects its
        // row through onFocusChange.
        netProfitOtherEdit.onFocusChangeListener = this
        taxExemptionView.setOnClickListener(this)
        taxExemptionRadio.setOnClickListener(this)
        dividendView.setOnClickListener(this)
        dividendRadio.setOnClickListener(this)
        portionView.setOnClickListener(this)
        portionRadio.setOnClickListener(this)
        recognitionView.setOnClickListener(this)
        recognitionRadio.setOnClickListener(this)
        taxOtherView.setOnClickListener(this)
        taxOtherRadio.setOnClickListener(this)
        taxOtherEdit.onFocusChangeListener = this
        revenueDeptView.setOnClickListener(this)
        revenueDeptRadio.setOnClickListener(this)
        othersView.setOnClickListener(this)
        othersRadio.setOnClickListener(this)
        othersEdit.onFocusChangeListener = this
        // Add textChangeListener for each edittext
        netProfitOtherEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher writes into the same description field; setText during restore also
                // fires it, setting description to the value it already holds.
                description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })
        taxOtherEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })
        othersEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })
        // Select the initial radio button from incomeType if it's not null
        if (incomeType != null)
        {
            // Checks the stored radio directly, leaving the text fields and keyboard untouched,
            // and scrolls to the row after it so the chosen row sits above it on screen; for
            // example Salary scrolls to commissionView and Others, the last row, scrolls to
            // bottomView.
            when (incomeType) {
                IncomeType.Salary -> {
                    salaryRadio.isChecked = true
                    scrollToView(commissionView)
                }
                IncomeType.Commission ->{
                    commissionRadio.isChecked = true
                    scrollToView(licensingView)
                }
                IncomeType.Licensing -> {
                    licensingRadio.isChecked = true
                    scrollToView(interestView)
                }
                IncomeType.Interest -> {
                    interestRadio.isChecked = true
                    scrollToView(netProfit25View)
                }
                IncomeType.NetProfit25 -> {
                    netProfit25Radio.isChecked = true
                    scrollToView(netProfit20View)
                }
                IncomeType.NetProfit20 -> {
                    netProfit20Radio.isChecked = true
                    scrollToView(netProfitOtherView)
                }
                IncomeType.NetProfitOther -> {
                    netProfitOtherRadio.isChecked = true
                    // Puts the restored description back into its field; for the other rows
                    // description is not shown anywhere.
                    netProfitOtherEdit.setText(description)
                    scrollToView(taxExemptionView)
                }
                IncomeType.TaxExemption -> {
                    taxExemptionRadio.isChecked = true
                    scrollToView(dividendView)
                }
                IncomeType.DividenFromShareOfProfit -> {
                    dividendRadio.isChecked = true
                    scrollToView(portionView)
                }
                IncomeType.PortionOfNetProfit -> {
                    portionRadio.isChecked = true
                    scrollToView(recognitionView)
                }
                IncomeType.RecognitionOfProfit -> {
                    recognitionRadio.isChecked = true
                    scrollToView(taxOtherView)
                }
                IncomeType.TaxOther -> {
                    taxOtherRadio.isChecked = true
                    taxOtherEdit.setText(description)
                    scrollToView(revenueDeptView)
                }
                IncomeType.RevenueDepartmentTax -> {
                    revenueDeptRadio.isChecked = true
                    scrollToView(othersView)
                }
                IncomeType.Others -> {
                    othersRadio.isChecked = true
                    othersEdit.setText(description)
                    scrollToView(bottomView)
                }
                else -> {}
            }
        }
        return view
    }
    /*
        Handle edit text on focus listener
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus matters; losing focus changes nothing, since selecting another row
        // already clears focus and resets description.
        if (hasFocus)
        {
            // Checks the row's radio, seeds description from the field and shows the keyboard;
            // incomeType is not assigned on this path.
            when (v?.id) {
                R.id.edit_text_4b1_4 -> {
                    selectRadioButton(netProfitOtherRadio)
                }
                R.id.edit_text_4b2_5 -> {
                    selectRadioButton(taxOtherRadio)
                }
                R.id.edit_text_6 -> {
                    selectRadioButton(othersRadio)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The save item finishes the activity with the current selection and consumes the event;
        // other items, such as those owned by the activity, fall through to the default handling.
        return if (item.itemId == R.id.save_icon)
        {
            confirm()
            true
        }
        else
        {
            super.onOptionsItemSelected(item)
        }
    }

    /* Check whether income type is nil */
    private fun hasIncomeType(incomeType: IncomeType?, description: String): Boolean {
        // Only the type is tested; description is not looked at, so an "other" row with an empty
        // field still counts as a selection.
        return incomeType != null
    }

    /* Set whether save menu items are enabled or not */
    private fun setSaveEnabled(isEnabled: Boolean) {
        // Both branches tint the same icon, using the primary color when enabled and the disabled
        // color when not.
        if (isEnabled)
        {
            saveMenuItem.isEnabled = true
            // The icon drawable is mutated first so the color filter stays on this menu item's
            // copy instead of the shared constant state of the drawable resource.
            saveMenuItem.icon?.mutate()
            saveMenuItem.icon?.colorFilter = PorterDuffColorFilter(ResourcesCompat.getColor(resources, R.color.primary, null), PorterDuff.Mode.SRC_ATOP)
        }
        else
        {
            saveMenuItem.isEnabled = false
            saveMenuItem.icon?.mutate()
            saveMenuItem.icon?.colorFilter = PorterDuffColorFilter(ResourcesCompat.getColor(resources, R.color.disabled_color, null), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /* Setup Toolbar */
    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)
        // Requires a non-null toolbar and a host that is an AppCompatActivity; either assumption
        // failing throws at the non-null assertion.
        toolbar!!.title = getString(R.string.income_type)
        val activity = activity as AppCompatActivity?
        activity!!.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // Back navigation in the toolbar leaves without a result payload.
        toolbar.setNavigationOnClickListener { cancel() }
    }

    /* Scroll to a view */
    private fun scrollToView(view: View) {
        // Must run while the fragment is attached to an activity, which holds during onCreateView.
        val activity = activity!!
        // requestChildFocus on the scroll view scrolls it so that the given child is brought into
        // view.
        activity.runOnUiThread { nestedScrollView.requestChildFocus(view, view) }
    }

    /* Cancel current fragment */
    fun cancel() {
        // Finishes with RESULT_CANCELED and no data intent, so the caller keeps its previous
        // value.
        activity!!.setResult(Activity.RESULT_CANCELED)
        activity!!.finish()
    }

    /* Pass back selected data to the intent */
    fun confirm() {
        val returnIntent = Intent()
        // Extras use the same "incomeType" and "description" keys as the bundles; incomeType may
        // still be null here, because confirm does not check it and save starts disabled only
        // until a row is chosen.
        returnIntent.putExtra("incomeType", incomeType)
        returnIntent.putExtra("description", description)
        activity!!.setResult(Activity.RESULT_OK, returnIntent)
        activity!!.finish()
    }
}
