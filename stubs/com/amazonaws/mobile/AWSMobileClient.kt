// Stand-in for the AWS Mobile Hub helper class com.amazonaws.mobile.AWSMobileClient (generated code, not served).
// It keeps the application context and builds ContentManagers, which serve content from a local folder standing in
// for the S3 bucket: see com.amazonaws.mobile.content.ContentManager for the "content.store" setting.
package com.amazonaws.mobile

import android.content.Context
import com.amazonaws.mobile.content.BuilderResultHandler
import com.amazonaws.mobile.content.ContentManager

class AWSMobileClient private constructor(private val context: Context) {

    /**
     * Builds a content manager whose cache lies in the application's cache folder and hands it to the handler,
     * on the calling thread, before returning.
     */
    fun createDefaultContentManager(resultHandler: BuilderResultHandler) {
        resultHandler.onComplete(ContentManager(context))
    }

    companion object {
        @Volatile
        private var instance: AWSMobileClient? = null

        /**
         * Creates the shared client for the application; later calls from the same application keep it.
         */
        @JvmStatic
        fun initializeMobileClientIfNecessary(context: Context) {
            val application = context.applicationContext ?: context
            synchronized(this) {
                if (instance?.context !== application) {
                    instance = AWSMobileClient(application)
                }
            }
        }

        /**
         * The shared client; throws IllegalStateException before initializeMobileClientIfNecessary.
         */
        @JvmStatic
        fun defaultMobileClient(): AWSMobileClient = instance
                ?: throw IllegalStateException("AWSMobileClient.initializeMobileClientIfNecessary was not called")
    }
}
