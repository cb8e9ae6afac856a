/*
 * Holds the barcode, category and unit fields of a product form. It inflates its own layout and
 * binds the three text inputs. Category and unit cannot be typed into: tapping or focusing either
 * one opens CategoryActivity or UnitActivity. The chosen value comes back through setCategory or
 * setUnit, and callers read all three values as the fields' current text.
 */
package com.mirovia.android.ui.product.customView

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.mirovia.android.R
import com.mirovia.android.ui.product.CategoryActivity
import com.mirovia.android.ui.product.UnitActivity
import com.google.android.material.textfield.TextInputEditText

class ProductsMoreDetailView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener, View.OnFocusChangeListener {

    private lateinit var barcodeEdit: TextInputEditText
    private lateinit var categoryEdit: TextInputEditText
    private lateinit var unitEdit: TextInputEditText
    private var category: String = ""
    private var unit: String = ""

    var barcode: String
        get() = barcodeEdit.text.toString()
        set(value) {
            barcodeEdit.setText(value)
        }

    init {
        inflateLayout()
        barcodeEdit = findViewById(R.id.barcode)
        unitEdit = findViewById(R.id.unit)
        categoryEdit = findViewById(R.id.category)

        // Without a key listener the keyboard cannot edit the unit text, so it changes only
        // through setUnit or other setText calls. The click and focus handlers set below make the
        // field act as a picker button.
        unitEdit.keyListener = null
        unitEdit.setOnClickListener(this)
        unitEdit.onFocusChangeListener = this

        categoryEdit.keyListener = null
        categoryEdit.setOnClickListener(this)
        categoryEdit.onFocusChangeListener = this
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.customview_products_more_details_view, this)
    }

    fun getCategory(): String {
        return categoryEdit.text.toString()
    }

    fun getUnit(): String {
        return unitEdit.text.toString()
    }

    fun setCategory(value: String) {
        categoryEdit.setText(value)
    }

    fun setUnit(value: String) {
        unitEdit.setText(value)
    }

    /**
     * Click and focus-gain both lead to the same activity, so a tap still opens the picker when
     * the field already holds focus and no focus change fires.
     */
    override fun onClick(view: View?) {
        var activityIntent: Intent? = null
        // A null view throws here. Any id other than category or unit leaves the intent null, and
        // nothing is started.
        when (view!!.id) {
            R.id.category -> {
                activityIntent = Intent(context, CategoryActivity::class.java)
            }
            R.id.unit -> {
                activityIntent = Intent(context, UnitActivity::class.java)
            }
        }
        activityIntent?.let {
            // The activity is started from the view's context with no request code, so nothing in
            // this class receives a result from it.
            context.startActivity(it)
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        var activityIntent: Intent? = null
        // Only gaining focus opens a picker. Losing focus leaves activityIntent null, so leaving
        // the field starts nothing.
        when (view!!.id) {
            R.id.category -> {
                if (hasFocus) activityIntent = Intent(context, CategoryActivity::class.java)
            }
            R.id.unit -> {
                if (hasFocus) activityIntent = Intent(context, UnitActivity::class.java)
            }
        }
        activityIntent?.let {
            context.startActivity(it)
        }
    }
}
