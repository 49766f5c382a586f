/*
 * Gates tests behind either the purchased TESTS product or a free-preview allowance. Implementers
 * get Context extensions that read the product flag from PermissionManager. remainingPreviews is
 * numPreviews minus the count stored in a private SharedPreferences file, and incrementPreviews
 * adds one to that stored count.
 */
package com.calrivan.lessons.ui.assessment

import android.content.Context
import android.content.SharedPreferences

import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.PermissionManager

interface AssessmentFragment {

    val Context.canTest: Boolean
        get() {
            return PermissionManager.isProductEnabled(LessonProduct.TESTS) || remainingPreviews > 0
        }

    val Context.buttonTitle: String
        get() {
            return if (PermissionManager.isProductEnabled(LessonProduct.TESTS))
                "New Test"
            else
                "New Test ($remainingPreviews Free Tests Left)"
        }

    val Context.hasPurchasedTests: Boolean
        get() {
            return PermissionManager.isProductEnabled(LessonProduct.TESTS)
        }

    val Context.remainingPreviews: Int
        get() {
            // For example, 3 allowed with 1 taken leaves 2. The stored count has no cap, so
            // further increments take this below zero and canTest then depends on the purchase
            // alone.
            return numPreviews - prefs.getInt(prefsKey, 0)
        }

    val Context.prefs: SharedPreferences
        get() {
            return getSharedPreferences(AssessmentFragment::class.java.simpleName, Context.MODE_PRIVATE)
        }


    val prefsKey: String
        get() {
            return "PREVIEWS_TAKEN"
        }
    val numPreviews: Int
        get() {
            return 3
        }

    fun Context.incrementPreviews() {
        prefs.edit().putInt(prefsKey, prefs.getInt(prefsKey, 0) + 1).apply()
    }
}
