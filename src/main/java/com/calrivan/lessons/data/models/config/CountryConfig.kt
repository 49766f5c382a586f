/*
 * Reads the country configuration asset and parses it with Gson into lists of country keys. Config
 * checks its own key against mobileDownloadCountries to choose the audio download preference.
 */
package com.calrivan.lessons.data.models.config

import android.content.Context

import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.uls.core.util.Json

data class CountryConfig(
        val paidCountries: List<String>,
        val mobileDownloadCountries: List<String>)
{
    companion object
    {
        fun create(context: Context) : CountryConfig
        {
            val json = JSONAssetUpdate.File.COUNTRY_CONFIGURATION.load(context)
            return Json.gson.fromJson(json, CountryConfig::class.java)
        }
    }
}
