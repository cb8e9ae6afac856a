/*
 * Compound view that inflates its own layout into itself and exposes setters for the document
 * header: serial, heading, date, credit, project name, status badge and VAT note. The constructor
 * inflates before binding, because the findViewById lookups only find children once the layout has
 * been added to this view. Most setters write straight to one bound TextView. Credit is the only
 * value also kept in a field, so getCredit returns the last number passed to updateCredit instead
 * of parsing the displayed text.
 */
package com.mirovia.android.ui.document.customView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mirovia.android.R;
import com.mirovia.android.data.CreditType;
import com.mirovia.android.models.document.DocumentStatusModel;

import androidx.core.content.ContextCompat;

public class DocumentDetailView extends RelativeLayout {

    TextView documentId;
    TextView status;
    TextView heading;
    TextView date;
    TextView creditText;
    TextView projectName;
    TextView vatInclusive;
    int credit;

    public DocumentDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customview_detail_view, this);
    }

    private void bindViews() {
        documentId = findViewById(R.id.document_id);
        status = findViewById(R.id.document_status);
        heading = findViewById(R.id.heading);
        date = findViewById(R.id.date);
        creditText = findViewById(R.id.credit);
        projectName = findViewById(R.id.project_name);
        vatInclusive = findViewById(R.id.text_is_vat_inclusive);
    }

    /**
     * The day count is stored even when the type is not Days. Only Days builds the label "<credit
     * word> <n> <days word>", so 30 shows the credit label, 30, then the days label. Any other
     * type shows its own toString and leaves the number out of the text.
     */
    public void updateCredit(CreditType creditTypeDay, int day) {
        credit = day;
        String creditString;
        if (creditTypeDay == CreditType.Days)
            creditString = getContext().getString(R.string.credit) + " " +
                    credit + " " + getContext().getString(R.string.days);
        else
            creditString = creditTypeDay.toString();

        creditText.setText(creditString);
    }

    public int getCredit() {
        return credit;
    }

    /**
     * Keeps only digits, whitespace, dots and hyphens, which strips the label letters that setDate
     * prepends. The surrounding spaces survive, so callers may need to trim the result.
     */
    public String getDate() {
        return date.getText().toString().replaceAll("[^0-9\\x20\\s.-]", "");
    }

    public void setDate(String value) {
        // The text becomes the label, a space, the value and a trailing space; getDate depends on
        // this shape to recover the value.
        value = getContext().getString(R.string.date) + " " + value + " ";
        date.setText(value);
    }

    public void setDocumentSerial(String value) {
        documentId.setText(value);
    }
    public void setDocument_type(String value) {
        heading.setText(value);
    }

    public void setProject_name(String value) {
        // Null or empty hides the row with GONE, so it takes no layout space; any later non-empty
        // value makes it visible again.
        if (TextUtils.isEmpty(value)) {
            projectName.setVisibility(GONE);
        } else {
            projectName.setVisibility(VISIBLE);
            projectName.setText(value);
        }
    }

    public void setStatus(DocumentStatusModel value) {

        status.setText(value.getText());
        // A fresh rounded drawable is built on each call, filled with the status color and with a
        // 5 px corner radius, behind text forced to white.
        GradientDrawable statusBackground = new GradientDrawable();
        statusBackground.setColor(value.getColor());
        statusBackground.setCornerRadius(5);
        status.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        status.setBackground(statusBackground);
    }

    public void setStatusVatInclusive(String inclusiveValue) {
        vatInclusive.setText(inclusiveValue);
    }

    public void setVisibilityVatInclusive(boolean value) {
        if (value)
            vatInclusive.setVisibility(VISIBLE);
        else
            vatInclusive.setVisibility(GONE);
    }

}
