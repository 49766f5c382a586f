@file:JvmName("SyncThreadHandlerKt")

package com.calrivan.uls.core.data.sync

import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Semaphore

/**
 * Starts a [HandlerThread] and blocks until its looper has been prepared.
 */
internal fun startHandlerThread(
    handlerName: String,
    handlerPriority: Int,
): Looper {
    // Zero permits, so acquire blocks until onLooperPrepared releases one.
    val semaphore = Semaphore(0)
    val thread = object : HandlerThread(handlerName, handlerPriority) {
        override fun onLooperPrepared() {
            semaphore.release()
        }
    }

    thread.start()

    // Waiting here means thread.looper is non-null when read below.
    semaphore.acquireUninterruptibly()

    return thread.looper
}
