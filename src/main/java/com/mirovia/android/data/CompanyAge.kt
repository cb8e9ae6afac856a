/*
 * Company-age brackets written to JSON as their numeric id by the attached Serializer, for example
 * UnderSeven as 5. They are read back through the @SerializedName strings by Gson's default enum
 * handling.
 */
package com.mirovia.android.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(CompanyAge.Serializer::class)
enum class CompanyAge(val id: Int) {
    @SerializedName("1")
    JustStarted(1),

    @SerializedName("3")
    UnderThree(3),

    @SerializedName("5")
    UnderSeven(5),

    @SerializedName("7")
    Other(7),

    @SerializedName("9")
    MoreThanSeven(9);

    class Serializer : JsonSerializer<CompanyAge> {
        override fun serialize(
            src: CompanyAge,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // context.serialize on an Int produces a JSON number primitive.
            return context.serialize(src.id)
        }
    }
}
