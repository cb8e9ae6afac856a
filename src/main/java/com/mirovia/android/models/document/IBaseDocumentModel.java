/*
 * Declares the contact, company, status, date, note and attachment accessors shared by document
 * models, plus default methods that give those accessors other names. Each default holds no state
 * and makes one call to a declared getter or setter, so an alias reads or writes whatever the
 * implementation stores for that accessor. Several aliases only work one way. Some getters pair
 * with a different setter than their names suggest, and most company fields can be set but not
 * read here.
 */
package com.mirovia.android.models.document;

import android.os.Parcelable;
import com.mirovia.android.data.ContactGroup;
import java.util.Calendar;
import java.util.List;

/**
 * Extends Parcelable, so every document model must be able to go into a Parcel.
 */
public interface IBaseDocumentModel extends Parcelable {
    int getId();
    void setId(int id);

    /**
     * The serial, the actions and the delete flag have no setters here, so this interface can only
     * read them.
     */
    String getDocumentSerial();

    int getStatusId();
    void setStatusId(int statusId);

    String getStatusText();
    void setStatusText(String statusText);

    List<KeyValuePair> getActions();

    boolean isAllowDelete();

    boolean isShowSignatureOrStamp();
    void setShowSignatureOrStamp(boolean showSignatureOrStamp);

    int getVersion();
    void setVersion(int version);

    /**
     * Each contact field has a getter and a setter, except fax, shipping address, office number
     * and origin address, which can only be set.
     */
    int getContactId();
    void setContactId(int contactId);
    String getContactCode();
    void setContactCode(String contactCode);
    String getContactName();
    void setContactName(String contactName);
    String getContactAddress();
    void setContactAddress(String contactAddress);
    String getContactAddressLine2();
    void setContactAddressLine2(String contactAddressLine2);
    String getContactAddressLine3();
    void setContactAddressLine3(String contactAddressLine3);
    String getContactTaxId();
    void setContactTaxId(String contactTaxId);
    String getContactBranch();
    void setContactBranch(String contactBranch);
    String getContactPerson();
    void setContactPerson(String contactPerson);
    String getContactNumber();
    void setContactNumber(String contactNumber);
    String getContactEmail();
    void setContactEmail(String contactEmail);
    ContactGroup getContactGroup();
    void setContactGroup(ContactGroup contactGroup);
    String getContactZipCode();
    void setContactZipCode(String contactZipCode);
    void setContactFax(String contactFax);
    void setContactShippingAddress(String contactShippingAddress);
    void setContactNumberOffice(String contactNumberOffice);
    void setContactOriginAddress(String contactOriginAddress);

    /**
     * Apart from the names, these company fields have setter functions but no getters here, so
     * callers can assign them but not read them through this interface.
     */
    void setCompanyId(int companyId);
    String getCompanyName();
    void setCompanyName(String companyName);
    String getCompanyNameEn();
    void setCompanyNameEn(String companyNameEn);
    void setCompanyAddress(String companyAddress);
    void setCompanyAddressEn(String companyAddressEn);
    void setCompanyAddressLine2(String companyAddressLine2);
    void setCompanyAddressLine2En(String companyAddressLine2En);
    void setCompanyAddressLine3(String companyAddressLine3);
    void setCompanyAddressLine3En(String companyAddressLine3En);
    void setCompanyTaxId(String companyTaxId);
    void setBranch(String branch);
    void setBranchEn(String branchEn);
    void setCompanyWebsite(String companyWebsite);
    void setPhone(String phone);
    void setMobile(String mobile);
    void setFax(String fax);

    /**
     * The default getDocumentDate and setDocumentDate forward here, so both names share one date.
     */
    Calendar getPublishedOn();
    void setPublishedOn(Calendar publishedOn);

    /**
     * The default isTaxIncluded and setTaxIncluded forward here.
     */
    boolean isReCalculate();
    void setReCalculate(boolean isReCalculate);

    /**
     * media can be replaced as a whole.
     */
    List<AttachmentModel> getMedia();
    void setMedia(List<AttachmentModel> media);

    String getRemarks();
    void setRemarks(String remarks);

    String getInternalNotes();
    void setInternalNotes(String internalNotes);

    /**
     * The recalculate flag under the name the calculators and screens read.
     */
    default boolean isTaxIncluded() {
        return isReCalculate();
    }

    /**
     * setTaxIncluded(true) is exactly setReCalculate(true), so isTaxIncluded and isReCalculate
     * cannot disagree.
     */
    default void setTaxIncluded(boolean value) {
        setReCalculate(value);
    }

    /**
     * The calculation version (2 selects the discount calculator).
     */
    default int getBranchId() {
        // Reads version, not the company id that setBranchId writes. After setBranchId(5),
        // getBranchId() still returns getVersion(), which is 2 in a fresh InvoiceModel.
        return getVersion();
    }

    /**
     * Company fields under the names the company and contact setters call.
     */
    default void setBranchId(int value) {
        // Writes the company id, which has no getter in this interface.
        setCompanyId(value);
    }

    default void setSignerName(String value) {
        // Overwrites the company name, so getCompanyName then returns the signer name.
        setCompanyName(value);
    }

    default void setCustomerPhone(String value) {
        // getCompanyNameEn then returns the value stored here.
        setCompanyNameEn(value);
    }

    default void setCustomField(String value) {
        // This alias writes a company field that has no getter here. So do the aliases after it
        // down to setShippingAddress, and also setCustomerTaxId. A value stored through any of
        // them cannot be read back through this interface.
        setCompanyAddress(value);
    }

    default void setSignatureImage(String value) {
        setCompanyAddressLine2(value);
    }

    default void setCustomerNote(String value) {
        setCompanyAddressLine3(value);
    }

    default void setAuthor(String value) {
        setCompanyAddressEn(value);
    }

    default void setSubject(String value) {
        setCompanyAddressLine2En(value);
    }

    default void setReferenceNumber(String value) {
        setCompanyAddressLine3En(value);
    }

    default void setCurrencyCode(String value) {
        setCompanyTaxId(value);
    }

    default void setCustomerBranch(String value) {
        setBranch(value);
    }

    default void setPaymentNote(String value) {
        setBranchEn(value);
    }

    default void setCustomerLabel(String value) {
        setCompanyWebsite(value);
    }

    default void setPaymentMethod(String value) {
        setPhone(value);
    }

    default void setShippingAddress(String value) {
        // Writes mobile, while getShippingAddress reads the contact name. After
        // setShippingAddress("A"), getShippingAddress() still returns the contact name, not "A".
        setMobile(value);
    }

    /**
     * Read as the supplier name of a withholding tax certificate.
     */
    default String getShippingAddress() {
        // Returns whatever setContactName or setBillingAddress last stored.
        return getContactName();
    }

    default void setCustomerTaxId(String value) {
        setFax(value);
    }

    default void setCustomerCode(String value) {
        // getContactCode reads back the value stored here.
        setContactCode(value);
    }

    default void setDueDays(int value) {
        // The int goes into the contact id: setDueDays(30) makes getContactId() return 30.
        setContactId(value);
    }

    default void setBillingAddress(String value) {
        // Replaces the contact name, which getContactName and getShippingAddress then both return.
        setContactName(value);
    }

    default void setDocumentLink(String value) {
        // Each alias from here to setTaxId writes a contact field that has a getter, so the value
        // can be read back. setDocumentLink is read through getContactPerson, setCustomerName
        // through getContactAddress, setDocumentPrefix through getContactBranch, setSignerTitle
        // through getContactEmail and setTaxId through getContactNumber.
        setContactPerson(value);
    }

    default void setCustomerName(String value) {
        setContactAddress(value);
    }

    default void setDocumentPrefix(String value) {
        setContactBranch(value);
    }

    default void setSignerTitle(String value) {
        setContactEmail(value);
    }

    default void setTaxId(String value) {
        setContactNumber(value);
    }

    default void setTerms(String value) {
        // setTerms, setCustomerCompany and setDescription write setter-only contact fields, so
        // nothing here reads their values back.
        setContactShippingAddress(value);
    }

    default void setCustomerCompany(String value) {
        setContactNumberOffice(value);
    }

    default void setDescription(String value) {
        setContactFax(value);
    }

    default void setApprover(String value) {
        // getContactZipCode reads back what is stored here.
        setContactZipCode(value);
    }

    /**
     * The document date is the published-on date.
     */
    default Calendar getDocumentDate() {
        // Same date as getPublishedOn, so changing either name changes both.
        return getPublishedOn();
    }

    default void setDocumentDate(Calendar value) {
        setPublishedOn(value);
    }
}
