/*
 * A notification message as parsed by Gson: ids, owning user and company, timestamps read through
 * LongToCalendarTypeAdapter, read and delete flags, English and Thai text, and a topic. Parcelize
 * makes it Parcelable. equals is written by hand over all thirteen constructor properties, the
 * same set the data class hashCode uses, so equal messages keep equal hash codes.
 */
package com.mirovia.android.models.notification

import android.os.Parcelable
import com.mirovia.android.util.typeadapter.LongToCalendarTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Calendar

@Parcelize
data class MessageModel (
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("userId")
        private var userId: Int? = 0,
        @SerializedName("companyId")
        private var companyId: Int? = 0,
        @SerializedName("guid")
        private var guid: String? = "",
        @JsonAdapter(LongToCalendarTypeAdapter::class)
        @SerializedName("createdAt")
        var createdAt: Calendar? = Calendar.getInstance(),
        @JsonAdapter(LongToCalendarTypeAdapter::class)
        @SerializedName("updatedAt")
        private var updatedAt: Calendar? = Calendar.getInstance(),
        @SerializedName("isRead")
        var isRead: Boolean? = false,
        @SerializedName("isDelete")
        private var isDelete: Boolean? = false,
        @SerializedName("messageId")
        var messageId: String? = "",
        @SerializedName("messageEn")
        var messageEn: MessageLanguageModel? = MessageLanguageModel(),
        @SerializedName("messageTh")
        var messageTh: MessageLanguageModel? = MessageLanguageModel(),
        @SerializedName("type")
        var type: Topic? = Topic.maintenance,
        var isSelected: Boolean = false
): Parcelable {
    override fun equals(other: Any?): Boolean {
        if(other === this) return true
        if (other !is MessageModel) return false
        if(other.id != this.id) return false
        if(other.userId != this.userId) return false
        if(other.companyId != this.companyId) return false
        if(other.guid != this.guid) return false
        // Calendar equality needs matching calendar settings such as time zone, not only the same
        // instant. Default timestamps come from Calendar.getInstance at construction, so two
        // messages built with defaults usually differ here.
        if(other.createdAt!= this.createdAt) return false
        if(other.updatedAt != this.updatedAt) return false
        if(other.isRead != this.isRead) return false
        if(other.isDelete != this.isDelete) return false
        if(other.messageId != this.messageId) return false
        if(other.messageEn != this.messageEn) return false
        if(other.messageTh != this.messageTh) return false
        if(other.type != this.type) return false
        // isSelected is compared too, so a selected message is not equal to its unselected copy.
        if(other.isSelected != this.isSelected) return false
        return true
    }
}
