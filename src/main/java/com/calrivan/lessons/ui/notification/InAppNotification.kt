/*
 * Holds one in-app notification's content and keeps at most one unseen copy, as JSON under one key
 * in a private preferences file: store writes it, retrieve reads it and markSeen removes it.
 */
package com.calrivan.lessons.ui.notification

import android.content.Context
import android.content.SharedPreferences

import com.calrivan.uls.core.data.api.Api

data class InAppNotification(
        val title: String,
        val description: String,
        val imageUrl: String,
        val buttonText: String,
        val actionType: String,
        val url: String?) {

    companion object {

        val prefsKey = "InAppNotification"
        val unseenKey = "UnseenNotification"

        fun markSeen(context: Context) = prefs(context).edit().remove(unseenKey).commit()

        fun store(notification: InAppNotification, context: Context) {
            prefs(context).edit().putString(unseenKey, Api.gson.toJson(notification)).commit()
        }

        fun retrieve(context: Context): InAppNotification? {
            // When no copy is stored, getString yields null, and Gson turns that into a null
            // result.
            return Api.gson.fromJson(prefs(context).getString(unseenKey, null), InAppNotification::class.java)
        }

        private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE)
    }
}
