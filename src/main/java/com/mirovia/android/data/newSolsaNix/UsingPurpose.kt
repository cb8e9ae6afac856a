/*
 * Lists the purposes a user picks during onboarding, each with an odd numeric id. Serializer
 * handles only writing, so reading falls back to Gson's default enum handling, which matches the
 * SerializedName strings.
 */
package com.mirovia.android.data.newSolsaNix

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(UsingPurpose.Serializer::class)
enum class UsingPurpose(val id: Int) {
    @SerializedName("1") Dashboard(1),
    @SerializedName("3") BusinessDocuments(3),
    @SerializedName("5") ManageInventory(5),
    @SerializedName("7") AccountingTaxService(7),
    @SerializedName("9") AccountingTransactions(9),
    @SerializedName("11") ReplaceOldAccounting(11),
    @SerializedName("13") Other(13),
    @SerializedName("15") Expenses(15),
    @SerializedName("17") Payrolls(17),
    ;

    // Writes a purpose as its numeric id.
    class Serializer : JsonSerializer<UsingPurpose> {
        /**
         * Serializing the Int gives a JSON number, e.g. Payrolls becomes 17 rather than the string
         * "17".
         */
        override fun serialize(src: UsingPurpose, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = context.serialize(src.id)
    }
}
