package com.calrivan.uls.core.delegates

import android.os.Bundle
import android.support.v4.app.Fragment
import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.Rlm
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.full.isSubclassOf

/**
 * Fragment property delegate that stores a list of realm objects in the fragment's arguments as
 * their creation ids, keyed by the property name.
 */
class RealmListArgumentDelegate<T : RealmSyncObject>(val klass: KClass<T>) : ReadWriteProperty<Fragment, List<T>> {
    companion object {
        private inline fun <reified T : RealmSyncObject> new() = RealmListArgumentDelegate(T::class)
    }

    var value: List<T>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): List<T> {
        // The resolved list is cached after the first read or write, so later changes made to the
        // arguments themselves are not seen.
        if (value != null) return value!!
        if (thisRef.arguments == null)
            throw IllegalStateException("Cannot read property ${property.name} if no arguments have been set")

        // Arguments hold creation ids; resolve each back to its realm object
        if (klass.isSubclassOf(RealmSyncObject::class))
            value = thisRef.arguments!!
                    .getStringArrayList(property.name)
                    .mapNotNull { Rlm.get(klass, it) }

        return value ?: throw IllegalStateException("Property ${property.name} could not be read")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: List<T>) {
        // Creates the arguments bundle on first write so a delegate can be set before any
        // arguments exist.
        this.value = value
        if (thisRef.arguments == null) thisRef.arguments = Bundle()
        thisRef.arguments!!.putStringArrayList(property.name, ArrayList(value.map { it.creationId }))
    }
}
