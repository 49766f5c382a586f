/*
 * Converts threeten LocalDateTime values to and from JSON strings in ISO local date-time form, a
 * date and time joined by T with no offset or zone, using one formatter both ways.
 */
package com.calrivan.uls.core.data.api.response.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Adapter to serialize/deserialize objects of type [LocalDateTime] to JSON
 */
class LocalDateTimeAdapter : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    /**
     * Null elements fail the !! check, and malformed text or a trailing offset makes parse throw.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): LocalDateTime = DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(json!!.asString, LocalDateTime::from)

    override fun serialize(
        date: LocalDateTime,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return JsonPrimitive(date.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
    }

}
