/*
 * Shows a dialog that asks for one name and creates a unit or a category from it, picking the
 * remote data source by textInputType. onCreateDialog inflates the layout, reveals the matching
 * input field and wires the Create button. That button reads the field, shows an alert for names
 * containing a space, and otherwise saves a new ItemOptionModel. The save callbacks post the saved
 * item to ItemOptionFragment.bus with position -1. The context and input type come from the
 * constructor, and onCreateDialog must set rootView before any create method runs, since those
 * methods read it.
 */
package alertdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.document.list.OptionItem
import com.mirovia.android.R
import com.mirovia.android.data.DataUpdateItem
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.ServiceQualifier
import com.mirovia.android.data.TextInputType
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ResultCallback
import com.google.android.material.textfield.TextInputLayout
import org.koin.core.qualifier.named
import tf.KoinComponentHolder

/**
 * Takes the Context and input type as constructor parameters instead of from an arguments Bundle,
 * hence the ValidFragment suppression.
 */
@SuppressLint("ValidFragment")
class TextInputDialogFragment(private var context: Context, private var textInputType: TextInputType)
    : DialogFragment() {


    /**
     * Looked up in Koin by the Unit qualifier on first use, so it is resolved only when a unit
     * name passes validation.
     */
    private val unitService: RemoteDataSource<ItemOptionModel> by lazy {
        KoinComponentHolder.getKoinComponent(this).getKoin()
            .get<RemoteDataSource<ItemOptionModel>>(
                named(ServiceQualifier.Unit.value)
            )
    }


    /**
     * Same lookup under the Category qualifier; only createCategory2 uses it.
     */
    private val categoryService: RemoteDataSource<ItemOptionModel> by lazy {
        KoinComponentHolder.getKoinComponent(this).getKoin()
            .get<RemoteDataSource<ItemOptionModel>>(
                named(ServiceQualifier.Category.value)
            )
    }

    /**
     * Holds the inflated dialog layout; assigned in onCreateDialog and passed to showAlert by the
     * create methods.
     */
    private lateinit var rootView: View

    /**
     * Posts the created item to ItemOptionFragment.bus with position -1. A null model throws at
     * the !! and the catch logs it, so a failed save posts nothing.
     */
    class CategoryCreateCallback : ResultCallback<ItemOptionModel> {
        override fun onResult(model: ItemOptionModel?, e: FlowException?) {
            try {
                ItemOptionFragment.bus.post(DataUpdateItem(OptionItem(model!!), -1))
            } catch (ex: Exception) {
                // Logs the service's FlowException when one came back, otherwise the caught
                // exception, such as the NullPointerException from a null model.
                Log.e("TextInputDialogFragment", "Category save failed", e ?: ex)
            }
        }
    }

    /**
     * Same flow as CategoryCreateCallback, differing only in the logged message.
     */
    class UnitCreateCallback : ResultCallback<ItemOptionModel> {
        override fun onResult(model: ItemOptionModel?, e: FlowException?) {
            try {
                ItemOptionFragment.bus.post(DataUpdateItem(OptionItem(model!!), -1))
            } catch (ex: Exception) {
                Log.e("TextInputDialogFragment", "Unit save failed", e ?: ex)
            }
        }
    }


    /**
     * Validates and saves a category name; for example "Fresh fruit" only shows the alert, while
     * "Fruit" is saved with ServiceMode.Create.
     */
    private fun createCategory2(category: String) {
        val categoryNew = ItemOptionModel()
        val alertText = getString(R.string.Please_select_or_create_new_category)

        if (category.contains(" ")) {
            showAlert(rootView, alertText)
        } else {
            categoryNew.name = category
            categoryService.save(ServiceMode.Create, categoryNew, CategoryCreateCallback())
        }
    }

    /**
     * Mirrors createCategory2, using the unit alert text and unitService.
     */
    private fun createUnit2(unit: String) {
        val unitNew = ItemOptionModel()
        val alertText = getString(R.string.Please_select_or_create_new_unit)

        if (unit.contains(" ")) {
            showAlert(rootView, alertText)
        } else {
            unitNew.name = unit
            unitService.save(ServiceMode.Create, unitNew, UnitCreateCallback())
        }
    }

    private fun createTaxRate(category: String) {}


    /**
     * Builds the alert on the constructor context and shows it as a separate dialog with a single
     * OK button.
     */
    private fun showAlert(view: View, message: String) {
        val builder = AlertDialog.Builder(context)
        // Set the alert dialog title
        builder.setTitle("Alert!!")
        // Display a message on alert dialog
        builder.setMessage(message)

        // Set a positive button and its click listener on alert dialog
        builder.setPositiveButton("OK") { dialog, which ->
            // Nothing to do; the button only closes the dialog
        }

        // Finally, make the alert dialog using builder
        val dialog: AlertDialog = builder.create()

        // Display the alert dialog on app interface
        dialog.show()
    }

    /**
     * Builds, shows and returns the input dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(context)
        // activity!! throws if the fragment is not attached; the view is also stored in the field
        // for the create methods.
        val rootView = activity!!.layoutInflater.inflate(R.layout.custom_text_input_dialog, null)
        this.rootView = rootView

        val editTextUnit: TextInputLayout = rootView.findViewById(R.id.editTextUnit)
        val editTextCategory: TextInputLayout = rootView.findViewById(R.id.editTextCategory)

        // Only UNIT and CATEGORIES reveal a field and set a title; any other type makes no field
        // visible and leaves the title empty.
        var dialogTitle = ""
        when (textInputType) {
            TextInputType.UNIT -> {
                editTextUnit.visibility = View.VISIBLE
                dialogTitle = context.getString(R.string.create_new_unit)
            }

            TextInputType.CATEGORIES -> {
                editTextCategory.visibility = View.VISIBLE
                dialogTitle = context.getString(R.string.create_new_category)
            }
            else -> {}
        }

        // The Create handler switches on the same type as the block above, so it reads the field
        // that was revealed.
        val alertDialog = dialogBuilder
            .setTitle(dialogTitle)
            .setView(rootView)
            .setPositiveButton(context.getString(R.string.create)) { dialog, which ->
                when (textInputType) {
                    TextInputType.UNIT -> {
                        // If the layout holds no EditText, the safe call yields null and
                        // toString() gives "null", which is not empty.
                        val unitStr = editTextUnit.editText?.text.toString()

                        // Empty input creates nothing and shows no alert.
                        if (unitStr.isNotEmpty()) {
                            createUnit2(unitStr)
                        }
                    }
                    TextInputType.CATEGORIES -> {
                        val categoryStr = editTextCategory.editText?.text.toString()
                        if (categoryStr.isNotEmpty()) {
                            createCategory2(categoryStr)
                        }
                    }
                    TextInputType.TAXRATE -> {
                        val categoryStr = editTextCategory.editText?.text.toString()
                        if (categoryStr.isNotEmpty()) {
                            createTaxRate(categoryStr)
                        }
                    }
                    else -> {
                        dialog.dismiss()
                    }
                }
                // Hide the keyboard again
                val imm: InputMethodManager = getContext()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()

                // Hide the keyboard again
                val imm: InputMethodManager = getContext()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
            .create()

        // Tints both buttons with the primary color once the dialog is showing, because getButton
        // returns the buttons only after the dialog has been shown.
        alertDialog.setOnShowListener { dialog ->
            val buttonColor = androidx.core.content.ContextCompat.getColor(context, R.color.primary)
            (alertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(buttonColor)
            (alertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(buttonColor)
        }
        alertDialog.show()

        // Bring up the keyboard for the text input
        val imm: InputMethodManager = getContext()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED asks for the keyboard at once; the button handlers call toggleSoftInput,
        // which flips the current keyboard state rather than setting a fixed one.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        return alertDialog
    }

}
