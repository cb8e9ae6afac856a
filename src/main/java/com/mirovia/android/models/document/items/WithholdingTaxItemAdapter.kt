/*
 * Lets Gson read and write lists typed by the IWithholdingTaxItem interface, which Gson cannot
 * build by itself. deserialize reads each JSON element as a WithholdingTaxItem, and serialize
 * writes the list. Both use a new, unconfigured Gson, so neither call comes back into this
 * adapter.
 */
package com.mirovia.android.models.document.items

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class WithholdingTaxItemAdapter : JsonDeserializer<MutableList<IWithholdingTaxItem>>, JsonSerializer<MutableList<IWithholdingTaxItem>> {
    /**
     * An empty JSON array gives an empty list.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): MutableList<IWithholdingTaxItem> {
        // The interface list is read as a list of the concrete item class.
        val type = TypeToken.getParameterized(
            MutableList::class.java, WithholdingTaxItem::class.java,
        ).type

        @Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
        return Gson().fromJson(json, type)
    }

    override fun serialize(
        list: MutableList<IWithholdingTaxItem>,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // The declared list type from the caller is passed on unchanged.
        return Gson().toJsonTree(list, typeOfSrc)
    }

}
