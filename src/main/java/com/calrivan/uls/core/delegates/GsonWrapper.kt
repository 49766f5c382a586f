/*
 * Holds one shared Gson, built on first access, that is set up for snake_case JSON and threeten
 * date types.
 */
package com.calrivan.uls.core.delegates

import com.calrivan.uls.core.data.api.response.adapters.InstantAdapter
import com.calrivan.uls.core.data.api.response.adapters.LocalDateAdapter
import com.calrivan.uls.core.data.api.response.adapters.LocalDateTimeAdapter
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

object GsonWrapper {

    /**
     * Field naming maps camelCase fields to lower-case underscore keys, such as startTime to
     * start_time, and the three adapters handle LocalDate, LocalDateTime and Instant.
     */
    val gson: Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
    .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
    .registerTypeAdapter(Instant::class.java, InstantAdapter())
    .create()
}
