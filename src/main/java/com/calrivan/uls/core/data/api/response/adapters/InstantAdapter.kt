/*
 * Converts threeten Instant values to and from JSON strings holding an ISO-8601 UTC timestamp, as
 * written by Instant.toString and read back by Instant.parse.
 */
package com.calrivan.uls.core.data.api.response.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.Instant

/**
 * Adapter to serialize/deserialize objects of type [Instant] to JSON
 */
class InstantAdapter : JsonSerializer<Instant>, JsonDeserializer<Instant> {

    /**
     * A null element fails the !! check, and malformed text makes parse throw instead of returning
     * null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Instant = Instant.parse(json!!.asString)

    override fun serialize(
        instant: Instant,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return JsonPrimitive(instant.toString())
    }

}
