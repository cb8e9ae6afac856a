/*
 * Company types whose JSON form is the numeric id, written by the nested Serializer; Personal, for
 * example, goes out as 30. Reading uses the @SerializedName strings through Gson's default enum
 * handling, so "30" maps back to Personal.
 */
package com.mirovia.android.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(CompanyType.Serializer::class)
enum class CompanyType(val id: Int) {
    @SerializedName("10")
    PrivateWithTax(10),

    @SerializedName("20")
    PrivateWithOutTax(20),

    @SerializedName("30")
    Personal(30),

    @SerializedName("40")
    PersonalWithTax(40),

    @SerializedName("50")
    PartnershipLimitedWithTax(50),

    @SerializedName("60")
    PartnershipLimitedWithoutTax(60);

    /**
     * The empty companion object declares nothing. It gives a receiver that companion extension
     * functions can be declared on.
     */
    companion object

//    custom serializer
    class Serializer : JsonSerializer<CompanyType> {
        override fun serialize(
            src: CompanyType,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            return context.serialize(src.id)
        }
    }


}
