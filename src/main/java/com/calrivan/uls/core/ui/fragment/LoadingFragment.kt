/*
 * Shows a progress spinner over a fragment and takes it away again. displayOn shows a new dialog
 * on the fragment's manager under the class name as its tag. dismissFrom, or dismissLoading on any
 * fragment, looks the dialog up by that tag and dismisses it even after state is saved.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.calrivan.uls.core.R

/**
 * A spinner shown over a screen while a request runs; cancelling it (back) calls onCancel.
 */
class LoadingFragment : DialogFragment() {

    var onCancel: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog has no frame, and its look comes from LoadingDialog.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A dismiss through dismissFrom is not a cancel, so only a user cancelling the dialog
        // reaches this callback.
        onCancel()
    }

    companion object {
        private val tag = LoadingFragment::class.java.simpleName

        fun displayOn(fragment: Fragment, onCancel: () -> Unit) {
            // With no fragment manager, nothing is shown and onCancel is never called.
            val manager = fragment.fragmentManager ?: return
            LoadingFragment().also { it.onCancel = onCancel }.show(manager, tag)
        }

        /**
         * Dismisses the loading screen shown on this fragment's manager, if any.
         */
        fun dismissFrom(fragment: Fragment) {
            (fragment.fragmentManager?.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}

fun Fragment.dismissLoading() = LoadingFragment.dismissFrom(this)
