package alertdialog

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.mirovia.android.util.ViewMode
import app.common.DateUtils
import java.util.Calendar

/**
 * The view must be an EditText, or construction throws ClassCastException; its current text seeds
 * the picker. The system re-creates a picker without its view, and that picker closes (onCreate).
 */
class DatePickerFragment @SuppressLint("ValidFragment") constructor(v: View? = null) : DialogFragment(), DatePickerDialog.OnDateSetListener {

    lateinit var dateField: EditText

    private var listener: DateSelectedListener? = null

    interface DateSelectedListener {
        fun onDateSelected(calendar: Calendar)
    }

    fun setDateSelectedListener(listener: DateSelectedListener) {
        this.listener = listener
    }

    private var calendar = Calendar.getInstance()

    private var dateString: String? = null

    init {
        if (v != null) {
            this.dateField = v as EditText
            this.dateString = dateField.text.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the field nor the listener survives re-creation, so the user opens the picker again.
        if (!::dateField.isInitialized) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The text from toString is never null, so an empty field is still parsed here.
        if (dateString != null) {
            calendar = DateUtils.parseDate(dateString!!, ViewMode.DISPLAY)
        }

        val year = calendar.get(Calendar.YEAR)
        // Calendar months are zero-based, which is what DatePickerDialog expects.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)


        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(activity!!,
                this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {

        // Converts back to one-based months: day 5 with month 2 gives "5-3-<year>".
        this.dateString = dayOfMonth.toString() + "-" + (month + 1) + "-" + year

        // Without a listener the chosen date is written into the field, reformatted; with one, the
        // field is left alone.
        if (listener == null) {
            dateField.setText(DateUtils.parseDate(dateString!!, ViewMode.DISPLAY)?.let { DateUtils.formatCalendar(it) })
        } else {
            val calendar = DateUtils.parseDate(dateString!!, ViewMode.DISPLAY)
            listener!!.onDateSelected(calendar!!)
        }
    }
}
