/*
 * A tab container whose Refresh option refreshes only the selected tab's fragment, and only when
 * it is a visible RefreshableFragment. markForUpdate passes the update flag to every refreshable
 * tab.
 */
package com.calrivan.uls.core.ui.rest.refresh

import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment

abstract class RefreshableTabContainerFragment() : TabContainerFragment() {

    override val menuOptions: List<MenuOption> = listOf(refreshItem)

    val refreshItem: MenuOption
        get() = MenuOption("Refresh") {
            // Without a tab layout, the option does nothing.
            tabLayout?.let {
                val current = fragments[it.selectedTabPosition]
                if (current is RefreshableFragment<*> && current.isVisible) {
                    current.performRefresh()
                }
            }
        }

    open fun markForUpdate() {
        fragments.filterIsInstance<RefreshableFragment<*>>().forEach { it.markForUpdate() }
    }
}
