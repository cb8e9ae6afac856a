/*
 * Subscription package ids with a custom Gson adapter, attached through @JsonAdapter, that writes
 * each package as its numeric id and reads numbers back into constants.
 */
package com.mirovia.android.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(PackageId.JsonAdapter::class)
enum class PackageId(val id: Int) {
    Basic(63),

    Premium(76),

    Advance(60),

    UnlimitedKBank(82),

    Other(-1);

    internal class JsonAdapter : JsonDeserializer<PackageId>, JsonSerializer<PackageId> {
        /**
         * Parses the JSON text as an Int, so 76 becomes Premium, while any number other than 60,
         * 63 or 76, such as 5, becomes Other.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PackageId {
            return when (json.toString().toInt()) {
                60 -> Advance
                63 -> Basic
                76 -> Premium
                else -> Other
            }
        }

        /**
         * A null source is written as Other's id, -1.
         */
        override fun serialize(src: PackageId?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            return if (src != null) {
                context!!.serialize(src.id)
            } else {
                context!!.serialize(Other.id)
            }
        }
    }
}
