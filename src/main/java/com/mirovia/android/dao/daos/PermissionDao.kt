/*
 * Holds one user's permission flags as Gson maps them from JSON, with one boolean per
 * SerializedName key covering contacts, inventory, documents, expenses, withholding tax and users.
 * Some flags are private and have no getter here. canSell and canBuy collapse several view flags
 * into a single answer for showing prices.
 */
package com.mirovia.android.dao.daos

import com.google.gson.annotations.SerializedName

class PermissionDao {
    /**
     * This explicit no-argument constructor lets Gson build the object through it, so every
     * initializer runs first and any key the JSON omits stays false.
     */
    constructor()

    /**
     * Each public flag is named "is" plus its key, but Gson matches the SerializedName string and
     * not the Kotlin name. Renaming a property keeps parsing working, while changing the key
     * string stops that value from loading.
     */
    @SerializedName("createContact")
    val isCreateContact: Boolean = false

    @SerializedName("viewContact")
    val isViewContact: Boolean = false

    @SerializedName("updateContact")
    val isUpdateContact: Boolean = false

    @SerializedName("deleteContact")
    val isDeleteContact: Boolean = false

    @SerializedName("createInventory")
    val isCreateInventory: Boolean = false

    @SerializedName("viewInventory")
    val isViewInventory: Boolean = false

    @SerializedName("updateInventory")
    val isUpdateInventory: Boolean = false

    @SerializedName("deleteInventory")
    val isDeleteInventory: Boolean = false

    @SerializedName("viewDashBoard")
    val isViewDashBoard: Boolean = false

    @SerializedName("createInvoice")
    val isCreateInvoice: Boolean = false

    /**
     * Private, so outside code sees this flag only through canSell, where it is one of the three
     * sales view flags.
     */
    @SerializedName("viewInvoice")
    private val isViewInvoice: Boolean = false

    @SerializedName("updateInvoice")
    val isUpdateInvoice: Boolean = false

    @SerializedName("deleteInvoice")
    val isDeleteInvoice: Boolean = false

    /**
     * The key is viewCompanySetting, in the singular, while the property ends in Settings; only
     * the key string has to match the JSON.
     */
    @SerializedName("viewCompanySetting")
    val isViewCompanySettings: Boolean = false

    @SerializedName("viewFinancial")
    val isViewFinancial: Boolean = false

    @SerializedName("viewUser")
    private val isViewUser: Boolean = false

    @SerializedName("createUser")
    private  val isCreateUser: Boolean = false

    @SerializedName("updateUser")
    private val isUpdateUser: Boolean = false

    @SerializedName("deleteUser")
    private val isDeleteUser: Boolean = false

    @SerializedName("viewAutoKey")
    private val isViewAutokey: Boolean = false

    @SerializedName("createExpenseAutoKey")
    private val isCreateExpenseAutokey: Boolean = false

    @SerializedName("uploadFileAutoKey")
    private val isUploadFileAutoKey: Boolean = false

    @SerializedName("deleteExpense")
    val isDeleteExpense: Boolean = false

    @SerializedName("updateExpense")
    val isUpdateExpense: Boolean = false

    @SerializedName("viewReport")
    private val isViewReport: Boolean = false

    @SerializedName("createExpense")
    val isCreateExpense: Boolean = false

    @SerializedName("viewExpense")
    private val isViewExpense: Boolean = false

    @SerializedName("viewAccountingSetting")
    val isViewAccountingSetting: Boolean = false

    @SerializedName("viewDocumentSetting")
    val isViewDocumentSettings: Boolean = false

    @SerializedName("viewWithholdingTax")
    val isViewWithholdingTax: Boolean = false

    @SerializedName("createWithholdingTax")
    val isCreateWithholdingTax: Boolean = false

    @SerializedName("deleteWithholdingTax")
    val isDeleteWithholdingTax: Boolean = false

    @SerializedName("updateWithholdingTax")
    val isUpdateWithholdingTax: Boolean = false

    /**
     * canBuy reads this flag together with isViewPurchaseOrder. For example, viewPurchase true and
     * viewPurchaseOrder false still make canBuy true.
     */
    @SerializedName("viewPurchase")
    val isViewPurchase: Boolean = false

    @SerializedName("updatePurchase")
    val isUpdatePurchase: Boolean = false

    @SerializedName("deletePurchase")
    val isDeletePurchase: Boolean = false

    @SerializedName("createPurchase")
    val isCreatePurchase: Boolean = false

    @SerializedName("viewPurchaseOrder")
    val isViewPurchaseOrder: Boolean = false

    @SerializedName("createPurchaseOrder")
    val isCreatePurchaseOrder: Boolean = false

    @SerializedName("updatePurchaseOrder")
    val isUpdatePurchaseOrder: Boolean = false

    @SerializedName("deletePurchaseOrder")
    val isDeletePurchaseOrder: Boolean = false

    /**
     * This is one of the three flags canSell reads. With viewQuotation, viewBillingNote and
     * viewInvoice all false, canSell is false even when create or update flags are true.
     */
    @SerializedName("viewQuotation")
    val isViewQuotation: Boolean = false

    @SerializedName("updateQuotation")
    val isUpdateQuotation: Boolean = false

    @SerializedName("deleteQuotation")
    val isDeleteQuotation: Boolean = false

    @SerializedName("createQuotation")
    val isCreateQuotation: Boolean = false

    @SerializedName("createBillingNote")
    val isCreateBillingNote: Boolean = false

    @SerializedName("deleteBillingNote")
    val isDeleteBillingNote: Boolean = false

    @SerializedName("updateBillingNote")
    val isUpdateBillingNote: Boolean = false

    @SerializedName("viewBillingNote")
    val isViewBillingNote: Boolean = false

    /**
     * The viewSelf flags are separate keys from the matching view flags, and neither canSell nor
     * canBuy reads them, so viewSelfInvoice alone leaves canSell false.
     */
    @SerializedName("viewSelfBillingNote")
    val isViewSelfBillingNote: Boolean = false

    @SerializedName("viewSelfPurchase")
    val isViewSelfPurchase: Boolean = false

    @SerializedName("viewSelfExpense")
    val isViewSelfExpense: Boolean = false

    @SerializedName("viewSelfInvoice")
    val isViewSelfInvoice: Boolean = false

    @SerializedName("viewSelfQuotation")
    val isViewSelfQuotation: Boolean = false

    @SerializedName("viewSelfPurchaseOrder")
    val isViewSelfPurchaseOrder: Boolean = false

    @SerializedName("viewSelfWithholdingTax")
    val isViewSelfWithholdingTax: Boolean = false

    @SerializedName("viewHistoryAutoKey")
    private val viewHistoryAutokey: Boolean = false

    @SerializedName("viewSelfAutoKey")
    private val isViewSelfAutokey: Boolean = false

    @SerializedName("viewSelfHistoryAutoKey")
    private val viewSelfHistoryAutoKey: Boolean = false

    /**
     * This flag is read straight from the readOnly key. Nothing in this class combines it with the
     * other flags, so here it does not switch them off.
     */
    @SerializedName("readOnly")
    val isReadOnly: Boolean = false

    /** Sell prices show when the user may view a sales document: quotation, billing note or invoice. */
    val canSell: Boolean get() = isViewQuotation || isViewBillingNote || isViewInvoice

    /** Buy prices show when the user may view a purchase order or a purchase. */
    val canBuy: Boolean get() = isViewPurchaseOrder || isViewPurchase
}
