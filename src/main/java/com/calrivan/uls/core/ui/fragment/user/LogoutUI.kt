/*
 * Mixin for fragments that offer logout: its menu option opens a confirmation alert on the
 * fragment's activity, and only the Confirm button calls the implementer's logoutConfirmed.
 */
package com.calrivan.uls.core.ui.fragment.user

import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import org.jetbrains.anko.alert

interface LogoutUI {

    val fragment: NavigationFragment

    fun getLogoutMenuOption() = MenuOption("Logout", action = { confirmLogout() })

    fun confirmLogout() {
        fragment.activity!!.alert("You will need your phone number and password to log back in", "Confirm Logout") {
            positiveButton("Confirm") { logoutConfirmed() }
            negativeButton("Cancel") {}
        }.show()
    }

    fun logoutConfirmed()
}
