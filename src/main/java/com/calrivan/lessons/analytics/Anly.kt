/*
 * Holds the Mixpanel and Firebase clients and starts Fabric with Crashlytics and Answers. init
 * must run before either property is read, or the lateinit access throws.
 */
package com.calrivan.lessons.analytics

import android.app.Application

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI

import io.fabric.sdk.android.Fabric

object Anly {

    lateinit var firebase: FirebaseAnalytics

    lateinit var mixpanel: MixpanelAPI

    fun init(application: Application) {
        mixpanel = MixpanelAPI.getInstance(application, SalesAnalytics.token)
        firebase = FirebaseAnalytics.getInstance(application)
        Fabric.with(application, Crashlytics(), Answers())
    }

}
