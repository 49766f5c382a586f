// Stands in for the Anko library (org.jetbrains.anko.custom), which no registry here serves.
// Written from this project's callers: only the members they use.
package org.jetbrains.anko.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import org.jetbrains.anko.internals.AnkoInternals

/** Creates a view with factory (in a context themed with theme when it is not 0), runs init, adds it here. */
inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

/** Runs task on a background thread. */
fun <T> T.async(task: () -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> { task() }

/** Runs f on the main thread: at once when already there, otherwise posted to it. */
fun Context.onUiThread(f: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
