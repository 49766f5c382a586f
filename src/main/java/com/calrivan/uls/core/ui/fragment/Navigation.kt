/*
 * Extension functions that move between fragments in the fullscreen container and show or hide the
 * soft keyboard. Each push replaces the container's content and adds a back stack entry named by
 * the fragment class's simple name. The pop helpers find entries by comparing against that same
 * name. When the current fragment sits inside a TabContainerFragment, pushing and immediate
 * popping use the parent's manager, so the whole tab container is replaced or removed.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.createInstance

/**
 * Builds T through its no-argument constructor, which createInstance needs, and sets the property
 * before the fragment is attached.
 */
inline private fun <reified T: NavigationFragment, R> NavigationFragment.push(property: KMutableProperty1<T, R>, entity: R): T {
    val fragment = T::class.createInstance()
    property.set(fragment, entity)
    pushFragment(fragment)
    return fragment
}

fun NavigationFragment.pushFragment(fragment: Fragment, editTransaction: (transaction: FragmentTransaction)->Unit = {}) {
    // The tab container's manager makes the new fragment replace the container itself rather than
    // nest inside a tab.
    if (parentIsTabContainer) {
        pushFragment(
                fragment,
                parentFragment!!.fragmentManager,
                editTransaction)
    } else {
        pushFragment(
                fragment,
                fragmentManager,
                editTransaction)
    }
}

/**
 * Adds no back stack entry, so back does not return to the replaced fragment.
 */
fun NavigationFragment.replaceFragment(fragment: Fragment, fm: FragmentManager = fragmentManager!!) {
    fm.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(
                    R.id.fullscreen_fragment_container,
                    fragment,
                    fragment::class.java.simpleName)
            .commit()
}

fun Fragment.hideKeyboard(view: View?) {
    context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { it as? InputMethodManager }?.apply {
        if (view != null) {
            // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly.
            hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }
}

fun Fragment.showKeyboard(view: View?) {
    context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { it as? InputMethodManager }?.apply {
        if (view != null) {
            showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun Fragment.hideKeyboard() = hideKeyboard(view)

/**
 * Pops asynchronously on this fragment's own manager, without the tab container redirection that
 * popImmidiate has.
 */
fun NavigationFragment.pop() {
    if (fragmentManager != null) {
        fragmentManager!!.popBackStack()
    }
}

fun Fragment.popImmidiate() {
    if (parentIsTabContainer) {
        // Recursing pops on the tab container's manager, which removes the container.
        parentFragment!!.popImmidiate()
    } else if (fragmentManager != null) {
        fragmentManager!!.popBackStackImmediate()
    }
}

inline private fun <reified T> NavigationFragment.popUntil() {
    val fragmentName = T::class.java.simpleName
    val backStack = (0 until fragmentManager!!.backStackEntryCount)
            .map { i -> fragmentManager!!.getBackStackEntryAt(i) }
    // With back stack A, B, C and T named A, this yields B and C, so two immediate pops leave A on
    // top.
    val entriesAfterFragment = backStack.takeLastWhile { it.name != fragmentName }
    entriesAfterFragment.forEach {
        popImmidiate()
    }
}

fun NavigationFragment.popIfPresent(clazz: Class<*>) {
    fragmentManager!!.let {
        // Checks only the top entry.
        if (it.getBackStackEntryAt(it.backStackEntryCount - 1).name == clazz.simpleName) {
            popImmidiate()
        }
    }
}

fun NavigationFragment.popIncluding(clazz: Class<*>) {
    do {
        // Each pass reads the top name and then pops that entry. With A, B, C and clazz B, it pops
        // C and then B, leaving A.
        val name = { fragmentManager!!.getBackStackEntryAt(fragmentManager!!.backStackEntryCount - 1).name }()
        val again = name == clazz.simpleName
        fragmentManager!!.popBackStackImmediate()
    } while (!again)
}

fun NavigationFragment.pushFragment(fragment: Fragment, fragmentManager: FragmentManager?, editTransaction: (transaction: FragmentTransaction)->Unit = {}) {
    hideKeyboard()

    // With a null manager, only the keyboard is hidden.
    if (fragmentManager != null) {
        val transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Runs after the transition is set but before replace, so callers can add options to the
        // same transaction.
        editTransaction(transaction)
        transaction
                .replace(
                        R.id.fullscreen_fragment_container,
                        fragment,
                        fragment::class.java.simpleName)
                .addToBackStack(fragment::class.java.simpleName)
                .commit()
    }
}

fun Fragment.isTabContainer() = this is TabContainerFragment

val Fragment.parentIsTabContainer get()
    = parentFragment != null
    && parentFragment!!.isTabContainer()
