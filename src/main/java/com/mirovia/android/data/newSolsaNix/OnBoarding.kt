/*
 * Holds the onboarding answers a user gives, which Gson maps to and from JSON through the
 * SerializedName keys, with createdOn handled by CalendarTypeAdapter. clearDetails wipes the
 * personal and company answers while keeping step, email, createdOn and companyPhone. equals and
 * hashCode are written by hand so that the usingPurpose array is compared by content, where the
 * generated data class versions would compare array references.
 */
package com.mirovia.android.data.newSolsaNix

import com.mirovia.android.data.BusinessCategory
import com.mirovia.android.data.BusinessType
import com.mirovia.android.data.CompanyAge
import com.mirovia.android.data.CompanyRole
import com.mirovia.android.data.CompanyType
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson can then start
 * from these defaults and overwrite only the keys present in the JSON, with createdOn set to the
 * current time.
 */
data class OnBoarding(
        @SerializedName("step")
        var step: Int = 0,
        @SerializedName("email")
        var email: String = "",
        @SerializedName("firstName")
        var firstName: String? = "",
        @SerializedName("lastName")
        var lastName: String? = "",
        @SerializedName("mobile")
        var mobile: String? = "",
        @SerializedName("nameLocal")
        var nameLocal: String? = "",
        @SerializedName("isVat")
        var isVat: Boolean? = true,
        @SerializedName("usingPurpose")
        var usingPurpose: Array<UsingPurpose>? = arrayOf(),
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("createdOn")
        var createdOn: Calendar? = Calendar.getInstance(),
        @SerializedName("companyType")
        var companyType: CompanyType? = null,
        @SerializedName("companyRole")
        var companyRole: CompanyRole? = null,
        @SerializedName("companyPhone")
        var companyPhone: String? = "",
        @SerializedName("businessType")
        var businessType: BusinessType? = null,
        @SerializedName("businessCategory")
        var businessCategory: BusinessCategory? = null,
        @SerializedName("companyAge")
        var companyAge: CompanyAge? = null,
) {

    /**
     * Sets fields to null rather than to their constructor defaults, so isVat turns null instead
     * of true and usingPurpose null instead of an empty array.
     */
    fun clearDetails() {
        firstName = null
        lastName = null
        mobile = null
        nameLocal = null
        isVat = null
        usingPurpose = null
        companyType = null
        companyRole = null
        businessType = null
        businessCategory = null
        companyAge = null
    }

    // companyPhone is not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        // The javaClass check also rejects null and subclasses before the cast below.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnBoarding

        if (step != other.step) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (mobile != other.mobile) return false
        if (nameLocal != other.nameLocal) return false
        if (isVat != other.isVat) return false
        // Two null arrays count as equal, but a null array never equals an empty one.
        if (!usingPurpose.contentEquals(other.usingPurpose)) return false
        // Calendar equality also compares time zone and calendar settings, not only the instant.
        if (createdOn != other.createdOn) return false
        if (companyType != other.companyType) return false
        if (companyRole != other.companyRole) return false
        if (businessType != other.businessType) return false
        if (businessCategory != other.businessCategory) return false
        return companyAge == other.companyAge
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike; a null field adds 0, and so
     * does a null usingPurpose array.
     */
    override fun hashCode(): Int {
        var result = step
        result = 31 * result + email.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (nameLocal?.hashCode() ?: 0)
        result = 31 * result + (isVat?.hashCode() ?: 0)
        result = 31 * result + usingPurpose.contentHashCode()
        result = 31 * result + (createdOn?.hashCode() ?: 0)
        result = 31 * result + (companyType?.hashCode() ?: 0)
        result = 31 * result + (companyRole?.hashCode() ?: 0)
        result = 31 * result + (businessType?.hashCode() ?: 0)
        result = 31 * result + (businessCategory?.hashCode() ?: 0)
        result = 31 * result + (companyAge?.hashCode() ?: 0)
        return result
    }
}
