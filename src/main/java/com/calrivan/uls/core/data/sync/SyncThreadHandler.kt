/*
 * Runs handler messages on a dedicated HandlerThread that is started while the handler is
 * constructed. Construction blocks until that thread's looper is ready, and quit ends its message
 * loop.
 */
package com.calrivan.uls.core.data.sync

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import java.util.concurrent.Semaphore

class SyncThreadHandler protected constructor(
    handlerName: String,
    handlerPriority: Int,
) : Handler(
    startHandlerThread(
        handlerName = handlerName,
        handlerPriority = handlerPriority,
    ),
) {

    constructor(
        name: String
    ) : this(
        handlerName = name,
        handlerPriority = Process.THREAD_PRIORITY_BACKGROUND,
    )

    fun quit() {
        looper.quit()
    }
}

/**
 * Starts a [HandlerThread] and blocks until its looper has been prepared.
 */
internal fun startHandlerThread(
    handlerName: String,
    handlerPriority: Int,
): Looper {
    // Zero permits make the acquire below wait until onLooperPrepared releases one from the new
    // thread.
    val semaphore = Semaphore(0)
    val thread = object : HandlerThread(handlerName, handlerPriority) {
        override fun onLooperPrepared() {
            semaphore.release()
        }
    }

    thread.start()

    // An interrupt on the calling thread cannot end this wait before the looper exists.
    semaphore.acquireUninterruptibly()

    return thread.looper
}
