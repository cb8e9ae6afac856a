/*
 * Wraps a layout holding four text fields (type, SKU, name and description) and exposes them as
 * string properties. Inflation must finish before bindViews looks the fields up, which the init
 * block guarantees. sku, name and description read and write the fields directly, while type keeps
 * its own copy.
 */
package com.mirovia.android.ui.product.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.mirovia.android.R
import com.google.android.material.textfield.TextInputEditText

class ProductsDetailView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {


    private lateinit var editTextType : TextInputEditText
    private lateinit var editTextSku : TextInputEditText
    private lateinit var editTextName : TextInputEditText
    private lateinit var editTextDescription : TextInputEditText

    /**
     * Keeps the last assigned value in its backing field and copies it into the field; the getter
     * returns that copy, not text typed since. The initial empty string is stored without calling
     * the setter, so construction never touches editTextType before it is bound.
     */
    var type:String=""
    set(value) {
        field = value
        editTextType.setText(value)
    }


    /**
     * Reads the current field text on each access, so user edits are returned.
     */
    var sku:String
        get() = editTextSku.text.toString()
        set(value) = editTextSku.setText(value)

    var name:String
        get() = editTextName.text.toString()
        set(value) = editTextName.setText(value)

    var description:String
        get() = editTextDescription.text.toString()
        set(value) = editTextDescription.setText(value)


    init {
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.customview_products_detail_view, this)

    }

    private fun bindViews() {
        editTextType = findViewById(R.id.product_type)
        editTextSku = findViewById(R.id.sku)
        editTextName = findViewById(R.id.name)
        editTextDescription = findViewById(R.id.description)
    }
}
