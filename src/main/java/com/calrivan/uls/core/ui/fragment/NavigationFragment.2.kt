package com.calrivan.uls.core.ui.fragment

import android.content.pm.ActivityInfo
import android.os.Build
import android.support.v4.app.Fragment
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.createInstance

val Fragment.lockedOrSensorOrientation: Int
    get() = when {
        // SCREEN_ORIENTATION_LOCKED exists only from API 18 (JELLY_BEAN_MR2), so older devices
        // follow the sensor instead.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ->
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

val Fragment.lockedOrPortrait: Int
    get() = when {
        // Same API 18 check, but older devices are held in portrait instead.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ->
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

private inline fun <reified T: NavigationFragment, P> createFragment(property: KMutableProperty1<T, P>, entity: P): T {
    // createInstance needs a no-argument constructor; the entity is set only after construction.
    val fragment = T::class.createInstance()
    property.set(fragment, entity)
    return fragment
}
