/*
 * Gson adapter for non-null Calendar fields: it parses a JSON string like the nullable variant and
 * writes the same pattern-formatted text or JSON null.
 */
package com.mirovia.android.util.typeadapter

import app.common.DateFormats
import app.common.DateUtils
import com.mirovia.android.util.ViewMode
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Calendar

class CalendarTypeAdapter : TypeAdapter<Calendar>() {
    override fun read(`in`: JsonReader): Calendar {
        // When parseDate returns null, the field gets the current time instead of null, so a bad
        // date silently reads as "now".
        return DateUtils.parseDate(`in`.nextString(), ViewMode.API_1) ?: Calendar.getInstance()
    }

    override fun write(out: JsonWriter, value: Calendar?) {
        out.value(if (value != null) DateUtils.formatCalendar(value, DateFormats.getDateTimeIsoPattern()) else null)
    }
}
