/*
 * Holds a Realm-synced object made on demand by a loader function, cached in the delegate and
 * reloaded through the loader when the cached object is missing or no longer valid. Setting stores
 * a value directly without calling the loader. mutableLazy and mLazy only build the delegate, the
 * latter for an untyped owner.
 */
package com.calrivan.uls.core.delegates

import com.calrivan.uls.core.realm.RealmSyncObject
import io.realm.RealmObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyDelegate<R, T: RealmSyncObject>(val block: (R) -> T): ReadWriteProperty<R, T> {

    var cache: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // Reload when nothing is cached or the cached Realm object is no longer valid
        if (this.cache == null || !RealmObject.isValid(this.cache!!)) {
            this.cache = block(thisRef)
        }
        return this.cache!!
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.cache = value
    }

    companion object {

        fun <R, T: RealmSyncObject> new(block: (R) -> T): LazyDelegate<R, T> {
            return LazyDelegate(block)
        }
    }

}

fun <R, T: RealmSyncObject> mutableLazy(block: (R) -> T): LazyDelegate<R, T> {
    return LazyDelegate(block)
}

fun <T: RealmSyncObject> mLazy(block: (Any?) -> T): LazyDelegate<Any?, T> {
    return LazyDelegate<Any?, T>(block)
}
