// Stands in for the Anko library (org.jetbrains.anko.support.v4), which no registry here serves.
// Written from this project's callers: only the members they use.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewManager
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert as contextAlert
import org.jetbrains.anko.custom.ankoView

fun ViewManager.viewPager(init: ViewPager.() -> Unit): ViewPager = ankoView({ ViewPager(it) }, 0, init)

/** Alert in the fragment's activity; the fragment must be attached. */
fun Fragment.alert(message: CharSequence, title: CharSequence? = null, init: AlertBuilder.() -> Unit = {}): AlertBuilder =
        requireActivity().contextAlert(message, title, init)
