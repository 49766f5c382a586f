/*
 * Converts threeten LocalDate values to and from JSON strings in ISO year-month-day form without
 * time or offset, using one formatter both ways so written values read back unchanged.
 */
package com.calrivan.uls.core.data.api.response.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Adapter to serialize/deserialize objects of type [LocalDate] to JSON
 */
class LocalDateAdapter : JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

    /**
     * Null elements fail the !! check; LocalDate::from turns the parsed fields into a date, and
     * malformed text throws.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): LocalDate = DateTimeFormatter.ISO_LOCAL_DATE.parse(json!!.asString, LocalDate::from)

    override fun serialize(
        date: LocalDate,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return JsonPrimitive(date.format(DateTimeFormatter.ISO_LOCAL_DATE))
    }

}
