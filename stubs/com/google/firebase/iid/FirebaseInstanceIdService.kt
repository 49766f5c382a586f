// Stand-in for Firebase's token-refresh service (com.google.firebase.iid.FirebaseInstanceIdService): the served
// firebase-iid 21.1.0 keeps only an empty shell of it that nothing starts (FirebaseInstanceId there stays the real one),
// and this class, compiled over it, takes its place. A Service that, when started with the instance-id event action,
// calls onTokenRefresh() and then stops.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {

    /** Called when the instance-id token may have changed; subclasses read the new token here. */
    open fun onTokenRefresh() {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_INSTANCE_ID_EVENT) {
            onTokenRefresh()
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT"
    }
}
