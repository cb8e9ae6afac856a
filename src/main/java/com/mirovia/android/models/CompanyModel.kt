/*
 * Holds a company record that Gson builds from JSON and that Android passes between components as
 * a Parcelable. Several fields also accept an alternate JSON key. Derived getters join up to three
 * address lines into one newline-separated text. Other methods pick a name or branch for a
 * language, falling back to the other language. writeToParcel and CREATOR's createFromParcel must
 * write and read the same fields in the same order, with PreferenceDao serialized through its own
 * parcel methods at a fixed point in that sequence.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import app.handler.SessionManager
import com.mirovia.android.dao.daos.PreferenceDao
import com.mirovia.android.data.CompanyRoleEnum
import com.mirovia.android.data.CompanyType
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import java.util.Calendar
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Defaults let Gson or callers build an instance when keys are absent, and createdOn and
 * modifiedOn default to the moment of construction.
 */
data class CompanyModel(
    @SerializedName(value = "id", alternate = ["company_Id"])
    val id: Int = 0,
    @SerializedName(value = "nameLocal", alternate = ["company_NameLocal"])
    val nameLocal: String? = null,
    @SerializedName(value = "nameForeign", alternate = ["company_NameForeign"])
    val nameForeign: String? = null,
    @SerializedName("company_RoleId")
    val companyRoleId: CompanyRoleEnum? = null,
    @SerializedName("company_Role")
    val companyRole: String = "",
    @SerializedName("addressLocal")
    val addressLocal: String? = null,
    @SerializedName("addressForeign")
    val addressForeign: String? = null,
    @SerializedName("addressLocalLine2")
    val addressLocalLine2: String? = null,
    @SerializedName("addressForeignLine2")
    val addressForeignLine2: String? = null,
    @SerializedName("addressLocalLine3")
    val addressLocalLine3: String? = null,
    @SerializedName("addressForeignLine3")
    val addressForeignLine3: String? = null,
    @SerializedName("companyTaxId")
    val taxId: String? = null,
    @SerializedName(value = "logoImage", alternate = ["company_Logo"])
    var logoImage: String? = null,
    @SerializedName("fax")
    val fax: String? = null,
    @SerializedName("phone1")
    val phone1: String? = null,
    @SerializedName("phone2")
    val phone2: String? = null,
    @SerializedName("phone3")
    val phone3: String? = null,
    @SerializedName("websites")
    val websites: String? = null,
    @SerializedName("companyType")
    val type: CompanyType = CompanyType.PrivateWithTax,
    @JsonAdapter(CalendarTypeAdapter::class)
    @SerializedName("createdOn")
    val createdOn: Calendar = Calendar.getInstance(),
    @JsonAdapter(CalendarTypeAdapter::class)
    @SerializedName("modifiedOn")
    val modifiedOn: Calendar = Calendar.getInstance(),
    @SerializedName("vatRate")
    val vatRate: Int = 0,
    @SerializedName("isVat")
    val isVat: Boolean = false,
    @SerializedName("branchCode")
    val branchCode: String? = null,
    @SerializedName(value = "branch", alternate = ["company_BranchLocal"])
    val branch: String? = null,
    @SerializedName(value = "branchForeign", alternate = ["company_BranchForeign"])
    val branchForeign: String? = null,
    @SerializedName("isRegistered")
    val isRegistered: Boolean = false,
    @SerializedName("companyPreferences")
    val preferences: PreferenceDao = PreferenceDao(),
    @SerializedName("isOwner")
    val isOwner: Boolean = false,
    @SerializedName("isAdvance")
    val isAdvance: Boolean = false,
    @SerializedName("isDefault")
    var isDefault: Boolean = false,
    @SerializedName("guid")
    val guid: String = "",
    @SerializedName("supportCode")
    val supportCode: String = ""
) : Parcelable {

    /**
     * is head office - check that company is registered at head office (true) or not (false)
     */
    val isHeadOffice: Boolean
        get() = branch == "สำนักงานใหญ่" && branchForeign == "Head Office"

    /**
     * @return format full address of company foreign
     */
    val fullAddressForeign: String
        get() {
            // Starts from the first address line, or from empty text when that line is null.
            var text: String = addressForeign ?: ""
            if (!addressForeignLine2.isNullOrEmpty()) {
                // Trailing newlines are trimmed before joining, so a line ending in a newline adds
                // no blank line; for example "12 Main\n" plus "Suite 4" gives "12 Main\nSuite 4".
                // Null or empty extra lines are skipped entirely.
                text = "${text.trimEnd('\n')}\n$addressForeignLine2"
            }
            if (!addressForeignLine3.isNullOrEmpty()) {
                text = "${text.trimEnd('\n')}\n$addressForeignLine3"
            }
            text = text.trimEnd('\n')
            return text
        }

    /**
     * @return format full address of company local
     */
    val fullAddressLocal: String
        get() {
            // Uses the same joining and trimming rules as fullAddressForeign, applied to the local
            // address lines.
            var text: String = addressLocal ?: ""
            if (!addressLocalLine2.isNullOrEmpty()) {
                text = "${text.trimEnd('\n')}\n$addressLocalLine2"
            }
            if (!addressLocalLine3.isNullOrEmpty()) {
                text = "${text.trimEnd('\n')}\n$addressLocalLine3"
            }
            text = text.trimEnd('\n')
            return text
        }

    // Values are trimmed first, so a whitespace-only branch counts as missing; the requested
    // language wins, then the other one, then empty text. For example, EN with branchForeign "  "
    // and branch "B1" returns "B1".
    fun getLocalizedBranch(language: SessionManager.Language): String {
        val thaiBranch = (branch ?: "").trim()
        val engBranch = (branchForeign ?: "").trim()

        // This when has no else branch, so it compiles only while TH and EN cover every Language
        // value.
        return when (language) {
            SessionManager.Language.TH -> {
                when {
                    thaiBranch.isNotEmpty() -> thaiBranch
                    engBranch.isNotEmpty() -> engBranch
                    else -> ""
                }
            }

            SessionManager.Language.EN -> {
                when {
                    engBranch.isNotEmpty() -> engBranch
                    thaiBranch.isNotEmpty() -> thaiBranch
                    else -> ""
                }
            }
        }
    }

    // Uses the same trim and fallback order as getLocalizedBranch, applied to nameLocal and
    // nameForeign.
    fun getLocalizedName(language: SessionManager.Language): String {
        val thaiName = (nameLocal ?: "").trim()
        val engName = (nameForeign ?: "").trim()

        return when (language) {
            SessionManager.Language.TH -> {
                when {
                    thaiName.isNotEmpty() -> thaiName
                    engName.isNotEmpty() -> engName
                    else -> ""
                }
            }

            SessionManager.Language.EN -> {
                when {
                    engName.isNotEmpty() -> engName
                    thaiName.isNotEmpty() -> thaiName
                    else -> ""
                }
            }
        }
    }

    override fun describeContents() = 0

    // The order of writes here is the parcel layout that CREATOR reads back; adding, removing or
    // moving a write without the matching change in createFromParcel shifts every later read.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(nameLocal)
        out.writeString(nameForeign)
        // The nullable enum is stored as a presence flag followed by its constant name, so the
        // reader knows whether a string follows.
        if (companyRoleId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(companyRoleId.name)
        }
        out.writeString(companyRole)
        out.writeString(addressLocal)
        out.writeString(addressForeign)
        out.writeString(addressLocalLine2)
        out.writeString(addressForeignLine2)
        out.writeString(addressLocalLine3)
        out.writeString(addressForeignLine3)
        out.writeString(taxId)
        out.writeString(logoImage)
        out.writeString(fax)
        out.writeString(phone1)
        out.writeString(phone2)
        out.writeString(phone3)
        out.writeString(websites)
        // Enums travel by name and are restored with valueOf, which throws if the name matches no
        // constant.
        out.writeString(type.name)
        // Each Calendar goes through Java serialization and is cast back to Calendar when read.
        out.writeSerializable(createdOn)
        out.writeSerializable(modifiedOn)
        out.writeInt(vatRate)
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        out.writeInt(if (isVat) 1 else 0)
        out.writeString(branchCode)
        out.writeString(branch)
        out.writeString(branchForeign)
        out.writeInt(if (isRegistered) 1 else 0)
        // PreferenceDao writes its own fields inline at this point, and its CREATOR must consume
        // exactly those values before isOwner is read.
        preferences.writeToParcel(out, flags)
        out.writeInt(if (isOwner) 1 else 0)
        out.writeInt(if (isAdvance) 1 else 0)
        out.writeInt(if (isDefault) 1 else 0)
        out.writeString(guid)
        out.writeString(supportCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyModel> = object : Parcelable.Creator<CompanyModel> {
            // Arguments are positional, so they follow the constructor's parameter order, which
            // must also match the write order in writeToParcel.
            override fun createFromParcel(parcel: Parcel) = CompanyModel(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else CompanyRoleEnum.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                CompanyType.valueOf(parcel.readString()!!),
                parcel.readSerializable() as Calendar,
                parcel.readSerializable() as Calendar,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                PreferenceDao.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )

            // Returns an array of the requested size filled with nulls, which Parcelable.Creator
            // uses when unparceling arrays.
            override fun newArray(size: Int) = arrayOfNulls<CompanyModel>(size)
        }
    }
}
