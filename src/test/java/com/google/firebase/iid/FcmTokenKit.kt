package com.google.firebase.iid

import com.google.firebase.FirebaseApp

/**
 * What a phone holds once FCM has issued the app its token (which is when FirebaseInstanceIdService.onTokenRefresh
 * runs): the token in firebase-iid's own store, for the default app, its sender and the app's version.
 */
object FcmTokenKit {
    fun receive(token: String) {
        // FirebaseApp.getInstance throws if the default app has not been initialised.
        val app = FirebaseApp.getInstance()
        Store(app.applicationContext).saveToken("", Metadata.getDefaultSenderId(app), "*", token,
                Metadata(app.applicationContext).appVersionCode)
    }
}
