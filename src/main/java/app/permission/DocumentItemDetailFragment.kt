/*
 * Shows one line item of a document for viewing or editing, recomputes its total as price,
 * quantity or discount change, lets the user pick a VAT rate, and hands the edited item back to
 * the host activity as its result. newInstance packs the arguments, and onCreateView unpacks them,
 * binds the views, fills them and wires the listeners. The listeners write straight into the
 * shared model object, so saving only has to copy the description. Document-level flags are read
 * by casting handler.createNew() to IDocumentModel, and handler is never assigned here, so a
 * caller must set it before the view is created.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.common.SecureHelper
import app.document.DocumentHandler
import app.document.DocumentItemHandler
import app.pricing.DocumentAdjuster
import com.afollestad.materialdialogs.MaterialDialog
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.DocumentItemModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject

class DocumentItemDetailFragment : Fragment() {
    lateinit var model: IDocumentItemModel
    lateinit var mode: DetailMode
    /**
     * Each createNew() call is cast and used only for its document flags: isPaid, isApproved,
     * isTaxIncluded, inlineDiscountType and the lock check.
     */
    lateinit var handler: DocumentItemHandler<IDocumentModel>
    /**
     * Resolved through Koin on first access, which happens in the change listener.
     */
    val calculator: DocumentAdjuster by inject()

    /**
     * When false, the editable fields are locked whatever the mode says; it defaults to true, also
     * when the argument is absent.
     */
    var updateEnable: Boolean = true

    lateinit var type:TextInputEditText

    lateinit var sku: TextInputEditText

    lateinit var name: TextInputEditText

    lateinit var description: TextInputEditText

    lateinit var quantity: CurrencyEditText

    lateinit var unit: TextInputEditText

    lateinit var price: CurrencyEditText

    lateinit var layoutDiscount: TextInputLayout

    lateinit var vatInputEditText: TextInputEditText

    lateinit var layoutVAT: TextInputLayout

    lateinit var discount: CurrencyEditText

    lateinit var totalView: TextView

    companion object Factory {
        /**
         * These argument keys must match the ones read in onCreateView; "productItem" is also the
         * key of the result extra.
         */
        fun newInstance(mode: DetailMode, productItem: IDocumentItemModel, updateEnable: Boolean): DocumentItemDetailFragment {
            val extras = Bundle()
            extras.putSerializable("detailMode", mode)
            extras.putParcelable("productItem", productItem)
            extras.putBoolean("updateEnable", updateEnable)
            return DocumentItemDetailFragment().apply {
                arguments = extras
            }
        }
    }

    private fun bindItemFields(model: IDocumentItemModel) {
        type.setText(model.type?.label)
        sku.setText((model.unitName))
        name.setText((model.name))
        description.setText((model.description))
        quantity.setText((model.quantity).toString())
        // The discount field shows taxPercent, the same property the change listener writes for
        // discount edits.
        discount.setText((SecureHelper.formatAmountTwoDecimals(model.taxPercent ?: 0.0)))
        unit.setText(model.code)
        price.setText(SecureHelper.formatAmount(model.amount))
        totalView.text = (SecureHelper.formatAmountTwoDecimals(model.total))
        // A Value discount type adds a "(฿)" suffix to the hint and a Percent type adds "(%)", and
        // either type is copied onto the item; any other type leaves the item's own type
        // unchanged.
        val inline =
            (handler.createNew() as IDocumentModel).inlineDiscountType?.id
        if (inline == InlineDiscountTypes.Value.id) {
            this.model.inlineDiscountType = InlineDiscountTypes.Value
            layoutDiscount.hint = getString(R.string.product_item_type)+" (฿)"
        } else if (inline == InlineDiscountTypes.Percent.id) {
            this.model.inlineDiscountType = InlineDiscountTypes.Percent
            layoutDiscount.hint = getString(R.string.product_item_type)+" (%)"
        } else {
            layoutDiscount.hint = getString(R.string.product_item_type)
        }
        val unitId = model.vatRate
        // A vatRate of -1 is the "No VAT" choice of the VAT dialog; for example, 7 is shown as
        // "7%".
        if (unitId != -1) {
            vatInputEditText.setText(model.vatRate.toString() + "%")
        } else {
            vatInputEditText.setText(getString(R.string.No_VAT))
        }

    }

    private fun updateDiscountVisibility() {
        val shouldShow = (handler.createNew() as IDocumentModel).isPaid
        // The discount field is shown only on documents flagged isPaid.
        layoutDiscount.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun updateVatVisibility() {
        val shouldShow = (handler.createNew() as IDocumentModel).isApproved
        // The VAT field is shown only on documents flagged isApproved.
        layoutVAT.visibility = if (shouldShow) View.VISIBLE
        else View.GONE
    }

    private fun lockFieldsIfReadOnly() {
        // Fields are only ever disabled here and never enabled again, which is why onCreateView
        // calls this last.
        if ((handler as DocumentHandler<IBaseDocumentModel>).isFormLocked(mode, handler.createNew() as IBaseDocumentModel) || !updateEnable) {
            price.isEnabled = false
            quantity.isEnabled = false
            discount.isEnabled = false
            vatInputEditText.isEnabled = false
        }
    }

    private fun buildModelFromInputs(): IDocumentItemModel {
        // All other edits already live in model through the listeners and the VAT dialog, so only
        // the description is copied, and the same object is returned.
        val updatedModel = model as DocumentItemModel
        updatedModel.description = description.text.toString()
        return updatedModel
    }

    private fun bindViews(view: View) {
        // Every ID here must exist in fragment_mini_product_detail.
        type = view.findViewById(R.id.type)
        sku = view.findViewById(R.id.sku)
        name = view.findViewById(R.id.name)
        description = view.findViewById(R.id.description)
        quantity = view.findViewById(R.id.quantity)
        unit = view.findViewById(R.id.unit)
        price = view.findViewById(R.id.unit_price)
        layoutDiscount = view.findViewById(R.id.layout_discount)
        vatInputEditText = view.findViewById(R.id.tax_rate_type_text_input_edit_text)
        layoutVAT = view.findViewById(R.id.tax_rate_type_text_input_layout)
        discount = view.findViewById(R.id.discount)
        totalView = view.findViewById(R.id.total)

    }

    private fun returnItemToCaller(model: IDocumentItemModel) {
        // The caller receives RESULT_OK with the item under "productItem", and the host activity
        // is closed.
        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("productItem", model)
        })
        requireActivity().finish()
    }

    private fun setupCalculationListeners() {
        // Both variables are captured by the listener and persist across events. When the document
        // includes tax, the first event recomputes even if nothing changed. The version starts at
        // 1 and stays at 2 after the first real change.
        var needRecalculate = (handler.createNew() as IDocumentModel).isTaxIncluded
        var calculatorVersion = 1

        val changeListener = CurrencyEditText.ValueChangeListener { editable: Editable, value: Double ->
            // The edited field is identified by the hash of its editable text
            when (editable.hashCode()) {
                price.editableText.hashCode() -> {
                    if (model.amount != value) {
                        needRecalculate = true
                        calculatorVersion = 2
                    }
                    model.amount = value
                }
                quantity.editableText.hashCode() -> {
                    if (model.quantity != value) {
                        needRecalculate = true
                        calculatorVersion = 2
                    }
                    model.quantity = value
                }
                discount.editableText.hashCode() -> {
                    if (model.taxPercent != value) {
                        needRecalculate = true
                        calculatorVersion = 2
                    }
                    model.taxPercent = value
                    // The discount is stored both as taxPercent and through setDiscountValue.
                    model.setDiscountValue(value)
                }
            }
            if (needRecalculate) {
                // The flag is cleared, so later events recompute only after another value actually
                // changes.
                needRecalculate = false
                // Paid documents subtract the item amount from the rate; for example, a rate of
                // 100 and an amount of 10 give a total of 90, while other documents take the rate
                // of 100 as is.
                if ((handler.createNew() as IDocumentModel).isPaid) {
                    model.total = calculator.getItemRate(calculatorVersion, model) - calculator.getItemAmount(calculatorVersion, model)
                } else {
                    model.total = calculator.getItemRate(calculatorVersion, model)
                }
            }
            // The label is refreshed on every event, even when no recalculation ran.
            totalView.text = SecureHelper.formatAmountTwoDecimals(model.total)
        }

        price.setValueChangeListener(changeListener)
        quantity.setValueChangeListener(changeListener)
        discount.setValueChangeListener(changeListener)
    }

    private fun setupVatClickListener() {
        vatInputEditText.setOnClickListener {
            // Preselects the matching row; any rate other than 0, 7 or -1 gives -1, so no row is
            // checked.
            val selectedIndex = when (model.vatRate) {
                0 -> 0
                7 -> 1
                -1 -> 2
                else -> -1
            }

            MaterialDialog.Builder(requireContext())
                .title(R.string.VAT)
                .items(arrayOf<CharSequence>("0%", "7%", getString(R.string.No_VAT)).toList())
                .itemsCallbackSingleChoice(selectedIndex) { _, _, which, _ ->
                    when (which) {
                        0 -> {
                            vatInputEditText.setText("0%")
                            model.setVatRate(0)
                            model.setSelected(false)
                        }
                        1 -> {
                            vatInputEditText.setText("7%")
                            model.setVatRate(7)
                            model.setSelected(false)
                        }
                        2 -> {
                            vatInputEditText.setText(getString(R.string.No_VAT))
                            model.setVatRate(-1)
                            // Only the "No VAT" choice marks the item as selected; both percentage
                            // choices clear it.
                            model.setSelected(true)
                        }
                    }
                    false
                }
                .show()
        }
    }

    fun showUnsavedChangesDialog() {
        // An item the handler reports as not editable closes the screen without asking and without
        // a result.
        val updatedModel = buildModelFromInputs()
        if (!handler.isItemEditable(updatedModel)) {
            requireActivity().finish()
            return
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.do_you_want_to_save))
            .setNegativeButton(requireContext().getString(R.string.don_to_save)) { _, _ ->
                requireActivity().finish()
            }
            .setPositiveButton(requireContext().getString(R.string.save)) { _, _ ->
                returnItemToCaller(updatedModel)
            }
            .create()

        // Dialog buttons exist only once the dialog is shown, so their colors are set in the show
        // listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.log_out))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
        }

        dialog.show()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the save_icon item handled in onOptionsItemSelected; it only appears because
        // onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.save_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // If there are no arguments, model and mode stay uninitialized, so instances must come
        // from newInstance. A missing item falls back to a new DocumentItemModel, but detailMode
        // has no fallback.
        arguments?.let { args ->
            model = args.getParcelable<IDocumentItemModel?>("productItem") ?: DocumentItemModel()
            mode = args.getSerializable("detailMode") as DetailMode
            updateEnable = args.getBoolean("updateEnable", true)
        }

        val view = inflater.inflate(R.layout.fragment_mini_product_detail, container, false)

        setHasOptionsMenu(true)

        // Views must be bound before the fields are filled; locking comes last so that it
        // overrides the enabled state.
        bindViews(view)
        bindItemFields(model)
        updateDiscountVisibility()
        updateVatVisibility()
        setupVatClickListener()
        setupCalculationListeners()
        lockFieldsIfReadOnly()

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save_icon) {
            // After returning the item, the event is still passed to the superclass.
            returnItemToCaller(buildModelFromInputs())
        }
        return super.onOptionsItemSelected(item)
    }

}
