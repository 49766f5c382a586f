// Stand-in for the AWS Mobile Hub content manager's builder callback (generated code, not served).
package com.amazonaws.mobile.content

/**
 * Receives the content manager built by AWSMobileClient.createDefaultContentManager.
 */
fun interface BuilderResultHandler {
    fun onComplete(contentManager: ContentManager)
}
