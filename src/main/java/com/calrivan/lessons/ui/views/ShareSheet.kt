/*
 * Builds a plain-text ACTION_SEND intent, which callers fill through chained setters. It launches
 * a system chooser from the given activity with request code SHARE_INTENT_RESULT, so the result
 * returns to that activity. Instances come only from withActivity.
 */
package com.calrivan.lessons.ui.views

import android.app.Activity
import android.content.Intent

class ShareSheet private constructor(private val activity: Activity) {

    private val intent: Intent = Intent()

    init {
        intent.action = (Intent.ACTION_SEND)
        intent.type = ("text/plain")
    }

    fun setMessage(message: String): ShareSheet {
        intent.putExtra(Intent.EXTRA_TEXT, message)
        return this
    }

    fun setSubject(subject: String): ShareSheet {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        return this
    }

    fun show(title: String) {
        // Wrapping the intent in a chooser makes the user pick a target app.
        val chooser = Intent.createChooser(intent, title)
        activity.startActivityForResult(chooser, SHARE_INTENT_RESULT)
    }

    /**
     * Fills a preset message and subject, then opens the chooser straight away.
     */
    fun showDefaultShareSheet() {
        setMessage("Teach your children to read and write using this free app! www.readwrite-app.example")
        setSubject("Jolly Phonics Lessons App")
        show("Jolly Phonics Lessons App")
    }

    companion object {
        val SHARE_INTENT_RESULT = 3442
        fun withActivity(activity: Activity): ShareSheet {
            return ShareSheet(activity)
        }
    }
}
