/*
 * Helpers that turn a Wordpress entity into trainer details: a country name looked up from a short
 * code, and an upload-image URL built from a date and the entity title.
 */
package com.calrivan.lessons.data.models.organization.trainer

import com.calrivan.lessons.data.models.organization.WordpressEntity
import org.threeten.bp.LocalDateTime

object TrainerLoader {

    val countryCodeMap = mapOf(
            "ARG" to "Argentina",
            "AUS" to "Australia",
            "AZE" to "Azerbaijan",
            "BGR" to "Bulgaria",
            "EGY" to "Egypt",
            "IND" to "India",
            "JPH" to "Japan",
            "NGA" to "Nigeria",
            "PAK" to "Pakistan",
            "RUS" to "Russia",
            "SGP" to "Singapore",
            "THA" to "Thailand",
            "US" to "USA",
            "ZAF" to "South Africa"
    )

    /**
     * Takes the code from the CDATA of the second encoded entry; the result is null if that entry
     * is missing or the code is not a key in the map.
     */
    private fun countryFromCode(dto: WordpressEntity) =
            countryCodeMap[dto.encoded.getOrNull(1)?.__cdata]

    private fun createImageUrl(dateTime: LocalDateTime, dto: WordpressEntity): String {
        var month = dateTime.monthValue.toString()

        // Zero-pads single-digit months, so March becomes "03" to fit the year/month upload folder
        // in the URL, and spaces in the title become hyphens.
        if (month.length == 1) {
            month = "0$month"
        }

        return "https://www.lessons-site.example/wp-content/uploads/${dateTime.year}/$month/${dto.title.replace(" ", "-")}.jpg"
    }
}
