package com.calrivan.uls.core.data.sync

import android.os.Handler
import android.os.Process

/**
 * The looper thread is started and ready before the Handler superclass is constructed.
 */
class SyncThreadHandler protected constructor(
    handlerName: String,
    handlerPriority: Int,
) : Handler(
    startHandlerThread(
        handlerName = handlerName,
        handlerPriority = handlerPriority,
    ),
) {

    /**
     * Uses background thread priority.
     */
    constructor(
        name: String
    ) : this(
        handlerName = name,
        handlerPriority = Process.THREAD_PRIORITY_BACKGROUND,
    )

    /**
     * Quitting drops pending messages and ends the looper's thread.
     */
    fun quit() {
        looper.quit()
    }
}
