/*
 * Gson adapter for a TagModel stored as a JSON document encoded inside a JSON string, with an
 * empty string standing for no tag in both directions.
 */
package com.mirovia.android.util.typeadapter

import com.mirovia.android.models.autokey.TagModel
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class TagModelTypeAdapter : TypeAdapter<TagModel?>() {
    override fun read(reader: JsonReader): TagModel? {
        val input = reader.nextString()
        val gson = Gson()
        // Empty text yields null; any other text is parsed by a fresh Gson instance as a TagModel
        // object.
        return if (input.isNotEmpty()) gson.fromJson(input, TagModel::class.java) else null
    }

    override fun write(writer: JsonWriter, value: TagModel?) {
        val gson = Gson()
        // A null tag is written as an empty string, not JSON null, so read turns it back into
        // null.
        val json = if (value != null) gson.toJson(value) else ""
        writer.value(json)
    }
}
