// Stand-in for Fabric Answers usage analytics (com.crashlytics.android.answers.Answers), which is not served.
// Each logged event is written to android.util.Log (tag "Answers") with its type and attributes instead of being sent.
package com.crashlytics.android.answers

import android.util.Log
import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.Kit

class Answers : Kit() {

    fun logCustom(event: CustomEvent) = log(event)

    fun logContentView(event: ContentViewEvent) = log(event)

    fun logShare(event: ShareEvent) = log(event)

    fun logPurchase(event: PurchaseEvent) = log(event)

    private fun log(event: AnswersEvent<*>) {
        Log.i(TAG, event.toString())
    }

    companion object {
        private const val TAG = "Answers"

        /**
         * The instance registered through Fabric.with; throws IllegalStateException before that.
         */
        @JvmStatic
        fun getInstance(): Answers = Fabric.getKit(Answers::class.java)
                ?: throw IllegalStateException("Answers must be registered with Fabric.with before use")
    }
}
