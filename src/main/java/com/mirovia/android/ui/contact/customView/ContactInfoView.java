/*
 * Inflates a form of contact details (contact, mobile, email, phone, fax, website) and exposes
 * each input's text through string getters and setters. The constructor inflates before binding,
 * so every field reference is set once it returns. setDocumentContact hides the phone, fax and
 * website rows for document contacts, and setIsViewOnly toggles editability of contact, mobile and
 * email.
 */
package com.mirovia.android.ui.contact.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirovia.android.R;
import com.google.android.material.textfield.TextInputLayout;

public class ContactInfoView extends RelativeLayout {
    private EditText contactInput;
    private EditText emailInput;
    /**
     * Wrappers are kept so whole rows can be hidden or re-laid out, not just their text inputs.
     */
    private TextInputLayout emailLayout;
    private EditText faxInput;
    private TextInputLayout faxLayout;
    private EditText mobileInput;
    private EditText phoneInput;
    private TextInputLayout phoneLayout;
    private EditText websiteInput;
    private TextInputLayout websiteLayout;

    public ContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout();
        this.bindViews();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root makes the inflated views direct children of this layout, which
        // bindViews then searches.
        inflater.inflate(R.layout.customview_contacts_contactinfo_view, this);
    }

    private void bindViews() {
        this.contactInput = (EditText) this.findViewById(R.id.contact);
        this.mobileInput = (EditText) this.findViewById(R.id.mobile);
        this.emailLayout = (TextInputLayout) this.findViewById(R.id.input_layout_email);
        this.emailInput = (EditText) this.findViewById(R.id.email);
        this.faxLayout = (TextInputLayout) this.findViewById(R.id.input_layout_fax);
        this.faxInput = (EditText) this.findViewById(R.id.fax);
        this.websiteLayout = (TextInputLayout) this.findViewById(R.id.input_layout_website);
        this.websiteInput = (EditText) this.findViewById(R.id.website);
        this.phoneLayout = (TextInputLayout) this.findViewById(R.id.input_layout_phone);
        this.phoneInput = (EditText) this.findViewById(R.id.phone);
    }

    public String getContact() {
        return this.contactInput.getText().toString();
    }

    public String getEmail() {
        return this.emailInput.getText().toString();
    }

    public String getFax() {
        return this.faxInput.getText().toString();
    }

    public String getMobile() {
        return this.mobileInput.getText().toString();
    }

    public String getPhone() {
        return this.phoneInput.getText().toString();
    }

    public String getWebsite() {
        return this.websiteInput.getText().toString();
    }

    public void setContact(String contactText){
        this.contactInput.setText(contactText);
    }

    /**
     * For document contacts the three rows become GONE and email gets new full-width params with
     * zero margins. Passing false makes the rows visible again but does not restore email's
     * earlier params.
     */
    public void setDocumentContact(boolean isDocumentContact) {
        int visibility;
        if (isDocumentContact) {
            visibility = View.GONE;
            // Replaces the email row's existing layout params, so any margins or weight from the
            // layout file no longer apply to it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            this.emailLayout.setLayoutParams(params);
        } else {
            visibility = View.VISIBLE;
        }

        this.phoneLayout.setVisibility(visibility);
        this.faxLayout.setVisibility(visibility);
        this.websiteLayout.setVisibility(visibility);
    }

    public void setEmail(String emailText){
        this.emailInput.setText(emailText);
    }

    public void setFax(String faxText){
        this.faxInput.setText(faxText);
    }

    /**
     * Phone, fax and website are left as they are, and unlike CompanyInfoView no text colour
     * changes here.
     */
    public void setIsViewOnly(Boolean isViewOnly){
        if(isViewOnly){
            this.contactInput.setEnabled(false);
            this.mobileInput.setEnabled(false);
            this.emailInput.setEnabled(false);
        }
        else {
            this.contactInput.setEnabled(true);
            this.mobileInput.setEnabled(true);
            this.emailInput.setEnabled(true);
        }

    }

    public void setMobile(String mobileText){
        this.mobileInput.setText(mobileText);
    }

    public void setPhone(String phoneText){
        this.phoneInput.setText(phoneText);

    }

    public void setWebsite(String websiteText){
        this.websiteInput.setText(websiteText);
    }
}
