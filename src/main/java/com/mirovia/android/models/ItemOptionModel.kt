/*
 * Holds an option with an id, a name and an optional ExpenseVendorType, which Gson reads from the
 * keys id, name and type. It implements Parcelable, so it can travel in Android bundles and
 * intents. writeToParcel and CREATOR must handle the same values in the same order.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.dao.Interfaces.Dao
import com.mirovia.android.data.ExpenseVendorType
import com.google.gson.annotations.SerializedName

class ItemOptionModel (

        @SerializedName("id") var id: Int = 0,

        @SerializedName("name") var name: String = String(),

        @SerializedName("type") private var expenseVendorType: ExpenseVendorType? = null
): Dao, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ItemOptionModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (expenseVendorType != other.expenseVendorType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + (expenseVendorType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ItemOptionModel(id=$id, name=$name, expenseVendorType=$expenseVendorType)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)

        // A 0 or 1 flag comes before the enum, so the reader knows whether a string follows. The
        // constant's name is written rather than its ordinal.
        if (expenseVendorType == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeString(expenseVendorType!!.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ItemOptionModel>{
        override fun createFromParcel(parcel: Parcel): ItemOptionModel {

            val id = parcel.readInt()
            // name is non-null when written, so the read value is asserted non-null.
            val name = parcel.readString()!!
            val expenseVendorType = if (parcel.readInt() == 0) {
                null
            }
            else {
                // valueOf throws IllegalArgumentException if the written name matches no current
                // constant.
                ExpenseVendorType.valueOf(parcel.readString()!!)
            }

            return ItemOptionModel (
                id = id,
                name = name,
                expenseVendorType = expenseVendorType
            )
        }

        /**
         * Android uses this to build typed arrays when it reads lists of this Parcelable.
         */
        override fun newArray(size: Int): Array<ItemOptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
