/*
 * Business kinds written to JSON as their numeric id by the attached Serializer, for example
 * SellingBoth as 5. Reading falls back on Gson's default enum handling through the @SerializedName
 * strings.
 */
package com.mirovia.android.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(BusinessType.Serializer::class)
enum class BusinessType(val id: Int) {
    @SerializedName("1")
    SellingProducts(1),

    @SerializedName("3")
    SellingServices(3),

    @SerializedName("5")
    SellingBoth(5),

    @SerializedName("7")
    Custom(7);

    class Serializer : JsonSerializer<BusinessType> {
        override fun serialize(
            src: BusinessType,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // Delegating to the context writes the id as a JSON number.
            return context.serialize(src.id)
        }
    }
}
