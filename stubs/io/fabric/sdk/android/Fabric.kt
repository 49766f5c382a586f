// Stand-in for the Fabric SDK set-up (io.fabric.sdk.android.Fabric and its Kit type), which is not served.
// Fabric.with keeps the kits it is given so that a kit (such as Answers) can be looked up by its class afterwards.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

/**
 * A service registered through Fabric.with.
 */
abstract class Kit {
    /** The application context given to Fabric.with; null until the kit is registered. */
    var context: Context? = null
        internal set
}

object Fabric {

    private val kits = LinkedHashMap<Class<out Kit>, Kit>()

    /**
     * Registers the kits for the application; a later kit of the same class replaces the earlier one.
     */
    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
        synchronized(this.kits) {
            for (kit in kits) {
                kit.context = context.applicationContext ?: context
                // Later calls replace kits here; real Fabric ignores calls after the first.
                this.kits[kit.javaClass] = kit
                Log.i("Fabric", "Registered ${kit.javaClass.simpleName}")
            }
        }
    }

    /**
     * The registered kit of the given class, or null when Fabric.with has not been given one.
     */
    @JvmStatic
    fun <T : Kit> getKit(kitClass: Class<T>): T? = synchronized(kits) { kitClass.cast(kits[kitClass]) }
}
