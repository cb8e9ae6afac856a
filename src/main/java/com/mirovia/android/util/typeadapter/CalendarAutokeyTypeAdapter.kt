/*
 * Gson adapter that reads a JSON string into a nullable Calendar through DateUtils.parseDate with
 * ViewMode.API_1, and writes a Calendar as text in the DateFormats.getDateTimeIsoPattern() format,
 * or JSON null when absent.
 */
package com.mirovia.android.util.typeadapter

import app.common.DateFormats
import app.common.DateUtils
import com.mirovia.android.util.ViewMode
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Calendar

class CalendarAutokeyTypeAdapter : TypeAdapter<Calendar?>() {
    override fun read(`in`: JsonReader): Calendar? {
        // Returns whatever parseDate yields, so an unparsable string becomes a null field.
        return DateUtils.parseDate(`in`.nextString(), ViewMode.API_1)
    }

    override fun write(out: JsonWriter, value: Calendar?) {
        out.value(if (value != null) DateUtils.formatCalendar(value, DateFormats.getDateTimeIsoPattern()) else null)
    }
}
