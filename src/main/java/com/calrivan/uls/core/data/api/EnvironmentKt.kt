@file:JvmName("EnvironmentKt")

package com.calrivan.uls.core.data.api

import android.content.Context

import com.calrivan.uls.core.data.common.AppType
import com.calrivan.uls.core.util.getAppVersionCode

val partnersDevUrl = "https://www.app-epsilon.example/"

fun Context.getAppType(): AppType = when (packageName) {
        "com.calrivan.uls.monitoring" -> AppType.MONITORING
        "com.calrivan.teachphonics.teachers" -> AppType.LESSONS
        "com.calrivan.teachphonics.teachers.pro" -> AppType.LESSONS_PRO
        else -> TODO("No App Type")
    }

fun getAppVersionDescription(context: Context): String = "${context.getAppType().name.toLowerCase().capitalize()} App, Version ${context.getAppVersionCode()}"
