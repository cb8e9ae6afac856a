/*
 * Holds one tax invoice as a flat set of Gson-mapped fields and exposes them through the document,
 * payment, partial-payment and currency interfaces. Many accessors are bound to fields whose JSON
 * keys differ from the accessor names. For several fields the getter and the setter come from
 * differently named interface methods, so the field each method touches is what to go by. copy,
 * getCount and the Parcel form all pass through the same Gson JSON, so they agree on what state
 * counts. Gson leaves null fields out of that JSON, so any round trip puts those fields back to
 * their initial values.
 */
package com.mirovia.android.models.document;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.mirovia.android.data.ContactGroup;
import com.mirovia.android.data.CreditType;
import com.mirovia.android.data.CurrencyType;
import com.mirovia.android.data.DepositDocumentType;
import com.mirovia.android.data.InlineDiscountTypes;
import com.mirovia.android.data.PartialPaymentMethod;
import com.mirovia.android.models.document.items.DocumentItemModelAdapter;
import com.mirovia.android.models.document.items.IDocumentItemModel;
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Tax invoice document, with the same JSON keys as the other sales documents, so a billing note's
 * JSON reads straight into it. Gson builds it through the no-argument constructor, and a key
 * missing from the JSON keeps the default here.
 */
public class InvoiceModel implements IDocumentModel, IPayableModel, IPartialPaymentModel, ICurrency {

    /**
     * Read and written under the key recordId; getId and getDocumentId both return this one value.
     */
    @SerializedName("recordId")
    private int id;

    /**
     * No setter exists, so the serial changes only through Gson, copy or the Parcel.
     */
    @SerializedName("documentSerial")
    private String documentSerial = "";

    @SerializedName("status")
    private int statusId;

    /**
     * getStatusText and getStatus both read this field, and setStatusText, setStatusString and
     * setStatus all write it.
     */
    @SerializedName("statusString")
    private String statusText = "";

    @SerializedName("actions")
    private List<KeyValuePair> actions = new ArrayList<>();

    /**
     * Getter only; false unless the JSON sets it.
     */
    @SerializedName("allowDelete")
    private boolean allowDelete;

    /**
     * Starts true, so a model built in code shows the signature or stamp until
     * setShowSignatureOrStamp(false).
     */
    @SerializedName("showSignatureOrStamp")
    private boolean showSignatureOrStamp = true;

    /**
     * Starts at 2; the interface's default getBranchId returns this value too.
     */
    @SerializedName("version")
    private int version = 2;

    /**
     * Has no initial value, so getDocumentReferences returns null until it is set or read from
     * JSON.
     */
    @SerializedName("documentReferences")
    private List<DocumentReference> documentReference;

    /**
     * Also null until it is set or read; only this class's own getter and setter reach it.
     */
    @SerializedName("referencedByMe")
    private List<DocumentReferencedByMeModel> referencedByMe;

    /**
     * isLocked reads this field, and nothing in the class writes it, so it changes only through
     * JSON.
     */
    @SerializedName("isMigrate")
    private boolean isMigrate;

    /**
     * getName reads it; setDocumentName and the interface's setName write it.
     */
    @SerializedName("name")
    private String name = "";

    //Contact
    @SerializedName("contactId")
    private int contactId;

    /**
     * The interface's setCustomerCode also writes here.
     */
    @SerializedName("contactCode")
    private String contactCode = "";

    /**
     * Written by setContactName and setBillingAddress, and read by getContactName and
     * getShippingAddress.
     */
    @SerializedName("contactName")
    private String contactName = "";

    /**
     * The interface's setCustomerName also writes here.
     */
    @SerializedName("contactAddress")
    private String contactAddress = "";

    @SerializedName("contactAddressLine2")
    private String contactAddressLine2 = "";

    @SerializedName("contactAddressLine3")
    private String contactAddressLine3 = "";

    @SerializedName("contactTaxId")
    private String contactTaxId = "";

    /**
     * The interface's setDocumentPrefix also writes here.
     */
    @SerializedName("contactBranch")
    private String contactBranch = "";

    /**
     * The interface's setDocumentLink also writes here.
     */
    @SerializedName("contactPerson")
    private String contactPerson = "";

    /**
     * The interface's setTaxId also writes here.
     */
    @SerializedName("contactNumber")
    private String contactNumber = "";

    /**
     * The interface's setSignerTitle also writes here.
     */
    @SerializedName("contactEmail")
    private String contactEmail = "";

    /**
     * getContactGroup returns Corporation until JSON or setContactGroup replaces it.
     */
    @SerializedName("contactGroup")
    private ContactGroup contactGroup = ContactGroup.Corporation;

    /**
     * The interface's setApprover also writes here.
     */
    @SerializedName("contactZipCode")
    private String contactZipCode = "";

    /**
     * Setter only; the interface's setDescription also writes here.
     */
    @SerializedName("contactFax")
    private String contactFax = "";

    /**
     * Setter only; the interface's setTerms also writes here.
     */
    @SerializedName("contactShippingAddress")
    private String contactShippingAddress = "";

    /**
     * Setter only; the interface's setCustomerCompany also writes here.
     */
    @SerializedName("contactNumberOffice")
    private String contactNumberOffice = "";

    /**
     * Only setContactOriginAddress writes it and nothing here reads it, so it leaves the object
     * only as JSON or through the Parcel.
     */
    @SerializedName("contactOriginAddress")
    private String contactOriginAddress = "";

    //Company
    @SerializedName("companyId")
    private int companyId;

    /**
     * The interface's setSignerName also writes here.
     */
    @SerializedName("companyName")
    private String companyName = "";

    /**
     * The interface's setCustomerPhone also writes here.
     */
    @SerializedName("companyNameEn")
    private String companyNameEn = "";

    /**
     * Setter only, as are the company fields below it; the interface's setCustomField also writes
     * here.
     */
    @SerializedName("companyAddress")
    private String companyAddress = "";

    /**
     * The interface's setAuthor also writes here.
     */
    @SerializedName("companyAddressEn")
    private String companyAddressEn = "";

    /**
     * The interface's setSignatureImage also writes here.
     */
    @SerializedName("companyAddressLine2")
    private String companyAddressLine2 = "";

    /**
     * The interface's setSubject also writes here.
     */
    @SerializedName("companyAddressLine2En")
    private String companyAddressLine2En = "";

    /**
     * The interface's setCustomerNote also writes here.
     */
    @SerializedName("companyAddressLine3")
    private String companyAddressLine3 = "";

    /**
     * The interface's setReferenceNumber also writes here.
     */
    @SerializedName("companyAddressLine3En")
    private String companyAddressLine3En = "";

    /**
     * The interface's setCurrencyCode also writes here.
     */
    @SerializedName("companyTaxId")
    private String companyTaxId = "";

    /**
     * The interface's setCustomerBranch also writes here.
     */
    @SerializedName("branch")
    private String branch = "";

    /**
     * The interface's setPaymentNote also writes here.
     */
    @SerializedName("branchEn")
    private String branchEn = "";

    /**
     * The interface's setCustomerLabel also writes here.
     */
    @SerializedName("companyWebsite")
    private String companyWebsite = "";

    /**
     * The interface's setPaymentMethod also writes here.
     */
    @SerializedName("phone")
    private String phone = "";

    /**
     * The interface's setShippingAddress also writes here.
     */
    @SerializedName("mobile")
    private String mobile = "";

    /**
     * The interface's setCustomerTaxId also writes here.
     */
    @SerializedName("fax")
    private String fax = "";

    //Discount, VAT and inline options
    @SerializedName("isDicountAsPercentage")
    private boolean isDicountAsPercentage;

    /**
     * The JSON key is discountPercentage; getWithholdingAmount and setWithholdingAmount read and
     * write it.
     */
    @SerializedName("discountPercentage")
    private double discountPercentages;

    /**
     * setNetAmount writes it, and getDiscount and getRoundingAmount both read it, so those two
     * getters return the same number.
     */
    @SerializedName("discount")
    private double discount;

    /**
     * isVatIncluded reads it and setPaid writes it.
     */
    @SerializedName("isWithholding")
    private boolean isWithholding;

    /**
     * A float, read by getExchangeRateValue and written by setExchangeRate.
     */
    @SerializedName("withHeld")
    private float withHeld;

    /**
     * isPaid and isUseInlineDiscount read it; setCancelled and setUseInlineDiscount write it.
     */
    @SerializedName("useInlineDiscount")
    private boolean useInlineDiscount;

    /**
     * isApproved and isUseInlineVat read it; setReviewed and setUseInlineVat write it.
     */
    @SerializedName("useInlineVat")
    private boolean useInlineVat;

    //Foreign currency
    @SerializedName("isForeignCurrency")
    private boolean isForeignCurrency;

    /**
     * Has no initial value, so getCurrencyType returns null when the JSON has no foreignCurrency
     * key.
     */
    @SerializedName("foreignCurrency")
    private CurrencyType foreignCurrency;

    /**
     * getExchangeRate returns this field, which has no setter here.
     */
    @SerializedName("foreignTotal")
    private double foreignTotal;

    //Sales information: the user who issues the invoice
    @SerializedName("salesId")
    private Integer salesId = 0;

    /**
     * The JSON key is salesName; getDocumentCode and getUserName read it, and setDocumentCode and
     * setUserName write it.
     */
    @SerializedName("salesName")
    private String saleName = "";

    /**
     * isDraft and isVatApplied read it; setVatIncluded and setVatApplied write it.
     */
    @SerializedName("isVat")
    private boolean isVat;

    /**
     * setVatRate writes it, and so does setPrintCount, which widens its int: setPrintCount(7)
     * makes getVatRate() return 7.0.
     */
    @SerializedName("vatRate")
    private double vatRate;

    /**
     * getPaidAmount reads it and setDiscount writes it.
     */
    @SerializedName("vatValue")
    private double vatValue;

    /**
     * Only setVatAmount writes it; getVatAmount returns subTotal instead.
     */
    @SerializedName("vatAmount")
    private double vatAmount;

    /**
     * isCancelled and isVatInclusive read it; setLocked and setVatInclusive write it.
     */
    @SerializedName("isVatInclusive")
    private boolean isVatInclusive;

    /**
     * Gson converts it through CalendarTypeAdapter. When the key is missing, it holds the moment
     * the object was built, so each read or copy without the key gets a new time.
     */
    @SerializedName("publishedOn")
    @JsonAdapter(CalendarTypeAdapter.class)
    private Calendar publishedOn = Calendar.getInstance();

    /**
     * Also starts at the moment of construction; getDocumentDate2 and getDueDate read it, and
     * setDueDate writes it.
     */
    @SerializedName("dueDate")
    @JsonAdapter(CalendarTypeAdapter.class)
    private Calendar dueDate = Calendar.getInstance();

    @SerializedName("creditType")
    private CreditType creditType = CreditType.Days;

    /**
     * getPrintCount and getCreditDays read it; setItemCount writes it.
     */
    @SerializedName("creditDays")
    private int creditDays;

    /**
     * getDocumentNumber reads it; setDocumentNumber and setReference write it.
     */
    @SerializedName("reference")
    private String reference = "";

    @SerializedName("documentDiscountTypes")
    private InlineDiscountTypes documentDiscountTypes = InlineDiscountTypes.Percent;

    /**
     * The interface's isTaxIncluded and setTaxIncluded also reach this field.
     */
    @SerializedName("isReCalculate")
    private boolean isReCalculate;

    @SerializedName("remarks")
    private String remarks = "";

    @SerializedName("internalNotes")
    private String internalNotes = "";

    /**
     * The element type is an interface, which Gson cannot build on its own, so
     * DocumentItemModelAdapter picks the item class.
     */
    @SerializedName("productItems")
    @JsonAdapter(DocumentItemModelAdapter.class)
    private List<IDocumentItemModel> productItems = new ArrayList<>();

    //Totals
    @SerializedName("vatableAmount")
    private double vatAbleAmount;

    /**
     * Boxed so that setDeposit(null) is accepted; getDepositValue and getExemptAmount return it.
     * Gson drops nulls, so after copy or a Parcel round trip a null comes back as 0.0.
     */
    @SerializedName("exemptAmount")
    private Double exemptAmount = 0.0;

    /**
     * Only setDepositAmount writes it; getDepositAmount returns withholdingTaxAmount instead.
     */
    @SerializedName("inlineVatValue")
    private double inlineVatValue;

    /**
     * getCustomValue and setCustomValue use it; like exemptAmount, a null becomes 0.0 after any
     * round trip.
     */
    @SerializedName("inlineDiscountValue")
    private Double inlineDiscountValue = 0.0;

    /**
     * getVatAmount reads it and setTotalDiscount writes it.
     */
    @SerializedName("subTotal")
    private double subTotal;

    /**
     * getChangeAmount reads it; setTotalAmount and the interface's setRoundingAmount write it.
     */
    @SerializedName("totalAfterDiscount")
    private double totalAfterDiscount;

    /**
     * The JSON key is total; getSubtotal reads it and setDiscountAmount writes it.
     */
    @SerializedName("total")
    private double grandTotal;

    /**
     * Written as totalExcludingVat. Reads also accept totalWithoutVat, and if both keys appear,
     * the later one in the JSON wins. getBalance and setBalance use it.
     */
    @SerializedName(value = "totalExcludingVat", alternate = {"totalWithoutVat"})
    private double totalExcludingVat;

    /**
     * getDepositAmount reads it and setSubtotal writes it.
     */
    @SerializedName("withholdingTaxAmount")
    private double withholdingTaxAmount;

    /**
     * getPaymentAmount reads it and setSubtotalAmount writes it.
     */
    @SerializedName("paymentAmount")
    private double paymentAmount;

    //Partial payment
    @SerializedName("partialPaymentMethod")
    private PartialPaymentMethod partialPaymentMethod;

    /**
     * getPartialPaymentAmount returns this percentage field.
     */
    @SerializedName("partialPercent")
    private double partialPercent;

    /**
     * getPartialPaymentTotal returns this amount field.
     */
    @SerializedName("partialAmount")
    private double partialAmount;

    /**
     * Null until read from JSON, with no setter; getPartialReference and getPartialReferences both
     * return it.
     */
    @SerializedName("partialReference")
    private List<PartialReference> partialReference;

    /**
     * Null until it is set or read, so callers of getMedia must handle null.
     */
    @SerializedName("media")
    private List<AttachmentModel> media;

    /**
     * Getter only; None unless the JSON sets it.
     */
    @SerializedName("depositDocumentType")
    private DepositDocumentType depositDocumentType = DepositDocumentType.None;

    @Override
    public int getId() {
        return id;
    }

    public int getDocumentId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getDocumentSerial() {
        return documentSerial;
    }

    @Override
    public int getStatusId() {
        return statusId;
    }

    @Override
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    public String getStatus() {
        return statusText;
    }

    @Override
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatusString(String statusText) {
        this.statusText = statusText;
    }

    public void setStatus(String statusText) {
        this.statusText = statusText;
    }

    @Override
    public List<KeyValuePair> getActions() {
        return actions;
    }

    @Override
    public boolean isAllowDelete() {
        return allowDelete;
    }

    @Override
    public boolean isShowSignatureOrStamp() {
        return showSignatureOrStamp;
    }

    @Override
    public void setShowSignatureOrStamp(boolean showSignatureOrStamp) {
        this.showSignatureOrStamp = showSignatureOrStamp;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public List<DocumentReference> getDocumentReferences() {
        return documentReference;
    }

    public void setDocumentReferences(List<DocumentReference> documentReference) {
        this.documentReference = documentReference;
    }

    public List<DocumentReferencedByMeModel> getReferencedByMe() {
        return referencedByMe;
    }

    public void setReferencedByMe(List<DocumentReferencedByMeModel> referencedByMe) {
        this.referencedByMe = referencedByMe;
    }

    @Override
    public boolean isLocked() {
        return isMigrate;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setDocumentName(String name) {
        this.name = name;
    }

    @Override
    public int getContactId() {
        return contactId;
    }

    @Override
    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getContactCode() {
        return contactCode;
    }

    @Override
    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    @Override
    public String getContactName() {
        return contactName;
    }

    @Override
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public String getContactAddress() {
        return contactAddress;
    }

    @Override
    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    @Override
    public String getContactAddressLine2() {
        return contactAddressLine2;
    }

    @Override
    public void setContactAddressLine2(String contactAddressLine2) {
        this.contactAddressLine2 = contactAddressLine2;
    }

    @Override
    public String getContactAddressLine3() {
        return contactAddressLine3;
    }

    @Override
    public void setContactAddressLine3(String contactAddressLine3) {
        this.contactAddressLine3 = contactAddressLine3;
    }

    @Override
    public String getContactTaxId() {
        return contactTaxId;
    }

    @Override
    public void setContactTaxId(String contactTaxId) {
        this.contactTaxId = contactTaxId;
    }

    @Override
    public String getContactBranch() {
        return contactBranch;
    }

    @Override
    public void setContactBranch(String contactBranch) {
        this.contactBranch = contactBranch;
    }

    @Override
    public String getContactPerson() {
        return contactPerson;
    }

    @Override
    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    @Override
    public String getContactNumber() {
        return contactNumber;
    }

    @Override
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    @Override
    public String getContactEmail() {
        return contactEmail;
    }

    @Override
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    @Override
    public ContactGroup getContactGroup() {
        return contactGroup;
    }

    @Override
    public void setContactGroup(ContactGroup contactGroup) {
        this.contactGroup = contactGroup;
    }

    @Override
    public String getContactZipCode() {
        return contactZipCode;
    }

    @Override
    public void setContactZipCode(String contactZipCode) {
        this.contactZipCode = contactZipCode;
    }

    @Override
    public void setContactFax(String contactFax) {
        this.contactFax = contactFax;
    }

    @Override
    public void setContactShippingAddress(String contactShippingAddress) {
        this.contactShippingAddress = contactShippingAddress;
    }

    @Override
    public void setContactNumberOffice(String contactNumberOffice) {
        this.contactNumberOffice = contactNumberOffice;
    }

    @Override
    public void setContactOriginAddress(String contactOriginAddress) {
        this.contactOriginAddress = contactOriginAddress;
    }

    @Override
    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String getCompanyNameEn() {
        return companyNameEn;
    }

    @Override
    public void setCompanyNameEn(String companyNameEn) {
        this.companyNameEn = companyNameEn;
    }

    @Override
    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    @Override
    public void setCompanyAddressEn(String companyAddressEn) {
        this.companyAddressEn = companyAddressEn;
    }

    @Override
    public void setCompanyAddressLine2(String companyAddressLine2) {
        this.companyAddressLine2 = companyAddressLine2;
    }

    @Override
    public void setCompanyAddressLine2En(String companyAddressLine2En) {
        this.companyAddressLine2En = companyAddressLine2En;
    }

    @Override
    public void setCompanyAddressLine3(String companyAddressLine3) {
        this.companyAddressLine3 = companyAddressLine3;
    }

    @Override
    public void setCompanyAddressLine3En(String companyAddressLine3En) {
        this.companyAddressLine3En = companyAddressLine3En;
    }

    @Override
    public void setCompanyTaxId(String companyTaxId) {
        this.companyTaxId = companyTaxId;
    }

    @Override
    public void setBranch(String branch) {
        this.branch = branch;
    }

    @Override
    public void setBranchEn(String branchEn) {
        this.branchEn = branchEn;
    }

    @Override
    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void setFax(String fax) {
        this.fax = fax;
    }

    @Override
    public boolean isReviewed() {
        return isDicountAsPercentage;
    }

    @Override
    public void setApproved(boolean isDicountAsPercentage) {
        this.isDicountAsPercentage = isDicountAsPercentage;
    }

    @Override
    public double getWithholdingAmount() {
        return discountPercentages;
    }

    @Override
    public void setWithholdingAmount(double discountPercentages) {
        this.discountPercentages = discountPercentages;
    }

    @Override
    public double getDiscount() {
        return discount;
    }

    @Override
    public void setNetAmount(double discount) {
        this.discount = discount;
    }

    @Override
    public boolean isVatIncluded() {
        return isWithholding;
    }

    @Override
    public void setPaid(boolean isWithholding) {
        this.isWithholding = isWithholding;
    }

    @Override
    public float getExchangeRateValue() {
        return withHeld;
    }

    @Override
    public void setExchangeRate(float withHeld) {
        this.withHeld = withHeld;
    }

    @Override
    public boolean isPaid() {
        return useInlineDiscount;
    }

    public boolean isUseInlineDiscount() {
        return useInlineDiscount;
    }

    @Override
    public void setCancelled(boolean useInlineDiscount) {
        this.useInlineDiscount = useInlineDiscount;
    }

    public void setUseInlineDiscount(boolean useInlineDiscount) {
        this.useInlineDiscount = useInlineDiscount;
    }

    @Override
    public boolean isApproved() {
        return useInlineVat;
    }

    public boolean isUseInlineVat() {
        return useInlineVat;
    }

    @Override
    public void setReviewed(boolean useInlineVat) {
        this.useInlineVat = useInlineVat;
    }

    public void setUseInlineVat(boolean useInlineVat) {
        this.useInlineVat = useInlineVat;
    }

    @Override
    public boolean isForeignCurrency() {
        return isForeignCurrency;
    }

    @Override
    public CurrencyType getCurrencyType() {
        return foreignCurrency;
    }

    @Override
    public double getExchangeRate() {
        return foreignTotal;
    }

    public Integer getUserId() {
        return salesId;
    }

    public void setUserId(Integer salesId) {
        this.salesId = salesId;
    }

    @Override
    public String getDocumentCode() {
        return saleName;
    }

    public String getUserName() {
        return saleName;
    }

    @Override
    public void setDocumentCode(String saleName) {
        this.saleName = saleName;
    }

    public void setUserName(String saleName) {
        this.saleName = saleName;
    }

    @Override
    public boolean isDraft() {
        return isVat;
    }

    public boolean isVatApplied() {
        return isVat;
    }

    @Override
    public void setVatIncluded(boolean isVat) {
        this.isVat = isVat;
    }

    public void setVatApplied(boolean isVat) {
        this.isVat = isVat;
    }

    public double getVatRate() {
        return vatRate;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    @Override
    public double getPaidAmount() {
        return vatValue;
    }

    @Override
    public void setDiscount(double vatValue) {
        this.vatValue = vatValue;
    }

    @Override
    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    @Override
    public boolean isCancelled() {
        return isVatInclusive;
    }

    public boolean isVatInclusive() {
        return isVatInclusive;
    }

    @Override
    public void setLocked(boolean isVatInclusive) {
        this.isVatInclusive = isVatInclusive;
    }

    public void setVatInclusive(boolean isVatInclusive) {
        this.isVatInclusive = isVatInclusive;
    }

    @Override
    public Calendar getPublishedOn() {
        return publishedOn;
    }

    public Calendar getIssueDate() {
        return publishedOn;
    }

    @Override
    public void setPublishedOn(Calendar publishedOn) {
        this.publishedOn = publishedOn;
    }

    public void setIssueDate(Calendar publishedOn) {
        this.publishedOn = publishedOn;
    }

    @Override
    public Calendar getDocumentDate2() {
        return dueDate;
    }

    /**
     * Overrides the interface default, which would go through getDocumentDate2; both paths return
     * dueDate.
     */
    public Calendar getDueDate() {
        return dueDate;
    }

    @Override
    public void setDueDate(Calendar dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public CreditType getCreditType() {
        return creditType;
    }

    @Override
    public void setCreditType(CreditType creditType) {
        this.creditType = creditType;
    }

    @Override
    public int getPrintCount() {
        return creditDays;
    }

    public int getCreditDays() {
        return creditDays;
    }

    @Override
    public void setItemCount(int creditDays) {
        this.creditDays = creditDays;
    }

    @Override
    public String getDocumentNumber() {
        return reference;
    }

    @Override
    public void setDocumentNumber(String reference) {
        this.reference = reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public InlineDiscountTypes getInlineDiscountType() {
        return documentDiscountTypes;
    }

    @Override
    public void setInlineDiscountType(InlineDiscountTypes documentDiscountTypes) {
        this.documentDiscountTypes = documentDiscountTypes;
    }

    @Override
    public boolean isReCalculate() {
        return isReCalculate;
    }

    @Override
    public void setReCalculate(boolean isReCalculate) {
        this.isReCalculate = isReCalculate;
    }

    @Override
    public String getRemarks() {
        return remarks;
    }

    public String getRemark() {
        return remarks;
    }

    @Override
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemark(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String getInternalNotes() {
        return internalNotes;
    }

    @Override
    public void setInternalNotes(String internalNotes) {
        this.internalNotes = internalNotes;
    }

    @Override
    public List<IDocumentItemModel> getItems() {
        return productItems;
    }

    @Override
    public void setItems(List<IDocumentItemModel> productItems) {
        this.productItems = productItems;
    }

    @Override
    public double getVatValue() {
        return vatAbleAmount;
    }

    @Override
    public void setTotal(double vatAbleAmount) {
        this.vatAbleAmount = vatAbleAmount;
    }

    @Override
    public Double getDepositValue() {
        return exemptAmount;
    }

    @Override
    public void setDeposit(Double exemptAmount) {
        this.exemptAmount = exemptAmount;
    }

    @Override
    public double getRoundingAmount() {
        return discount;
    }

    @Override
    public void setDepositAmount(double inlineVatValue) {
        this.inlineVatValue = inlineVatValue;
    }

    @Override
    public Double getCustomValue() {
        return inlineDiscountValue;
    }

    @Override
    public void setCustomValue(Double inlineDiscountValue) {
        this.inlineDiscountValue = inlineDiscountValue;
    }

    @Override
    public double getVatAmount() {
        return subTotal;
    }

    @Override
    public void setTotalDiscount(double subTotal) {
        this.subTotal = subTotal;
    }

    @Override
    public double getChangeAmount() {
        return totalAfterDiscount;
    }

    @Override
    public void setTotalAmount(double totalAfterDiscount) {
        this.totalAfterDiscount = totalAfterDiscount;
    }

    @Override
    public double getSubtotal() {
        return grandTotal;
    }

    @Override
    public void setDiscountAmount(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    @Override
    public double getBalance() {
        return totalExcludingVat;
    }

    @Override
    public void setBalance(double totalExcludingVat) {
        this.totalExcludingVat = totalExcludingVat;
    }

    @Override
    public double getDepositAmount() {
        return withholdingTaxAmount;
    }

    @Override
    public void setSubtotal(double withholdingTaxAmount) {
        this.withholdingTaxAmount = withholdingTaxAmount;
    }

    @Override
    public double getPaymentAmount() {
        return paymentAmount;
    }

    @Override
    public void setSubtotalAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    @Override
    public PartialPaymentMethod getPartialPaymentMethod() {
        return partialPaymentMethod;
    }

    @Override
    public double getPartialPaymentAmount() {
        return partialPercent;
    }

    @Override
    public double getPartialPaymentTotal() {
        return partialAmount;
    }

    @Override
    public List<PartialReference> getPartialReference() {
        return partialReference;
    }

    @Override
    public List<AttachmentModel> getMedia() {
        return media;
    }

    @Override
    public void setMedia(List<AttachmentModel> media) {
        this.media = media;
    }

    @Override
    public DepositDocumentType getDepositDocumentType() {
        return depositDocumentType;
    }

    /**
     * Writes vatRate; the print count itself is read from creditDays.
     */
    @Override
    public void setPrintCount(int vatRate) {
        this.vatRate = vatRate;
    }

    /**
     * Hash of the serialized fields, so it changes whenever a value that is sent changes.
     */
    @Override
    public int getCount() {
        // Identical serialized JSON gives an identical count, but two different JSON strings can
        // share a String hashCode. Each call builds a new Gson and serializes every field and
        // item, so the cost grows with the number of items.
        return new Gson().toJson(this).hashCode();
    }

    /**
     * Deep copy through a Gson round trip, so items, lists and Calendars are new objects.
     */
    @Override
    public IDocumentModel copy() {
        // Null fields are omitted and come back as their initial values. For example,
        // setDeposit(null) then copy().getDepositValue() gives 0.0, and a null contactName gives
        // "".
        return new Gson().fromJson(new Gson().toJson(this), InvoiceModel.class);
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The model goes into the Parcel as its JSON, and CREATOR reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON string is written, so null fields are restored to their initial values on
        // the other side.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<InvoiceModel> CREATOR = new Creator<InvoiceModel>() {
        @Override
        public InvoiceModel createFromParcel(Parcel source) {
            // Reads the one string writeToParcel wrote; a null string makes Gson return null
            // instead of a model.
            return new Gson().fromJson(source.readString(), InvoiceModel.class);
        }

        @Override
        public InvoiceModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new InvoiceModel[size];
        }
    };

}
