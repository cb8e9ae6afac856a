/*
 * Inflates a form for a contact's company details and exposes each input as a plain string getter
 * and setter, plus a spinner that chooses between Corporation and Individual. The spinner position
 * links the pieces: position 0 means Corporation and 1 means Individual in the selection listener,
 * getContactGroup and setContactGroup alike, so the order of contactGroupNames must stay fixed.
 * Picking a position relabels the tax ID hint, shows or hides the branch code field and passes the
 * position to an optional listener, unless document-contact mode is on. setDocumentContact,
 * setIsViewOnly and setMode adjust visibility and editability after construction.
 */
package com.mirovia.android.ui.contact.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.mirovia.android.R;
import com.mirovia.android.data.ContactGroup;
import com.mirovia.android.data.DetailMode;
import com.mirovia.android.ui.contact.ContactListFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoView extends RelativeLayout {

    /**
     * Backs the spinner with contactGroupNames; it is created and attached in bindViews.
     */
    ArrayAdapter<String> contactTypeAdapter;

    private EditText addressInput;
    private EditText branchCodeInput;
    private TextInputLayout branchCodeLayout;
    private EditText branchNameCodeInput;
    private TextInputLayout branchNameCodeLayout;
    private EditText branchNameInput;
    private TextInputLayout branchNameLayout;
    private Spinner contactTypeSpinner;
    private EditText codeInput;
    private EditText nameInput;
    private EditText taxIdInput;
    private TextInputLayout taxIdLayout;
    private EditText zipCodeInput;
    /**
     * Starts true and is cleared by the first selection callback that gets past the
     * document-contact check; callers read and reset it through getIsFirstSelected and
     * setIsFirstSelected.
     */
    private Boolean isFirstSelected = true;
    /**
     * While true, the spinner listener returns at once, so a selection changes neither the tax ID
     * hint nor the branch code visibility and does not reach onChangedListener.
     */
    private Boolean isDocumentContact = false;
    private OnContactTypeChangedListener onChangedListener;
    /**
     * Display labels in spinner order: index 0 is Corporation and index 1 is Individual, matching
     * the positions the listener and getContactGroup decode.
     */
    private final List<String> contactGroupNames;

    public CompanyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called before the ContactGroup labels below are read.
        ContactListFragment.Companion.initialize();
        // Double-brace initialisation creates an anonymous ArrayList subclass holding the two
        // labels.
        this.contactGroupNames = new ArrayList<String>() {{
            add(ContactGroup.Corporation.getLabel());
            add(ContactGroup.Individual.getLabel());
        }};
        // Inflation must come first because every findViewById in bindViews searches the inflated
        // children; in the other order each lookup would return null.
        this.inflateLayout();
        this.bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly as children of this
        // RelativeLayout.
        inflater.inflate(R.layout.customview_contacts_companyinfo_view, this);
    }

    private void bindViews() {
        this.contactTypeSpinner = (Spinner) this.findViewById(R.id.contactTypeSpinner);
        // The listener is attached before the adapter, and Spinner also reports its initial
        // selection through onItemSelected, so the first call need not come from the user.
        this.contactTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                if (isDocumentContact){return;}
                // Example: choosing Individual (position 1) sets the hint to the personal ID
                // string, hides the branch code row with GONE so it takes no space, and calls
                // onContactTypeSelected(1).
                if (position == 0) {
                    taxIdLayout.setHint(getContext().getString(R.string.tax_id));
                    branchCodeLayout.setVisibility(View.VISIBLE);
                    if (onChangedListener != null) {
                        onChangedListener.onContactTypeSelected(0);
                    }
                } else if (position == 1) {
                    taxIdLayout.setHint(getContext().getString(R.string.personal_id));
                    branchCodeLayout.setVisibility(View.GONE);
                    if (onChangedListener != null) {
                        onChangedListener.onContactTypeSelected(1);
                    }

                }

                // Reached for any position once the document-contact check passes.
                isFirstSelected = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                return;
            }
        });
        this.codeInput = (EditText) this.findViewById(R.id.code);
        this.nameInput = (EditText) this.findViewById(R.id.name);
        this.addressInput = (EditText) this.findViewById(R.id.address);
        this.zipCodeInput = (EditText) this.findViewById(R.id.zipCode);
        // The TextInputLayout wrappers are kept alongside the inputs because hints and visibility
        // are set on the wrappers rather than on the EditTexts.
        this.taxIdLayout = (TextInputLayout) this.findViewById(R.id.tax_id_layout);
        this.taxIdInput = (EditText) this.findViewById(R.id.taxID);
        this.branchCodeLayout = (TextInputLayout) this.findViewById(R.id.branch_code_layout);
        this.branchCodeInput = (EditText) this.findViewById(R.id.branch_code);
        this.branchNameLayout = (TextInputLayout) this.findViewById(R.id.branch_name_layout);
        this.branchNameInput = (EditText) this.findViewById(R.id.branch_name);
        this.branchNameCodeLayout = (TextInputLayout) this.findViewById(R.id.branch_name_code_layout);
        this.branchNameCodeInput = (EditText) this.findViewById(R.id.branch_name_code);

        this.contactTypeAdapter = new ArrayAdapter<String>(
                this.getContext(),
                android.R.layout.simple_spinner_item,
                this.contactGroupNames
        );

        // The open dropdown uses the platform dropdown row, while the closed spinner shows
        // simple_spinner_item.
        this.contactTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.contactTypeSpinner.setAdapter(this.contactTypeAdapter);
    }

    public String getAddress() {
        return this.addressInput.getText().toString();
    }

    /**
     * Reads the combined branch field that setDocumentContact(true) shows, not the separate branch
     * name input.
     */
    public String getBranch() {
        return this.branchNameCodeInput.getText().toString();
    }

    public String getBranchCode() {
        return this.branchCodeInput.getText().toString();
    }

    public String getBranchName() {
        return this.branchNameInput.getText().toString();
    }

    public String getCode() {
        return this.codeInput.getText().toString();
    }

    /**
     * Decodes the spinner position rather than the label; any position other than 0 or 1,
     * including AdapterView.INVALID_POSITION (-1) when nothing is selected, falls through to
     * Corporation.
     */
    public ContactGroup getContactGroup() {


        int contactSelectedItemPosition = this.contactTypeSpinner.getSelectedItemPosition();
        switch (contactSelectedItemPosition) {
            case 0:
                return ContactGroup.Corporation;
            case 1:
                return ContactGroup.Individual;
        }

        return ContactGroup.Corporation;
    }

    public Boolean getIsFirstSelected(){
        return this.isFirstSelected;
    }



    public String getName() {
        return this.nameInput.getText().toString();
    }

    public String getTaxID() {
        return this.taxIdInput.getText().toString();
    }

    public String getZipCode() {
        return this.zipCodeInput.getText().toString();
    }

    public void setAddress(String address) {
        this.addressInput.setText(address);
    }

    public void setBranch(String branch) {
        this.branchNameCodeInput.setText(branch);
    }

    public void setBranchCode(String branchCode) {
        this.branchCodeInput.setText(branchCode);
    }

    public void setBranchCodeVisibility(int visibility) {
        this.branchCodeLayout.setVisibility(visibility);
    }

    public void setBranchName(String branchName) {
        this.branchNameInput.setText(branchName);
    }

    public void setCode(String code) {
        this.codeInput.setText(code);
    }

    /**
     * Changing the selection from code goes through the same onItemSelected listener, so the hint,
     * branch code visibility and onChangedListener can update as if the user had chosen it, unless
     * document-contact mode is set.
     */
    public void setContactGroup(ContactGroup contactGroup) {
        switch (contactGroup) {
            case Corporation:this.contactTypeSpinner.setSelection(0);
            break;
            case Individual:this.contactTypeSpinner.setSelection(1); break;
        }
    }

    /**
     * Switches between two branch layouts: document contacts get the single combined branch field,
     * others get separate branch code and branch name fields. Because the listener is muted while
     * the flag is true, setting it before setContactGroup keeps a later selection from re-showing
     * the branch code row.
     */
    public void setDocumentContact(Boolean isDocumentContact){
        this.isDocumentContact = isDocumentContact;

        if(isDocumentContact){
            this.branchCodeLayout.setVisibility(View.GONE);
            this.branchNameLayout.setVisibility(View.GONE);
            this.branchNameCodeLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.branchCodeLayout.setVisibility(View.VISIBLE);
            this.branchNameLayout.setVisibility(View.VISIBLE);
            this.branchNameCodeLayout.setVisibility(View.GONE);
        }

    }

    public void setIsFirstSelected(Boolean isFirstSelected){
        this.isFirstSelected = isFirstSelected;
    }

    /**
     * In view-only mode the spinner, code, name and tax ID are disabled and greyed with
     * text_disable, while address, zip code and the combined branch field stay enabled; neither
     * branch touches the branch code or branch name inputs.
     */
    public void setIsViewOnly(Boolean isViewOnly){
        if(isViewOnly){

            this.contactTypeSpinner.setEnabled(false);
            this.codeInput.setEnabled(false);
            this.codeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disable));
            this.nameInput.setEnabled(false);
            this.nameInput.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disable));
            this.addressInput.setEnabled(true);
            this.addressInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.zipCodeInput.setEnabled(true);
            this.zipCodeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.taxIdInput.setEnabled(false);
            this.taxIdInput.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disable));
            this.branchNameCodeInput.setEnabled(true);
            this.branchNameCodeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
        }else {
            this.contactTypeSpinner.setEnabled(true);
            this.codeInput.setEnabled(true);
            this.codeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.nameInput.setEnabled(true);
            this.nameInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.addressInput.setEnabled(true);
            this.addressInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.zipCodeInput.setEnabled(true);
            this.zipCodeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.taxIdInput.setEnabled(true);
            this.taxIdInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            this.branchNameCodeInput.setEnabled(true);
            this.branchNameCodeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));

        }

    }

    /**
     * Only Update and Upgrade lock the spinner, code and name; any other mode leaves their current
     * state unchanged, so this method never re-enables anything.
     */
    public void setMode(DetailMode detailMode){
        if (detailMode == DetailMode.Update || detailMode == DetailMode.Upgrade) {
            this.contactTypeSpinner.setEnabled(false);
            this.codeInput.setEnabled(false);
            this.codeInput.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disable));
            this.nameInput.setEnabled(false);
            this.nameInput.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disable));
        }
    }

    public void setName(String nameText){
        this.nameInput.setText(nameText);
    }

    public void setOnChangedListener(OnContactTypeChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public void setTaxID(String taxId){
        this.taxIdInput.setText(taxId);
    }

    public void setZipCode(String zipCode) {
        this.zipCodeInput.setText(zipCode);
    }

    /**
     * Receives the raw spinner position, 0 for Corporation or 1 for Individual, not a
     * ContactGroup.
     */
    public interface OnContactTypeChangedListener {
        void onContactTypeSelected(int paramInt);
    }
}
