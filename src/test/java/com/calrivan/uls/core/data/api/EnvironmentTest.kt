package com.calrivan.uls.core.data.api

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnvironmentTest {

    /** With nothing chosen (or a name no longer known) the app talks to production; a choice made is kept. */
    @Test
    fun choiceIsKeptAndDefaultsToProduction() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("Environment", Context.MODE_PRIVATE)

        prefs.edit().remove("Environment").commit()
        assertEquals(Environment.PRODUCTION, Environment.loadEnvironment(context))

        // setEnvironment stores the choice in the preference that loadEnvironment reads.
        Api.setEnvironment(Environment.TESTING)
        assertEquals(Environment.TESTING, Environment.loadEnvironment(context))

        // A stored name that matches no environment falls back to production instead of failing.
        prefs.edit().putString("Environment", "STAGING").commit()
        assertEquals(Environment.PRODUCTION, Environment.loadEnvironment(context))
    }
}
