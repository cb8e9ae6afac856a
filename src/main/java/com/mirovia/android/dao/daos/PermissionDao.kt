package com.mirovia.android.dao.daos

import ma.c_2

/**
 * Every flag is a val starting false, so Kotlin code here can never switch a permission on and a
 * fresh instance denies everything.
 */
class PermissionDao {
    /**
     * The empty constructor builds the class with no arguments, and each flag then keeps its false
     * initializer.
     */
    constructor()

    @c_2("createContact")
    val isCreateContact: Boolean = false

    @c_2("viewContact")
    val isViewContact: Boolean = false

    @c_2("updateContact")
    val isUpdateContact: Boolean = false

    @c_2("deleteContact")
    val isDeleteContact: Boolean = false

    @c_2("createInventory")
    val isCreateInventory: Boolean = false

    @c_2("viewInventory")
    val isViewInventory: Boolean = false

    /**
     * The key spells DashBoard with a capital B, and renaming the property leaves the key
     * unchanged.
     */
    @c_2("viewDashBoard")
    val isViewDashBoard: Boolean = false

    @c_2("createInvoice")
    val isCreateInvoice: Boolean = false

    @c_2("viewInvoice")
    private val isViewInvoice: Boolean = false

    @c_2("updateInvoice")
    val isUpdateInvoice: Boolean = false

    @c_2("deleteInvoice")
    val isDeleteInvoice: Boolean = false

    /**
     * The key is singular viewCompanySetting although the property name ends in Settings.
     */
    @c_2("viewCompanySetting")
    val isViewCompanySettings: Boolean = false

    @c_2("viewFinancial")
    val isViewFinancial: Boolean = false

    @c_2("viewUser")
    private val isViewUser: Boolean = false

    @c_2("createUser")
    private  val isCreateUser: Boolean = false

    @c_2("updateUser")
    private val isUpdateUser: Boolean = false

    @c_2("deleteUser")
    private val isDeleteUser: Boolean = false

    @c_2("viewAutoKey")
    private val isViewAutokey: Boolean = false

    @c_2("createExpenseAutoKey")
    private val isCreateExpenseAutokey: Boolean = false

    @c_2("uploadFileAutoKey")
    private val isUploadFileAutoKey: Boolean = false

    @c_2("deleteExpense")
    val isDeleteExpense: Boolean = false

    @c_2("updateExpense")
    val isUpdateExpense: Boolean = false

    @c_2("viewReport")
    private val isViewReport: Boolean = false

    @c_2("createExpense")
    val isCreateExpense: Boolean = false

    @c_2("viewExpense")
    private val isViewExpense: Boolean = false

    @c_2("viewAccountingSetting")
    val isViewAccountingSetting: Boolean = false

    /**
     * The key is singular viewDocumentSetting although the property name ends in Settings.
     */
    @c_2("viewDocumentSetting")
    val isViewDocumentSettings: Boolean = false

    @c_2("viewWithholdingTax")
    val isViewWithholdingTax: Boolean = false

    @c_2("createWithholdingTax")
    val isCreateWithholdingTax: Boolean = false

    @c_2("deleteWithholdingTax")
    val isDeleteWithholdingTax: Boolean = false

    @c_2("updateWithholdingTax")
    val isUpdateWithholdingTax: Boolean = false

    @c_2("viewPurchase")
    val isViewPurchase: Boolean = false

    @c_2("updatePurchase")
    val isUpdatePurchase: Boolean = false

    @c_2("deletePurchase")
    val isDeletePurchase: Boolean = false

    @c_2("createPurchase")
    val isCreatePurchase: Boolean = false

    @c_2("viewPurchaseOrder")
    val isViewPurchaseOrder: Boolean = false

    @c_2("createPurchaseOrder")
    val isCreatePurchaseOrder: Boolean = false

    @c_2("updatePurchaseOrder")
    val isUpdatePurchaseOrder: Boolean = false

    @c_2("deletePurchaseOrder")
    val isDeletePurchaseOrder: Boolean = false

    @c_2("viewQuotation")
    val isViewQuotation: Boolean = false

    @c_2("updateQuotation")
    val isUpdateQuotation: Boolean = false

    @c_2("deleteQuotation")
    val isDeleteQuotation: Boolean = false

    @c_2("createQuotation")
    val isCreateQuotation: Boolean = false

    @c_2("createBillingNote")
    val isCreateBillingNote: Boolean = false

    @c_2("deleteBillingNote")
    val isDeleteBillingNote: Boolean = false

    @c_2("updateBillingNote")
    val isUpdateBillingNote: Boolean = false

    @c_2("viewBillingNote")
    val isViewBillingNote: Boolean = false

    /**
     * The viewSelf flags are separate keys from the plain view flags, so one being true says
     * nothing about the other.
     */
    @c_2("viewSelfBillingNote")
    val isViewSelfBillingNote: Boolean = false

    @c_2("viewSelfPurchase")
    val isViewSelfPurchase: Boolean = false

    @c_2("viewSelfExpense")
    val isViewSelfExpense: Boolean = false

    @c_2("viewSelfInvoice")
    val isViewSelfInvoice: Boolean = false

    @c_2("viewSelfQuotation")
    val isViewSelfQuotation: Boolean = false

    @c_2("viewSelfPurchaseOrder")
    val isViewSelfPurchaseOrder: Boolean = false

    @c_2("viewSelfWithholdingTax")
    val isViewSelfWithholdingTax: Boolean = false

    @c_2("viewHistoryAutoKey")
    private val viewHistoryAutokey: Boolean = false

    @c_2("viewSelfAutoKey")
    private val isViewSelfAutokey: Boolean = false

    @c_2("viewSelfHistoryAutoKey")
    private val viewSelfHistoryAutoKey: Boolean = false

    /**
     * isReadOnly is held apart from the per-action flags, which keep their own values whatever it
     * holds.
     */
    @c_2("readOnly")
    val isReadOnly: Boolean = false
}
