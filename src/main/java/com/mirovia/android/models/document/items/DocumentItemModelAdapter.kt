package com.mirovia.android.models.document.items

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson adapter that reads and writes item lists declared with the interface type, which Gson
 * cannot build on its own.
 */
class DocumentItemModelAdapter : JsonDeserializer<MutableList<IDocumentItemModel>>, JsonSerializer<MutableList<IDocumentItemModel>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): MutableList<IDocumentItemModel> {
        // The interface list is read as a list of the concrete item class.
        val type = TypeToken.getParameterized(
            MutableList::class.java, DocumentItemModel::class.java,
        ).type
        // The list type comes from a runtime Type token, so the result is taken unchecked as the
        // interface list.
        @Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
        return Gson().fromJson(json, type)
    }

    override fun serialize(
        list: MutableList<IDocumentItemModel>,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // A new Gson is used, not the context, because serializing through the context would call
        // this adapter again for the same list type. Each item is written as its own class: the
        // declared element type (an interface, or a wildcard of one) has no fields to write.
        return Gson().toJsonTree(list)
    }

}
