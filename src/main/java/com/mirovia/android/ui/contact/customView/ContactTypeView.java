/*
 * Offers a spinner of contact types whose choices depend on the document type, plus a credit field
 * read as an integer. The constructor only inflates; the views, the label list and the adapter are
 * first assigned in setDocumentType, so it must run before the other public methods, which read
 * those fields. Entries are labels: getContactType maps the selected label back to a ContactType,
 * while setContactType selects by position or by the label's index in the list setDocumentType
 * built.
 */
package com.mirovia.android.ui.contact.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.mirovia.android.R;
import com.mirovia.android.data.ContactType;
import com.mirovia.android.data.DocumentType;

import java.util.ArrayList;
import java.util.List;

public class ContactTypeView extends RelativeLayout {

    /**
     * Labels in spinner order; the adapter is built on this same list, so adding to it and calling
     * notifyDataSetChanged updates the spinner.
     */
    private List<String> typeNames;

    private EditText creditInput;
    /**
     * Kept so setContactType can tell whether VENDOR sits at position 0 or 1.
     */
    private DocumentType documentType;

    ArrayAdapter<String> typeAdapter;
    private Spinner typeSpinner;

    public ContactTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customview_contacts_contacttype_view, this);
    }

    public void setDocumentType(DocumentType documentType) {

        this.documentType = documentType;

        // Example: a sell-group type yields [CLIENT, CLIENTANDVENDOR], a buy-group type [VENDOR,
        // CLIENTANDVENDOR], and any other [CLIENT, VENDOR, CLIENTANDVENDOR]; the sell check wins
        // if both hold.
        this.typeNames = new ArrayList<String>() {{
            if (documentType.isSellGroup()) {
                this.add(ContactType.CLIENT.getLabel());
            } else if (documentType.isBuyGroup()) {
                this.add(ContactType.VENDOR.getLabel());
            } else {
                this.add(ContactType.CLIENT.getLabel());
                this.add(ContactType.VENDOR.getLabel());
            }

            this.add(ContactType.CLIENTANDVENDOR.getLabel());
        }};

        this.typeSpinner = (Spinner) this.findViewById(R.id.contactTypeSpinner2);
        EditText editText = (EditText) this.findViewById(R.id.credit);

        this.creditInput = editText;
        editText.setText(editText.getText().toString());

        this.typeAdapter = new ArrayAdapter<>(
                this.getContext(),
                android.R.layout.simple_spinner_item,
                this.typeNames
        );

        this.typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(this.typeAdapter);

        // Position 1 is the second entry of whichever list was built above; in the three-entry
        // list that is VENDOR.
        if (documentType == DocumentType.PurchaseOrder || documentType == DocumentType.Purchase) {
            this.typeSpinner.setSelection(1);
        }
    }

    /**
     * Appends after CLIENTANDVENDOR, once; a later call leaves the list as it is. getContactType
     * maps this label to EXPENSEVENDOR.
     */
    public void addExpenseVendor() {
        if (this.typeNames.contains(ContactType.EXPENSEVENDOR.getLabel())) {
            return;
        }
        this.typeNames.add(ContactType.EXPENSEVENDOR.getLabel());
        this.typeAdapter.notifyDataSetChanged();
    }

    public ContactType getContactType() {
        // Matching by label works whichever subset the list holds; a null selection or an
        // unmatched label falls back to CLIENT.
        String selectedType = (String) this.typeSpinner.getSelectedItem();
        if (ContactType.CLIENT.getLabel().equals(selectedType)) {
            return ContactType.CLIENT;
        } else if (ContactType.VENDOR.getLabel().equals(selectedType)) {
            return ContactType.VENDOR;
        } else if (ContactType.CLIENTANDVENDOR.getLabel().equals(selectedType)) {
            return ContactType.CLIENTANDVENDOR;
        } else if (ContactType.EXPENSEVENDOR.getLabel().equals(selectedType)) {
            return ContactType.EXPENSEVENDOR;
        }

        return ContactType.CLIENT;
    }

    public int getCredit() {
        try {
            // Empty, non-numeric or out-of-range text such as "", "abc" or "3000000000" throws and
            // yields 0.
            return Integer.parseInt(this.creditInput.getText().toString());
        } catch (Exception exception) {
            return 0;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * VENDOR is at position 0 in the buy-group list and at position 1 otherwise. CLIENTANDVENDOR
     * is looked up by label. EXPENSEVENDOR adds its entry first and is looked up by label too.
     */
    public void setContactType(ContactType contactType) {
        switch (contactType) {
            case CLIENT:
                this.typeSpinner.setSelection(0);
                break;
            case VENDOR:
                if (this.documentType.isBuyGroup()) {
                    this.typeSpinner.setSelection(0);
                } else {
                    this.typeSpinner.setSelection(1);
                }
                break;
            case CLIENTANDVENDOR:
                this.typeSpinner.setSelection(this.typeNames.indexOf(ContactType.CLIENTANDVENDOR.getLabel()));
                break;
            case EXPENSEVENDOR:
                addExpenseVendor();
                this.typeSpinner.setSelection(this.typeNames.indexOf(ContactType.EXPENSEVENDOR.getLabel()));
                break;
        }
    }
    /**
     * Any string is accepted; getCredit parses it later and returns 0 when it is not a valid int.
     */
    public void setCredit(String credit){
        this.creditInput.setText(credit);
    }
}
