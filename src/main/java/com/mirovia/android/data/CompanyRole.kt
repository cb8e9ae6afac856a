/*
 * Company roles written as a bare numeric id by the attached Serializer, for example Bookkeeper as
 * 5. Reading relies on the @SerializedName strings. None is 0 and is written as 0 like any other
 * role.
 */
package com.mirovia.android.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(CompanyRole.Serializer::class)
enum class CompanyRole(val id: Int) {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Founder(1),
    @SerializedName("3")
    Sales(3),
    @SerializedName("5")
    Bookkeeper(5),
    @SerializedName("7")
    CompanyAccountant(7),
    @SerializedName("9")
    AccountingAccountant(9),
    @SerializedName("11")
    FreelanceAccountant(11),
    @SerializedName("13")
    AdminHR(13);

    class Serializer : JsonSerializer<CompanyRole> {
        override fun serialize(
            src: CompanyRole,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // The JSON holds the id, not the constant name.
            return context.serialize(src.id)
        }
    }
}
