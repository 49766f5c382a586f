/*
 * Chooses which set of server base URLs the app talks to. Each environment carries three URLs, a
 * choice can be saved to private preferences, and loading falls back to a date-based default when
 * nothing valid is saved. The file also maps the package name to an app type and builds a readable
 * version label.
 */
package com.calrivan.uls.core.data.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.calrivan.uls.core.data.common.AppType
import com.calrivan.uls.core.util.getAppVersionCode
import org.threeten.bp.LocalDate

@SuppressLint("CommitPrefEdits")
enum class Environment(val ulsnUrl: String, val ulsiUrl: String, val partnersUrl: String) {
    DEVELOPMENT("http://192.168.1.33:8080/", "http://192.168.1.33:8080/", partnersDevUrl),
    TESTING("http://app-alpha.example/", "http://app-beta.example/", partnersDevUrl),
    PRODUCTION("https://app-gamma.example/", "https://www.app-delta.example/", partnersDevUrl);

    companion object {

        /**
         * The class's simple name serves as both the preferences file name and the key inside it.
         */
        val key = Environment::class.java.simpleName

        /**
         * Returns the default when no name is stored or the stored name matches no constant:
         * development before the fixed cut-off date, and production from that date on.
         */
        fun loadEnvironment(context: Context): Environment {
            val sharedPrefs = sharedPreferences(context)
            val buildDefaultEnv = when {
                LocalDate.now().isBefore(LocalDate.of(2019, 10, 10)) -> DEVELOPMENT
                else -> PRODUCTION
            }

            return Environment.values().firstOrNull { it.name == sharedPrefs.getString(key, null) } ?: buildDefaultEnv
        }

        @SuppressLint("CommitPrefEdits")
        fun setEnvironment(context: Context, environment: Environment) {
            sharedPreferences(context)
                .edit()
                .putString(key, environment.name)
                .commit()
        }

        private fun sharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(key, Context.MODE_PRIVATE)

    }
}

val partnersDevUrl = "https://www.app-epsilon.example/"

fun Context.getAppType(): AppType = when (packageName) {
        "com.calrivan.uls.monitoring" -> AppType.MONITORING
        "com.calrivan.teachphonics.teachers" -> AppType.LESSONS
        "com.calrivan.teachphonics.teachers.pro" -> AppType.LESSONS_PRO
        else -> TODO("No App Type")
    }

/**
 * Lower-cases and then capitalises the type name, so LESSONS_PRO becomes "Lessons_pro App,
 * Version" followed by the version code.
 */
fun getAppVersionDescription(context: Context): String = "${context.getAppType().name.toLowerCase().capitalize()} App, Version ${context.getAppVersionCode()}"
