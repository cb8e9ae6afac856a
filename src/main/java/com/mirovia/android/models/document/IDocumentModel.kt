package com.mirovia.android.models.document

import com.mirovia.android.data.CreditType
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.models.ICommonModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import java.util.Calendar

/**
 * ICommonModel is parameterised with IDocumentModel itself.
 */
interface IDocumentModel : IBaseDocumentModel, ICommonModel<IDocumentModel> {
    fun setNetAmount(value: Double)
    fun setTotalAmount(value: Double)
    fun setTotalDiscount(value: Double)
    fun setDiscountAmount(value: Double)
    fun setDueDate(value: Calendar)
    /**
     * setDeposit accepts null, even though depositAmount is a non-null Double.
     */
    fun setDeposit(value: Double?)
    fun setSubtotalAmount(value: Double)
    fun setItemCount(value: Int)

    var documentNumber: String
    var total: Double
    var subtotal: Double
    var vatAmount: Double
    var withholdingAmount: Double
    var discount: Double
    var roundingAmount: Double
    var depositAmount: Double
    /**
     * This is a Float, while ICurrency.exchangeRate is a Double, so one class cannot implement
     * both interfaces.
     */
    var exchangeRate: Float

    var isVatIncluded: Boolean
    var isCancelled: Boolean
    var isPaid: Boolean
    var isApproved: Boolean
    var isReviewed: Boolean
    var isLocked: Boolean

    var creditType: CreditType
    var inlineDiscountType: InlineDiscountTypes
    var documentCode: String
    var items: MutableList<IDocumentItemModel>
    var customValue: Double?
    var vatAbleAmount: Double
    var exemptAmount: Double?

    var printCount: Int

    val documentReferences: MutableList<DocumentReference>

    val documentDate2: Calendar
    val paidAmount: Double
    val balance: Double
    val changeAmount: Double
    val vatValue: Double
    /**
     * depositValue may be null, unlike depositAmount.
     */
    val depositValue: Double?
    val isDraft: Boolean
    var name: String
    val depositDocumentType: DepositDocumentType
}
