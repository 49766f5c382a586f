/*
 * Drives the app from home into the settings screens by tapping labels, then checks the back
 * stack's entry names and the top fragment after pop and popIncluding.
 */
package com.calrivan.uls.core.ui.fragment

import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.home.HomeFragment
import com.calrivan.lessons.ui.user.AnalyticsFragment
import com.calrivan.lessons.ui.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The back stack that pushFragment, pop and popIncluding keep. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun settingsScreensPushAndPop() {
        val activity = AppTestKit.start("gb")
        val manager = activity.supportFragmentManager
        // Entry names oldest first; home adds no entry, so an empty list means home is showing
        // alone.
        fun backStack() = (0 until manager.backStackEntryCount).map { manager.getBackStackEntryAt(it).name }
        fun top() = AppTestKit.topFragment(activity) as NavigationFragment

        AppTestKit.tap(activity.window.decorView, "Settings")
        AppTestKit.tap(activity.window.decorView, "View Dashboard")
        assertEquals(listOf("UserFragment", "AnalyticsFragment"), backStack())
        assertTrue(top() is AnalyticsFragment)

        top().pop()
        // Settles so the back stack and views are read after the pop has taken effect.
        AppTestKit.settle()
        assertEquals(listOf("UserFragment"), backStack())
        assertTrue(top() is UserFragment)
        assertTrue(AppTestKit.texts(activity.window.decorView).contains("My Details"))

        AppTestKit.tap(activity.window.decorView, "View Dashboard")
        // Dashboard is pushed again above UserFragment; popIncluding removes it and UserFragment
        // itself, leaving home.
        top().popIncluding(UserFragment::class.java)
        AppTestKit.settle()
        assertEquals(listOf<String>(), backStack())
        assertTrue(top() is HomeFragment)
    }
}
