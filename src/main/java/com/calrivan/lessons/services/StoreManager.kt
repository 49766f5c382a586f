/*
 * Decides from the configured country key whether the store may be shown, and holds the store
 * address, which only this object can change.
 */
package com.calrivan.lessons.services

import com.calrivan.lessons.data.models.config.Config

object StoreManager {
    val canShowStore: Boolean
        get() {
            val config = Config.country()
            when (config.key) {
                "in" -> return true
                else -> return false
            }
        }

    var storeURL: String = "http://www.store.example/shop/newwebsite/"
        private set

}
