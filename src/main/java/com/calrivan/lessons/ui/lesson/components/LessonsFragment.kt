/*
 * Base for list screens whose cards are rebuilt when a product purchase completes or the JSON
 * asset models are reloaded. One listener object is registered on Messi.bus after the view is
 * created and unregistered when it is destroyed, so reloadCards runs only while a view exists.
 */
package com.calrivan.lessons.ui.lesson.components

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.lessons.services.Messi
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.squareup.otto.Subscribe

abstract class LessonsFragment : RecyclerFragment() {

    val listener = object {
        @Subscribe fun userUpgraded(event: Messi.ProductPurchased) {
            reloadCards()
        }

        @Subscribe fun modelsReloaded(event: JSONAssetUpdate.ModelUpdateNotification) {
            reloadCards()
        }
    }

    override fun getRequestedOrientation() = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    override fun getEmptyText() = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Messi.bus.register(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Messi.bus.unregister(listener)
    }

}
