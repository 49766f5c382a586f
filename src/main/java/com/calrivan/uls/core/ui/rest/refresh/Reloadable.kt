/*
 * Declares the Reloadable contract along with extensions that flag fragments for a later refresh.
 * markBackStackForUpdate uses the parent's fragment manager when inside a tab container, otherwise
 * its own. It calls markForUpdate on each fragment there that is a ReloadableTabContainerFragment,
 * RefreshableFragment or RefreshableTabContainerFragment.
 */
package com.calrivan.uls.core.ui.rest.refresh

import android.support.v4.app.FragmentManager
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.parentIsTabContainer

interface Reloadable<M> {
    fun updateUI(model: M)
}

fun NavigationFragment.markBackStackForUpdate() {
    if (parentIsTabContainer) {
        parentFragment!!.fragmentManager!!.markBackStackForUpdate()
    } else {
        fragmentManager!!.markBackStackForUpdate()
    }
}

fun FragmentManager.markBackStackForUpdate() {
    // The three checks are independent, so a fragment matching more than one type is marked once
    // per match.
    fragments.forEach {
        if (it is ReloadableTabContainerFragment<*, *>) {
            it.markForUpdate()
        }
        if (it is RefreshableFragment<*>) {
            it.markForUpdate()
        }
        if (it is RefreshableTabContainerFragment) {
            it.markForUpdate()
        }
    }
}

private inline fun <reified T> NavigationFragment.displayedFragmentsOfClass(): Iterable<T> {
    val manager = if (parentIsTabContainer) {
        parentFragment!!.fragmentManager!!
    } else {
        fragmentManager!!
    }

    return manager.displayedFragmentsOfClass()
}

private inline fun <reified T> FragmentManager.displayedFragmentsOfClass(): Iterable<T> {
    return fragments.filterIsInstance<T>()
}
