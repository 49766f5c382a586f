// Stand-in for Crashlytics crash reporting (com.crashlytics.android.Crashlytics), which is not served.
// Instead of sending reports to a service, each logged exception is written to android.util.Log with its stack trace.
package com.crashlytics.android

import android.util.Log
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {

    companion object {
        private const val TAG = "Crashlytics"

        /**
         * Records a non-fatal exception.
         */
        @JvmStatic
        fun logException(throwable: Throwable) {
            Log.e(TAG, "Non-fatal exception logged", throwable)
        }
    }
}
