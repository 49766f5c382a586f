package com.calrivan.uls.core.util.ui

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment

/**
 * Shows the dialog over this fragment, tagged with the dialog's class name so isShowing can find it.
 */
fun Fragment.show(dialog: DialogFragment) = dialog.show(fragmentManager!!, dialog::class.java.simpleName)

/**
 * Java-callable form taking the fragment as an argument; it uses the same tag, so isShowing finds
 * these dialogs too.
 */
@JvmName("showOver")
fun show(fragment: Fragment, dialog: DialogFragment) = fragment.show(dialog)

/**
 * True while a dialog of this class, shown with show, is on this fragment's manager.
 */
fun Fragment.isShowing(dialogClass: Class<*>) = fragmentManager?.findFragmentByTag(dialogClass.simpleName) != null
