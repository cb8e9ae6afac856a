/*
 * Collects fifteen mutable values: channel, a document type and an upgrade type, price, error code
 * and description, a timestamp, user, company and package ids, orientation, sign-up and paid
 * dates, free text and an id string. Its only constructor takes no arguments, so callers create it
 * with the defaults and then set fields one by one. equals, hashCode and toString all cover the
 * same fifteen fields, though each lists them in its own order.
 */
package com.mirovia.android.models

import com.mirovia.android.data.DocumentType

class LogModel() {

    /**
     * channel starts at -1 while the other Int fields start at 0, so an object whose channel was
     * never set differs from one with channel 0.
     */
    var channel: Int = -1
    /**
     * Both document-type fields default to DocumentType.Invoice. Every String field defaults to
     * empty, never null.
     */
    var documentType = DocumentType.Invoice
    var price: Double = 0.00
    var errorCode: Int = 0
    var errorDescription: String = ""
    var timeStamp: String = ""
    var userId: Int = 0
    var currentCompanyId: Int = 0
    var packageId: Int = 0
    var orientation: String = ""
    var upgradeToDocumentType = DocumentType.Invoice
    var signUpDate: String = ""
    var paidDate: String = ""
    var others: String = ""
    var uID: String = ""

    /**
     * Any single field differing makes the objects unequal; no field is treated as a key on its
     * own.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LogModel) return false

        if (userId != other.userId) return false
        if (signUpDate != other.signUpDate) return false
        if (currentCompanyId != other.currentCompanyId) return false
        if (packageId != other.packageId) return false
        if (timeStamp != other.timeStamp) return false
        if (paidDate != other.paidDate) return false
        if (price != other.price) return false
        if (documentType != other.documentType) return false
        if (upgradeToDocumentType != other.upgradeToDocumentType) return false
        if (others != other.others) return false
        if (channel != other.channel) return false
        if (errorCode != other.errorCode) return false
        if (errorDescription != other.errorDescription) return false
        if (orientation != other.orientation) return false
        if (uID != other.uID) return false

        return true
    }

    /**
     * Int fields are folded in directly, while Strings, price and the enums go through hashCode.
     * Enum hashCode is identity-based, so this value can change between runs and should not be
     * persisted. Because all fields are var, the object must not be changed while it is a set
     * member or a map key.
     */
    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + signUpDate.hashCode()
        result = 31 * result + currentCompanyId
        result = 31 * result + packageId
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + paidDate.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + documentType.hashCode()
        result = 31 * result + upgradeToDocumentType.hashCode()
        result = 31 * result + others.hashCode()
        result = 31 * result + channel
        result = 31 * result + errorCode
        result = 31 * result + errorDescription.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + uID.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogModel(userId=$userId, signUpDate=$signUpDate, currentCompanyId=$currentCompanyId, packageId=$packageId," +
                " timeStamp=$timeStamp, paidDate=$paidDate, price=$price, documentType=$documentType," +
                " upgradeToDocumentType=$upgradeToDocumentType, others=$others, channel=$channel, errorCode=$errorCode," +
                " errorDescription=$errorDescription, orientation=$orientation, uID=$uID)"
    }


}
