/*
 * Builds the app's country configuration from the phone network's country code and the country
 * configuration asset, and caches it in the companion. loadConfig loads CountryConfig, asks
 * UserProductsCategory for the free products and stores the result, which country() then returns.
 * reloadConfig clears the cache so that everything is reread.
 */
package com.calrivan.lessons.data.models.config

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

class Config(
        val key : String,
        val freeProducts: List<LessonProduct>,
        val countryConfig: CountryConfig
) {

    /**
     * A product counts as enabled only when it is in the free products.
     */
    fun featureEnabled(lessonProduct: LessonProduct) : Boolean {
        return freeProducts.contains(lessonProduct)
    }

    enum class AudioFetchPreference {
        DOWNLOAD_ALL,
        DOWNLOAD_ON_WIFI,
    }

    /**
     * Computed once per instance. For example, "ng" listed in mobileDownloadCountries gives
     * DOWNLOAD_ALL, while an unlisted key, including "default", gives DOWNLOAD_ON_WIFI.
     */
    val audioFetchPreference : AudioFetchPreference by lazy {
        if (countryConfig.mobileDownloadCountries.contains(key)) AudioFetchPreference.DOWNLOAD_ALL else AudioFetchPreference.DOWNLOAD_ON_WIFI
    }

    fun isNigeria() : Boolean {
        return key == "ng"
    }

    val isIndia : Boolean get() {
        return key == "in"
    }

    companion object {
        var config: Config? = null

        fun reloadConfig(context: Context){
            config = null
            loadConfig(context)
        }

        fun loadConfig(context: Context) : Config {
            // A cached config is returned as it is; a new one is built only when the cache is
            // null.
            val loadedConfig = config ?: run {
                var countryRegionCode = getMnoRegionCode(context)

                countryRegionCode = countryRegionCode?.toLowerCase(Locale.getDefault())

                val countryConfig = CountryConfig.create(context)
                val userCategory = UserProductsCategory.userCategory(countryRegionCode, countryConfig)

                // With no usable network code the key is "default"; otherwise "GB" from
                // getMnoRegionCode becomes "gb".
                Config(countryRegionCode ?: "default", userCategory.freeProducts, countryConfig)
            }

            config = loadedConfig

            return loadedConfig
        }

        fun getMnoRegionCode(context: Context): String? {
            return try {
                val tm: TelephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tm.networkCountryIso?.let {
                    if (it.isNotEmpty()) {
                        it.toUpperCase(Locale.getDefault())
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Throws NullPointerException if loadConfig has not run yet.
         */
        fun country(): Config {
            return config!!
        }

    }

}
