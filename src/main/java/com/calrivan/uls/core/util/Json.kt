/*
 * Supplies a Gson that maps camelCase fields to snake_case JSON names, so userName reads and
 * writes as user_name, and sends every enum type through EnumCaseAdapterFactory.
 */
package com.calrivan.uls.core.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.Locale

object Json {

    fun <T : Any> fromJson(content: String, classOfT: Class<T>): T = gson.fromJson(content, classOfT)

    /**
     * A custom getter, so each access, including every fromJson call, builds a new Gson.
     */
    val gson: Gson
        get() = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapterFactory(EnumCaseAdapterFactory.SINGLETON).create()

    // Reads enum values case-insensitively and writes them in upper case; unmatched
    // values fall back to a constant named "unknown" when the enum has one.
    enum class EnumCaseAdapterFactory : TypeAdapterFactory {
        SINGLETON;

        override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val rawType = type.rawType

            // Returning null for non-enum types lets Gson fall back to its other adapters.
            if (!rawType.isEnum)
                return null

            // Keys are each constant's toString, lower-cased with Locale.ENGLISH so matching does
            // not depend on the device locale. When two constants share a key, only the last one
            // is kept.
            val map = HashMap<String, Any>()
            for (i in rawType.enumConstants) {
                val key = i.toString().toLowerCase(Locale.ENGLISH)
                map[key] = i
            }

            return object : TypeAdapter<T>() {
                @Throws(IOException::class)
                override fun write(out: JsonWriter, value: T?) {
                    if (value == null) out.nullValue()
                    else out.value(value.toString().toUpperCase(Locale.ENGLISH))
                }

                @Suppress("UNCHECKED_CAST")
                @Throws(IOException::class)
                override fun read(reader: JsonReader): T? {
                    val key: String

                    // A JSON null becomes the constant whose key is "null" when one exists,
                    // otherwise null.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        if (map.containsKey("null"))
                            return map["null"] as T
                        return null
                    }

                    // Lower-casing the input makes "Red", "RED" and "red" all match the key "red".
                    key = reader.nextString().toLowerCase(Locale.ENGLISH)

                    if (map.containsKey(key))
                        return map[key] as T
                    if (map.containsKey("unknown"))
                        return map["unknown"] as T
                    throw JsonParseException(String.format("%s does not contain key: %s", rawType.canonicalName, key))
                }
            }
        }
    }

}
