/*
 * Gson maps each field to its JSON key, and the interface methods, plus extra aliases, read and
 * write those fields. Several fields are reached by more than one getter or setter under different
 * names, so a change to one field shows through every method that touches it. copy, getCount and
 * the Parcel form all go through Gson's JSON of this object, so whatever a field does in JSON it
 * also does in a copy, a hash and a parcel.
 */
package com.mirovia.android.models;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.mirovia.android.data.ChartOfAccountCategory;
import com.mirovia.android.data.ContactGroup;
import com.mirovia.android.data.CreditType;
import com.mirovia.android.data.DeductionType;
import com.mirovia.android.data.DepositDocumentType;
import com.mirovia.android.data.ExpenseCategoryViewTypes;
import com.mirovia.android.data.InlineDiscountTypes;
import com.mirovia.android.data.PartialPaymentMethod;
import com.mirovia.android.models.document.AttachmentModel;
import com.mirovia.android.models.document.DocumentReference;
import com.mirovia.android.models.document.IAutoKeyModel;
import com.mirovia.android.models.document.IBatchTaxFilingModel;
import com.mirovia.android.models.document.IDeductionModel;
import com.mirovia.android.models.document.IDocumentModel;
import com.mirovia.android.models.document.IExpenseModel;
import com.mirovia.android.models.document.IPartialPaymentModel;
import com.mirovia.android.models.document.IPayableModel;
import com.mirovia.android.models.document.KeyValuePair;
import com.mirovia.android.models.document.PartialReference;
import com.mirovia.android.models.document.items.DocumentItemModelAdapter;
import com.mirovia.android.models.document.items.IDocumentItemModel;
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Expense document: a purchase-side document with the category of the expense and the values read
 * from a scanned receipt. It uses the same JSON keys as the other documents. Gson builds it
 * through the no-argument constructor, and a key missing from the JSON keeps the default here.
 */
public class ExpenseModel implements IDocumentModel, IPayableModel, IPartialPaymentModel, IDeductionModel, IBatchTaxFilingModel, IAutoKeyModel, IExpenseModel {

    /**
     * Sent and read as recordId; 0 when the key is absent, and setId overwrites it.
     */
    @SerializedName("recordId")
    private int id;

    /**
     * Empty string rather than null when the JSON has no documentSerial; an explicit JSON null
     * still sets null, as with the other string defaults.
     */
    @SerializedName("documentSerial")
    private String documentSerial = "";

    /**
     * getStatusId and getStatus both read this one int; setStatusId writes it.
     */
    @SerializedName("status")
    private int statusId;

    /**
     * setStatusText and setStatus both write this field.
     */
    @SerializedName("statusString")
    private String statusText = "";

    /**
     * Starts as an empty list, so getActions returns a list even when the key is absent.
     */
    @SerializedName("actions")
    private List<KeyValuePair> actions = new ArrayList<>();

    @SerializedName("allowDelete")
    private boolean allowDelete;

    /**
     * true unless the JSON says otherwise.
     */
    @SerializedName("showSignatureOrStamp")
    private boolean showSignatureOrStamp = true;

    /**
     * Starts at 2; a version key in the JSON replaces it.
     */
    @SerializedName("version")
    private int version = 2;

    /**
     * No default, so getDocumentReferences returns null when the key is absent.
     */
    @SerializedName("documentReferences")
    private List<DocumentReference> documentReference;

    /**
     * Read by isLocked, true only when the JSON carried isMigrate true.
     */
    @SerializedName("isMigrate")
    private boolean isMigrate;

    /**
     * isEditable and isManual both start true and keep that when their keys are absent.
     */
    @SerializedName("isEditable")
    private boolean isEditable = true;

    @SerializedName("isManual")
    private boolean isManual = true;

    /**
     * Plain int with no default, 0 when absent.
     */
    @SerializedName("expenseType")
    private int expenseType;

    /**
     * getName reads it; setDocumentName and setProjectName both write it.
     */
    @SerializedName("name")
    private String name = "";

    //Supplier (contact)
    @SerializedName("contactId")
    private int contactId;

    /**
     * The contact strings below start empty, and contactId starts at 0.
     */
    @SerializedName("contactCode")
    private String contactCode = "";

    @SerializedName("contactName")
    private String contactName = "";

    @SerializedName("contactAddress")
    private String contactAddress = "";

    @SerializedName("contactAddressLine2")
    private String contactAddressLine2 = "";

    @SerializedName("contactAddressLine3")
    private String contactAddressLine3 = "";

    @SerializedName("contactTaxId")
    private String contactTaxId = "";

    @SerializedName("contactBranch")
    private String contactBranch = "";

    @SerializedName("contactPerson")
    private String contactPerson = "";

    @SerializedName("contactNumber")
    private String contactNumber = "";

    @SerializedName("contactEmail")
    private String contactEmail = "";

    /**
     * Starts as Corporation when the key is absent.
     */
    @SerializedName("contactGroup")
    private ContactGroup contactGroup = ContactGroup.Corporation;

    @SerializedName("contactZipCode")
    private String contactZipCode = "";

    /**
     * contactFax and the three fields after it have setters only here; Gson still sends whatever
     * they hold.
     */
    @SerializedName("contactFax")
    private String contactFax = "";

    @SerializedName("contactShippingAddress")
    private String contactShippingAddress = "";

    @SerializedName("contactNumberOffice")
    private String contactNumberOffice = "";

    @SerializedName("contactOriginAddress")
    private String contactOriginAddress = "";

    //Company
    @SerializedName("companyId")
    private int companyId;

    /**
     * The company fields start empty; of them only the two names and branch have getters here, the
     * rest are set and then sent.
     */
    @SerializedName("companyName")
    private String companyName = "";

    @SerializedName("companyNameEn")
    private String companyNameEn = "";

    @SerializedName("companyAddress")
    private String companyAddress = "";

    @SerializedName("companyAddressEn")
    private String companyAddressEn = "";

    @SerializedName("companyAddressLine2")
    private String companyAddressLine2 = "";

    @SerializedName("companyAddressLine2En")
    private String companyAddressLine2En = "";

    @SerializedName("companyAddressLine3")
    private String companyAddressLine3 = "";

    @SerializedName("companyAddressLine3En")
    private String companyAddressLine3En = "";

    @SerializedName("companyTaxId")
    private String companyTaxId = "";

    @SerializedName("branch")
    private String branch = "";

    @SerializedName("branchEn")
    private String branchEn = "";

    @SerializedName("companyWebsite")
    private String companyWebsite = "";

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("mobile")
    private String mobile = "";

    @SerializedName("fax")
    private String fax = "";

    //Receipt read from the scanned image
    @SerializedName("docType")
    private String docType = "";

    /**
     * docType and invoiceNum start empty, while date starts null.
     */
    @SerializedName("invoiceNum")
    private String invoiceNum = "";

    /**
     * No default: getDate and getDateString both return null until the JSON or setDate gives a
     * value.
     */
    @SerializedName("date")
    private String date;

    /**
     * Starts empty; setImageIds replaces the list object rather than filling it.
     */
    @SerializedName("imageIds")
    private List<Integer> imageIds = new ArrayList<>();

    //Discount, VAT and inline options
    @SerializedName("isDicountAsPercentage")
    private boolean isDicountAsPercentage;

    /**
     * The JSON key is discountPercentage, while the field name ends in s; getWithholdingAmount
     * reads it and setWithholdingAmount writes it.
     */
    @SerializedName("discountPercentage")
    private double discountPercentages;

    /**
     * getDiscount and getRoundingAmount both read this field; setNetAmount writes it.
     */
    @SerializedName("discount")
    private double discount;

    /**
     * isVatIncluded reads this flag and setPaid writes it.
     */
    @SerializedName("isWithholding")
    private boolean isWithholding;

    /**
     * A float, unlike the double amounts; getExchangeRateValue and setExchangeRate reach it.
     */
    @SerializedName("withHeld")
    private float withHeld;

    /**
     * isPaid reads this and setCancelled writes it.
     */
    @SerializedName("useInlineDiscount")
    private boolean useInlineDiscount;

    /**
     * isApproved reads this and setReviewed writes it.
     */
    @SerializedName("useInlineVat")
    private boolean useInlineVat;

    //Seller: the user who records the expense
    @SerializedName("salesName")
    private String saleName = "";

    /**
     * Four getters read this one flag: isDraft, isVat, isIncludingVat and isVatEnabled;
     * setVatIncluded and setVatEnabled write it.
     */
    @SerializedName("isVat")
    private boolean isVat;

    /**
     * Written by setVatRate and by setPrintCount, whose int argument widens to double.
     */
    @SerializedName("vatRate")
    private double vatRate;

    /**
     * getPaidAmount reads it; setDiscount writes it together with vatAmount, setVatValue writes it
     * alone.
     */
    @SerializedName("vatValue")
    private double vatValue;

    @SerializedName("vatAmount")
    private double vatAmount;

    /**
     * isCancelled and isVatInclusive both read it; setLocked and setVatInclusive write it.
     */
    @SerializedName("isVatInclusive")
    private boolean isVatInclusive;

    /**
     * Calendar.getInstance gives the current time when the object is built; CalendarTypeAdapter
     * converts it to and from JSON, and a publishedOn key replaces the default.
     */
    @SerializedName("publishedOn")
    @JsonAdapter(CalendarTypeAdapter.class)
    private Calendar publishedOn = Calendar.getInstance();

    /**
     * Also starts at the current time when built; getDocumentDate2 and getDueDate both read it.
     */
    @SerializedName("dueDate")
    @JsonAdapter(CalendarTypeAdapter.class)
    private Calendar dueDate = Calendar.getInstance();

    /**
     * Starts as Days.
     */
    @SerializedName("creditType")
    private CreditType creditType = CreditType.Days;

    /**
     * getPrintCount and getCreditDays read it; setItemCount and setCreditDays write it.
     */
    @SerializedName("creditDays")
    private int creditDays;

    /**
     * Two getters and three setters share this field: getDocumentNumber, getReferenceNum,
     * setDocumentNumber, setReference and setReferenceNum.
     */
    @SerializedName("reference")
    private String reference = "";

    /**
     * Starts as Percent.
     */
    @SerializedName("documentDiscountTypes")
    private InlineDiscountTypes documentDiscountTypes = InlineDiscountTypes.Percent;

    /**
     * isReCalculate reads it; both setReCalculate and setVatRegistered write it.
     */
    @SerializedName("isReCalculate")
    private boolean isReCalculate;

    @SerializedName("remarks")
    private String remarks = "";

    @SerializedName("internalNotes")
    private String internalNotes = "";

    /**
     * The items are declared by interface, so Gson needs DocumentItemModelAdapter to build
     * concrete items when reading; the list starts empty.
     */
    @SerializedName("productItems")
    @JsonAdapter(DocumentItemModelAdapter.class)
    private List<IDocumentItemModel> productItems = new ArrayList<>();

    //Category of the expense
    @SerializedName("categoryName")
    private String categoryName = "";

    /**
     * No default and no setter here, so it stays null unless the JSON carries categoryViewType.
     */
    @SerializedName("categoryViewType")
    private ExpenseCategoryViewTypes categoryViewType;

    /**
     * A long, like the category and account ids below, while the document and contact ids are
     * ints.
     */
    @SerializedName("systemCode")
    private long systemCode;

    @SerializedName("categoryId")
    private long categoryId;

    @SerializedName("categoryNameLocal")
    private String categoryNameLocal = "";

    @SerializedName("categoryNameForeign")
    private String categoryNameForeign = "";

    /**
     * 0 until an account is set; isAsset treats 0 as not booked.
     */
    @SerializedName("debitId")
    private long debitId;

    /**
     * Starts as Assets, so the category alone cannot tell a new expense from an asset; isAsset
     * also checks debitId.
     */
    @SerializedName("debitCategory")
    private ChartOfAccountCategory debitCategory = ChartOfAccountCategory.Assets;

    @SerializedName("debitCode")
    private String debitCode = "";

    @SerializedName("debitNameLocal")
    private String debitNameLocal = "";

    @SerializedName("debitNameForeign")
    private String debitNameForeign = "";

    @SerializedName("creditId")
    private long creditId;

    /**
     * Also starts as Assets.
     */
    @SerializedName("creditCategory")
    private ChartOfAccountCategory creditCategory = ChartOfAccountCategory.Assets;

    @SerializedName("creditCode")
    private String creditCode = "";

    @SerializedName("creditNameLocal")
    private String creditNameLocal = "";

    @SerializedName("creditNameForeign")
    private String creditNameForeign = "";

    //Totals
    @SerializedName("vatableAmount")
    private double vatAbleAmount;

    /**
     * A boxed Double starting at 0.0, so it reads 0.0 when absent but null if the JSON sends null;
     * getDepositValue and getNonVatAmount read it.
     */
    @SerializedName("exemptAmount")
    private Double exemptAmount = 0.0;

    /**
     * setDepositAmount writes it; no getter here returns it.
     */
    @SerializedName("inlineVatValue")
    private double inlineVatValue;

    /**
     * Boxed like exemptAmount; getCustomValue and setCustomValue reach it.
     */
    @SerializedName("inlineDiscountValue")
    private Double inlineDiscountValue = 0.0;

    /**
     * getSubTotal reads it; setTotalDiscount writes it.
     */
    @SerializedName("subTotal")
    private double subTotal;

    /**
     * getChangeAmount and getTotalAmount read it; setTotalAmount writes it.
     */
    @SerializedName("totalAfterDiscount")
    private double totalAfterDiscount;

    /**
     * Sent as total; getSubtotal, getGrandTotal, getTotal and getTotalValue all return it, and
     * setDiscountAmount, setGrandTotal and setTotalValue write it. Example: setGrandTotal(107.0)
     * makes getTotal and getSubtotal both return 107.0.
     */
    @SerializedName("total")
    private double grandTotal;

    /**
     * Read from either totalExcludingVat or totalWithoutVat, written back only as
     * totalExcludingVat; getBalance reads it and setBalance writes it.
     */
    @SerializedName(value = "totalExcludingVat", alternate = {"totalWithoutVat"})
    private double totalExcludingVat;

    @SerializedName("netTotal")
    private double netTotal;

    /**
     * getDepositAmount reads it; setSubtotal writes it.
     */
    @SerializedName("withholdingTaxAmount")
    private double withholdingTaxAmount;

    /**
     * getPaymentAmount and getSubtotalAmount read it; setSubtotalAmount writes it.
     */
    @SerializedName("paymentAmount")
    private double paymentAmount;

    //Partial payment and deduction
    @SerializedName("partialPaymentMethod")
    private PartialPaymentMethod partialPaymentMethod;

    /**
     * getPartialPaymentAmount returns this percent, and getPartialPaymentTotal returns
     * partialAmount.
     */
    @SerializedName("partialPercent")
    private double partialPercent;

    @SerializedName("partialAmount")
    private double partialAmount;

    /**
     * null when absent, like media and documentDeductionType.
     */
    @SerializedName("partialReference")
    private List<PartialReference> partialReference;

    /**
     * Boxed, starting at 0.0; getDeductionValue and getDeduction both read it.
     */
    @SerializedName("deductionAmount")
    private Double deductionAmount = 0.0;

    @SerializedName("documentDeductionType")
    private DeductionType documentDeductionType;

    @SerializedName("media")
    private List<AttachmentModel> media;

    //Batch tax filing
    @SerializedName("supplierInvoiceStatus")
    private int supplierInvoiceStatus;

    /**
     * Starts at construction time like the other Calendars; getTaxFilingDate and
     * getBatchTaxFilingClaimDate read it.
     */
    @SerializedName("batchTaxFilingClaimDate")
    @JsonAdapter(CalendarTypeAdapter.class)
    private Calendar batchTaxFilingClaimDate = Calendar.getInstance();

    @SerializedName("isBatchTaxFilingCreated")
    private boolean isBatchTaxFilingCreated;

    /**
     * Starts as None.
     */
    @SerializedName("depositDocumentType")
    private DepositDocumentType depositDocumentType = DepositDocumentType.None;

    @Override
    public int getId() {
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

    public int getStatus() {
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

    @Override
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatus(String statusText) {
        this.statusText = statusText;
    }

    @Override
    public List<KeyValuePair> getActions() {
        // Returns the list itself, so a caller that adds to it changes the model and its next
        // JSON.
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

    @Override
    public boolean isLocked() {
        return isMigrate;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    public int getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(int expenseType) {
        this.expenseType = expenseType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setDocumentName(String name) {
        this.name = name;
    }

    public void setProjectName(String name) {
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

    /**
     * Returns contactName too.
     */
    public String getClientName() {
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

    /**
     * getAddress and setAddress reach contactAddress, like the contact-named pair.
     */
    public String getAddress() {
        return contactAddress;
    }

    @Override
    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setAddress(String contactAddress) {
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

    /**
     * getTaxId and setTaxId reach contactTaxId, not the company's tax id.
     */
    public String getTaxId() {
        return contactTaxId;
    }

    @Override
    public void setContactTaxId(String contactTaxId) {
        this.contactTaxId = contactTaxId;
    }

    public void setTaxId(String contactTaxId) {
        this.contactTaxId = contactTaxId;
    }

    @Override
    public String getContactBranch() {
        return contactBranch;
    }

    /**
     * getBranchName and setBranchName reach contactBranch, the contact's branch; getBranch reads
     * the company's branch field.
     */
    public String getBranchName() {
        return contactBranch;
    }

    @Override
    public void setContactBranch(String contactBranch) {
        this.contactBranch = contactBranch;
    }

    public void setBranchName(String contactBranch) {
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

    /**
     * The company's branch, sent under the key branch, distinct from getBranchName.
     */
    public String getBranch() {
        return branch;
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

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getDate() {
        return date;
    }

    public String getDateString() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Integer> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<Integer> imageIds) {
        // Replaces the list object; a list held from an earlier getImageIds no longer belongs to
        // the model.
        this.imageIds = imageIds;
    }

    @Override
    public boolean isReviewed() {
        // isReviewed reads the isDicountAsPercentage field, and setApproved writes it.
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

    @Override
    public void setCancelled(boolean useInlineDiscount) {
        this.useInlineDiscount = useInlineDiscount;
    }

    @Override
    public boolean isApproved() {
        return useInlineVat;
    }

    @Override
    public void setReviewed(boolean useInlineVat) {
        this.useInlineVat = useInlineVat;
    }

    @Override
    public String getDocumentCode() {
        // getDocumentCode and getSellerName both return the salesName value; setDocumentCode and
        // setSellerName write it.
        return saleName;
    }

    public String getSellerName() {
        return saleName;
    }

    @Override
    public void setDocumentCode(String saleName) {
        this.saleName = saleName;
    }

    public void setSellerName(String saleName) {
        this.saleName = saleName;
    }

    @Override
    public boolean isDraft() {
        return isVat;
    }

    public boolean isVat() {
        return isVat;
    }

    public boolean isIncludingVat() {
        return isVat;
    }

    public boolean isVatEnabled() {
        return isVat;
    }

    @Override
    public void setVatIncluded(boolean isVat) {
        this.isVat = isVat;
    }

    public void setVatEnabled(boolean isVat) {
        this.isVat = isVat;
    }

    /**
     * The recalculation flag (isReCalculate, which the calculators read as isTaxIncluded): the
     * detail screen sets it once the VAT choice is applied, so later changes work the totals out
     * afresh, and clears it before a scanned receipt is saved with the values read from it.
     */
    public void setVatRegistered(boolean isReCalculate) {
        this.isReCalculate = isReCalculate;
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

    /**
     * The VAT the calculators work out. It is the expense's vatAmount too, which the detail screen
     * shows and the server totals (documents copy it there when they are saved).
     */
    @Override
    public void setDiscount(double vatValue) {
        // Example: setDiscount(70.0) sets both to 70.0; a later setVatAmount(65.0) changes only
        // vatAmount, so getPaidAmount stays 70.0 while getVatAmount gives 65.0.
        this.vatValue = vatValue;
        this.vatAmount = vatValue;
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

    public Calendar getCalendarDate() {
        return publishedOn;
    }

    @Override
    public void setPublishedOn(Calendar publishedOn) {
        this.publishedOn = publishedOn;
    }

    /**
     * setPublishedOn, setPublishedDate and setCalendarDate all replace the same field;
     * getPublishedOn and getCalendarDate return that Calendar itself, so changing it in place
     * changes the model.
     */
    public void setPublishedDate(Calendar publishedOn) {
        this.publishedOn = publishedOn;
    }

    public void setCalendarDate(Calendar publishedOn) {
        this.publishedOn = publishedOn;
    }

    @Override
    public Calendar getDocumentDate2() {
        return dueDate;
    }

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

    public void setCreditDays(int creditDays) {
        this.creditDays = creditDays;
    }

    @Override
    public String getDocumentNumber() {
        return reference;
    }

    public String getReferenceNum() {
        return reference;
    }

    @Override
    public void setDocumentNumber(String reference) {
        this.reference = reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReferenceNum(String reference) {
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

    @Override
    public void setRemarks(String remarks) {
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
        // The list itself, not a copy; edits made through it appear in the next JSON.
        return productItems;
    }

    @Override
    public void setItems(List<IDocumentItemModel> productItems) {
        // Replaces the list object, which getCount, copy and the parcel then serialize through
        // DocumentItemModelAdapter.
        this.productItems = productItems;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ExpenseCategoryViewTypes getCategoryViewType() {
        return categoryViewType;
    }

    @Override
    public long getSystemCode() {
        return systemCode;
    }

    @Override
    public void setSystemCode(long systemCode) {
        this.systemCode = systemCode;
    }

    @Override
    public long getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getCategoryNameLocal() {
        return categoryNameLocal;
    }

    @Override
    public void setCategoryNameLocal(String categoryNameLocal) {
        this.categoryNameLocal = categoryNameLocal;
    }

    @Override
    public String getCategoryNameForeign() {
        return categoryNameForeign;
    }

    @Override
    public void setCategoryNameForeign(String categoryNameForeign) {
        this.categoryNameForeign = categoryNameForeign;
    }

    @Override
    public long getDebitId() {
        return debitId;
    }

    @Override
    public void setDebitId(long debitId) {
        this.debitId = debitId;
    }

    @Override
    public ChartOfAccountCategory getDebitCategory() {
        return debitCategory;
    }

    /**
     * An expense booked to an asset account; the detail screen asks before saving or leaving it.
     * One not yet booked to an account (a new one) is none.
     */
    public boolean isAsset() {
        // Example: Assets with debitId 42 gives true; Assets with debitId 0, the start values,
        // gives false; any other category gives false.
        return debitCategory == ChartOfAccountCategory.Assets && debitId != 0;
    }

    @Override
    public void setDebitCategory(ChartOfAccountCategory debitCategory) {
        this.debitCategory = debitCategory;
    }

    @Override
    public String getDebitCode() {
        return debitCode;
    }

    @Override
    public void setDebitCode(String debitCode) {
        this.debitCode = debitCode;
    }

    @Override
    public String getDebitNameLocal() {
        return debitNameLocal;
    }

    @Override
    public void setDebitNameLocal(String debitNameLocal) {
        this.debitNameLocal = debitNameLocal;
    }

    @Override
    public String getDebitNameForeign() {
        return debitNameForeign;
    }

    @Override
    public void setDebitNameForeign(String debitNameForeign) {
        this.debitNameForeign = debitNameForeign;
    }

    @Override
    public long getCreditId() {
        return creditId;
    }

    @Override
    public void setCreditId(long creditId) {
        this.creditId = creditId;
    }

    @Override
    public ChartOfAccountCategory getCreditCategory() {
        return creditCategory;
    }

    @Override
    public void setCreditCategory(ChartOfAccountCategory creditCategory) {
        this.creditCategory = creditCategory;
    }

    @Override
    public String getCreditCode() {
        return creditCode;
    }

    @Override
    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    @Override
    public String getCreditNameLocal() {
        return creditNameLocal;
    }

    @Override
    public void setCreditNameLocal(String creditNameLocal) {
        this.creditNameLocal = creditNameLocal;
    }

    @Override
    public String getCreditNameForeign() {
        return creditNameForeign;
    }

    @Override
    public void setCreditNameForeign(String creditNameForeign) {
        this.creditNameForeign = creditNameForeign;
    }

    @Override
    public double getVatValue() {
        // Returns the vatableAmount value, which setTotal writes; vatValue itself is read through
        // getPaidAmount.
        return vatAbleAmount;
    }

    @Override
    public void setTotal(double vatAbleAmount) {
        this.vatAbleAmount = vatAbleAmount;
    }

    public void setVatValue(double vatValue) {
        // Unlike setDiscount, writes vatValue only: setVatValue(7.0) after setDiscount(10.0)
        // leaves getPaidAmount 7.0 and getVatAmount 10.0.
        this.vatValue = vatValue;
    }

    @Override
    public Double getDepositValue() {
        return exemptAmount;
    }

    public Double getNonVatAmount() {
        return exemptAmount;
    }

    @Override
    public void setDeposit(Double exemptAmount) {
        this.exemptAmount = exemptAmount;
    }

    public void setNonVatAmount(Double exemptAmount) {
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
        return vatAmount;
    }

    public double getSubTotal() {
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

    public double getTotalAmount() {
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

    public double getGrandTotal() {
        return grandTotal;
    }

    /**
     * The expense's amount, as its list shows it: the grand total ("total").
     */
    @Override
    public double getTotal() {
        return grandTotal;
    }

    @Override
    public void setDiscountAmount(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    @Override
    public double getBalance() {
        return totalExcludingVat;
    }

    /**
     * The expense's total, VAT included: the grand total ("total").
     */
    public double getTotalValue() {
        return grandTotal;
    }

    public void setTotalValue(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    @Override
    public void setBalance(double totalExcludingVat) {
        this.totalExcludingVat = totalExcludingVat;
    }

    public double getNetTotal() {
        return netTotal;
    }

    public void setNetTotal(double netTotal) {
        this.netTotal = netTotal;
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

    public double getSubtotalAmount() {
        return paymentAmount;
    }

    @Override
    public void setSubtotalAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    @Override
    public PartialPaymentMethod getPartialPaymentMethod() {
        // null when absent, since the field has no default.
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
    public Double getDeductionValue() {
        return deductionAmount;
    }

    public Double getDeduction() {
        return deductionAmount;
    }

    @Override
    public DeductionType getDeductionType() {
        return documentDeductionType;
    }

    @Override
    public List<AttachmentModel> getMedia() {
        return media;
    }

    @Override
    public void setMedia(List<AttachmentModel> media) {
        this.media = media;
    }

    public int getBatchFilingStatus() {
        // Returns supplierInvoiceStatus, 0 when absent.
        return supplierInvoiceStatus;
    }

    @Override
    public Calendar getTaxFilingDate() {
        return batchTaxFilingClaimDate;
    }

    public Calendar getBatchTaxFilingClaimDate() {
        return batchTaxFilingClaimDate;
    }

    public boolean isInBatchFiling() {
        // isBatchTaxFilingCreated from the JSON, false when absent.
        return isBatchTaxFilingCreated;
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
        // Example: after setCreditDays(30), setPrintCount(3) makes getVatRate 3.0 while
        // getPrintCount still gives 30.
        this.vatRate = vatRate;
    }

    /**
     * Hash of the serialized fields, so it changes whenever a value that is sent changes.
     */
    @Override
    public int getCount() {
        // A new Gson serializes every non-transient field on each call, Calendars and items
        // included, so the cost grows with the item list; equal JSON gives an equal result, and
        // two different documents can still share a hash.
        return new Gson().toJson(this).hashCode();
    }

    /**
     * Deep copy through a Gson round trip, so items, lists and Calendars are new objects.
     */
    @Override
    public IDocumentModel copy() {
        // The copy is built through the no-argument constructor and then filled from the JSON, so
        // every field passes through the same adapters as in a network round trip, and a change to
        // an adapter shows in copies too.
        return new Gson().fromJson(new Gson().toJson(this), ExpenseModel.class);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The model goes into the Parcel as its JSON, and CREATOR reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds the whole model, so the parcel grows with the item list and
        // attachments.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ExpenseModel> CREATOR = new Creator<ExpenseModel>() {
        @Override
        public ExpenseModel createFromParcel(Parcel source) {
            // Reads the one string written above and rebuilds the model with Gson: the constructor
            // defaults first, then the values in the JSON.
            return new Gson().fromJson(source.readString(), ExpenseModel.class);
        }

        @Override
        public ExpenseModel[] newArray(int size) {
            // Arrays start with null entries.
            return new ExpenseModel[size];
        }
    };

}
