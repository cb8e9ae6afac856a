/*
 * Carries one notification's message id, localized title and subtitle, and testing, read and
 * selection flags. Gson fills it from JSON, and it moves between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel handle the same fields in the same order.
 */
package com.mirovia.android.models.notification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class NotificationModel(
    @SerializedName("messageId")
    override var messageId: String = "",
    @SerializedName("title")
    override var title: LocalizedText = LocalizedText("", ""),
    @SerializedName("subtitle")
    override var subtitle: LocalizedText = LocalizedText("", ""),
    @SerializedName("isTesting")
    override var isTesting: Boolean? = false,
    @SerializedName("isRead")
    override var isRead: Boolean = false,
    var isSelected: Boolean = false
) : INotificationModel, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(messageId)
        // Title and subtitle use LocalizedText's own parcel format, which its creator must read
        // back symmetrically.
        title.writeToParcel(out, flags)
        subtitle.writeToParcel(out, flags)
        // Copied to a local so the mutable nullable property can be smart-cast to Boolean in the
        // else branch.
        val isTesting = this.isTesting
        // The nullable flag is written as a presence marker and then its value: null writes 0,
        // true writes 1 then 1, and false writes 1 then 0.
        when(isTesting) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(if (isTesting) 1 else 0)
            }
        }
        out.writeInt(if (isRead) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NotificationModel> {
        override fun createFromParcel(parcel: Parcel): NotificationModel {
            // Reads in exactly the order writeToParcel wrote, so a mismatch would shift every
            // later read.
            return NotificationModel(
                messageId = parcel.readString()!!,
                title = parcelableCreator<LocalizedText>().createFromParcel(parcel)!!,
                subtitle = parcelableCreator<LocalizedText>().createFromParcel(parcel)!!,
                isTesting = when(parcel.readInt()) {
                    // A zero marker means isTesting was null and no value int follows.
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                isRead = parcel.readInt() != 0,
                isSelected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NotificationModel?> {
            return arrayOfNulls(size)
        }
    }
}
