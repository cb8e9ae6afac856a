package com.mirovia.android.models.document

import android.os.Parcelable
import com.mirovia.android.data.ContactGroup
import java.util.Calendar

/**
 * Extends Parcelable, so every document model must be able to go into a Parcel.
 */
interface IBaseDocumentModel : Parcelable {
    /**
     * These fields have setter functions but no getters here, so callers can assign them but not
     * read them through this interface.
     */
    fun setCustomField(value: String)
    fun setCustomerName(value: String)
    fun setBillingAddress(value: String)
    fun setSignatureName(value: String)
    fun setSignatureImage(value: String)
    fun setSignerTitle(value: String)
    fun setTaxId(value: String)
    fun setCustomerTaxId(value: String)
    fun setCustomerBranch(value: String)
    fun setNotes(value: String)
    fun setTerms(value: String)
    fun setCustomerCode(value: String)
    fun setVatRegistered(value: Boolean)
    fun setCustomerNote(value: String)
    fun setCustomerLabel(value: String)
    fun setCurrencyName(value: String)
    fun setDocumentPrefix(value: String)
    fun setSequenceNumber(value: Int)
    fun setLocationId(value: Int)
    fun setDescription(value: String)
    fun setDueDays(value: Int)

    /**
     * id is read-only through this interface.
     */
    val id: Int

    var customerAddress: String
    var customerPhone: String
    var customerEmail: String
    var documentDate: Calendar
    var referenceNumber: String
    var paymentMethod: String
    var paymentNote: String

    var contactGroup: ContactGroup
    var customerCompany: String

    var author: String
    var approver: String
    var remark: String
    var extraField: String

    var shippingAddress: String
    var branchId: Int
    var title: String
    var subject: String

    var currencyCode: String
    var isTaxIncluded: Boolean

    var documentLink: String
    val documentSerial: String
    /**
     * media can be replaced as a whole. customFields is a val, so change its contents instead of
     * assigning a new list.
     */
    var media: MutableList<AttachmentModel>
    val customFields: MutableList<KeyValuePair>

    val discountDays: Int

    val isPrinted: Boolean
    val isDeleted: Boolean
    var status: Int
}
