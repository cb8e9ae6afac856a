/*
 * Holds a trade line's prices, VAT type, description and chart-of-account reference, and parcels
 * them so they can pass between Android components. writeToParcel and createFromParcel share one
 * fixed field order.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.ProductVatType

data class TradeProductDao(
    var price: Double = 0.0,
    var priceWithVat: Double = 0.0,
    var vatType: ProductVatType = ProductVatType.ExcludeVat,
    var description: String = "",
    var chartOfAccountId: Int? = 0,
    var chartOfAccountNameLocal: String? = "",
    var chartOfAccountNameForeign: String? = ""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(price)
        out.writeDouble(priceWithVat)
        // The enum is written by name and rebuilt with valueOf, which throws
        // IllegalArgumentException if the name matches no constant.
        out.writeString(vatType.name)
        out.writeString(description)
        // Presence flag (0 = null, 1 = present) followed by the value
        val chartOfAccountId = chartOfAccountId
        if (chartOfAccountId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(chartOfAccountId)
        }
        out.writeString(chartOfAccountNameLocal)
        out.writeString(chartOfAccountNameForeign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TradeProductDao> {
            override fun createFromParcel(parcel: Parcel): TradeProductDao {
                return TradeProductDao(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    ProductVatType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TradeProductDao?> {
                return arrayOfNulls(size)
            }
        }
    }
}
