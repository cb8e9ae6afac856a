/*
 * Gson adapter that maps a JSON number of milliseconds to a Calendar and back through
 * timeInMillis, writing JSON null for a null value.
 */
package com.mirovia.android.util.typeadapter

import app.common.DateUtils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Calendar

class LongToCalendarTypeAdapter : TypeAdapter<Calendar>() {
    override fun read(`in`: JsonReader): Calendar {
        // A null result from fromMillis becomes the current time, not a null field.
        return DateUtils.fromMillis(`in`.nextLong()) ?: Calendar.getInstance()
    }

    override fun write(out: JsonWriter, value: Calendar?) {
        out.value(value?.timeInMillis)
    }
}
