/*
 * Collects an opening inventory balance: quantity, unit price, a computed total, and a date that
 * defaults to January 1 of the current year. Edits to quantity or price recompute the total
 * through the injected BaseTotalCalculator and write it into the total field. A header action
 * expands the section on the first tap and, on later taps, resets the date and zeroes the amounts.
 * Every expansion update is forwarded to the listener given to setOnExpandableListener. Callers
 * read the entered values back through inventoryPrice, inventoryQuantity, inventoryTotal and
 * mydate, which read the current field text.
 */
package com.mirovia.android.ui.product.customView

import alertdialog.DatePickerFragment

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import app.handler.BaseTotalCalculator

import com.mirovia.android.R
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputEditText

import app.common.DateUtils
import app.common.SecureHelper

import java.util.Calendar

import net.cachapa.expandablelayout.ExpandableLayout

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * รายละเอียดการตั้งค่ายอดคงเหลือเริ่มต้น
 */
class ProductsInitBalanceView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), KoinComponent {

    /**
     * Resolved lazily through Koin, so the lookup happens on first use inside a value-change
     * listener, not during construction.
     */
    private val calculator : BaseTotalCalculator by inject()

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the initializers of
     * expandListener, currentQuantity, defaultPrice and unitPrice below. Those fields are set to
     * their defaults afterwards, so any value bindViews stored in them would not survive.
     */
    init {
        inflateLayout()
        bindViews()
    }

    private lateinit var editTextQuantity:CurrencyEditText
    private lateinit var editTextUnitPrice:CurrencyEditText

    private lateinit var editTextTotal:TextInputEditText


    private lateinit var expandableLayout0: ExpandableLayout




    private lateinit var initialBalanceAction:LinearLayout
    private lateinit var resetLayout:LinearLayout
    private lateinit var addLayout:LinearLayout

    internal lateinit var obDate: Calendar
    internal lateinit var obDueDate: Calendar

    private lateinit var date : TextInputEditText

    private var expandListener: View.OnClickListener? = null

    /**
     * Last quantity reported by the quantity field's listener; it is combined with unitPrice for
     * every total.
     */
    private var currentQuantity:Double = 0.00
    /**
     * Set by setDefaultPrice; unitPrice falls back to this value whenever the quantity returns to
     * zero.
     */
    private var defaultPrice:Double = 0.00
    private var unitPrice:Double=0.00

    fun setDefaultPrice(price:Double){
        defaultPrice = price
        unitPrice = price
    }
    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.customview_products_initial_balance_view, this)

    }

     @SuppressLint("SetTextI18n")
     private fun bindViews() {
        editTextQuantity= findViewById(R.id.initial_balance_quantity)
        editTextUnitPrice = findViewById(R.id.initial_balance_price)
        editTextTotal = findViewById(R.id.total)

        initialBalanceAction = findViewById(R.id.initial_balance_action)
        resetLayout = findViewById(R.id.reset_layout)
        addLayout = findViewById(R.id.add_layout)

        expandableLayout0 = findViewById(R.id.expandable_layout)

        date= findViewById(R.id.date)
        // Month 0 and day 1 give January 1 of the current year; the reset action restores the date
        // field to this value.
        obDate = Calendar.getInstance()
        obDate.set(Calendar.MONTH,0)
        obDate.set(Calendar.DAY_OF_MONTH,1)
        date.setText(DateUtils.formatCalendar(obDate))
        initDateField()


        /*
         * event
         * - onChange -> set total
         */
        editTextQuantity.setValueChangeListener { _, amount ->
            this.currentQuantity = amount

            // When the price field is empty or zero, a unit price is known and the quantity is
            // positive, the default price is shown. Example: after setDefaultPrice(50.0), typing
            // quantity 3 while the price shows 0 fills the price with 50.
            if((inventoryPrice == 0.0)&&(this.unitPrice != 0.0)) {
                if (currentQuantity > 0.0) {
                    editTextUnitPrice.setText(defaultPrice)
                }
            }

            // A zero quantity restores unitPrice to the default and zeroes the price field, so the
            // next positive quantity triggers the fill above again.
            if(currentQuantity == 0.0){
                unitPrice = defaultPrice
                editTextUnitPrice.setText(0.0)
            }

            // Uses the stored unitPrice rather than the price field text, so after a quantity
            // reset the total is computed from the default price.
            setTotal(calculator.calculateTotal(currentQuantity,unitPrice))
        }

        editTextUnitPrice.setValueChangeListener {_, amount->
            this.unitPrice = amount
            setTotal(calculator.calculateTotal(currentQuantity,unitPrice))
        }

        // A tap on the collapsed section swaps the add row for the reset row and expands it. A tap
        // while expanded resets the date and zeroes the three amount fields, but leaves the
        // section open.
        initialBalanceAction.setOnClickListener { view->
            if(!expandableLayout0.isExpanded()) {
                addLayout.visibility = View.GONE
                resetLayout.visibility = View.VISIBLE
                expandableLayout0.expand()
            }else{
                /**
                 * reset layout when press cancel
                 */
                date.setText(DateUtils.formatCalendar(obDate))
                editTextUnitPrice.setText("0.00")
                editTextQuantity.setText("0.00")
                editTextTotal.setText("0.00")
            }
        }

        // Passes every expansion update to the external listener with a null view, so that
        // listener cannot rely on its argument.
        expandableLayout0.setOnExpansionUpdateListener { _, _ ->
            expandListener?.onClick(null)
        }
    }


    private fun setTotal(defaultTotal: Double) {
        // inventoryTotal later strips commas from this formatted text before parsing it back.
        editTextTotal.setText(SecureHelper.formatAmountTwoDecimals(defaultTotal))
    }

    /**
     * The getter always parses the current field text, removing commas and falling back to 0.0
     * when parsing fails. For example, "1,250.50" gives 1250.5 and an empty field gives 0.0.
     */
    var inventoryPrice: Double = 0.00
        get() = (editTextUnitPrice.text.toString()
            .replace(",","")
            .toDoubleOrNull() ?: 0.00)

    /**
     * Parsed the same way as inventoryPrice, but from the quantity field.
     */
    var inventoryQuantity: Double = 0.00
        get() = (editTextQuantity.text.toString()
            .replace(",","")
            .toDoubleOrNull() ?: 0.00)

    val inventoryTotal: Double
        get() = (editTextTotal.text.toString()
            .replace(",","")
            .toDoubleOrNull() ?: 0.00)

    /**
     * Returns the date field text as displayed, not the obDate calendar.
     */
    var mydate: String = ""
        get() = date.text.toString()

    fun setOnExpandableListener(onClickListener:OnClickListener){
        expandListener = onClickListener
    }

    /* date picker */
    fun initDateField() {

        // With no key listener, typing cannot change the field, so the date is chosen through the
        // picker opened below.
        date.keyListener = null
        // Both focus and click open the picker, so a tap shows it whether or not that tap moves
        // focus. The view must live in an AppCompatActivity context, or the cast throws.
        date.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val newFragment = DatePickerFragment(v)
                val transaction =
                    (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                newFragment.show(transaction, "DateTimePicker")
            }
        }

        date.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        date.setOnClickListener { v ->
            val newFragment = DatePickerFragment(v)
            val transaction =
                (context as AppCompatActivity).supportFragmentManager.beginTransaction()
            newFragment.show(transaction, "DateTimePicker")
        }
    }
}
