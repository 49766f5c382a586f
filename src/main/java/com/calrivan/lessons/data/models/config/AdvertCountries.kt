/*
 * Parses the adverts JSON asset into a map from country key to that country's action and adverts.
 * create only returns the map and does not store it; getThisCountry reads advertCountries, which
 * must be assigned separately, and looks it up with Config's key, so Config must already be
 * loaded.
 */
package com.calrivan.lessons.data.models.config

import android.content.Context

import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.uls.core.util.Json

class AdvertCountries: HashMap<String, CountryAdvert>() {
    companion object {
        var advertCountries: AdvertCountries? = null

        fun create(context: Context) : AdvertCountries {
            return Json.fromJson(JSONAssetUpdate.File.ADVERTS.load(context), AdvertCountries::class.java)
        }

        fun getThisCountry(): CountryAdvert? {
            return advertCountries?.let {
                return it[Config.country().key]
            }
        }

        fun getThisCountryHasAnAdvert(): Boolean {
            // A null map or an unlisted country both count as having no advert.
            val thisCountry = getThisCountry() ?: return false
            return thisCountry.adverts.isNotEmpty()
        }
    }
}
