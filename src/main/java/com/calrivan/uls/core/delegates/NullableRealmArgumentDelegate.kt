/*
 * Stores a nullable Realm-synced object in a Fragment's arguments Bundle as two keys named after
 * the property, the numeric id and the creation id, and resolves it back through Rlm.maybeFind on
 * read. The resolved object stays cached in the delegate until refresh clears it. setValue writes
 * the cache and the keys together, creating the Bundle if there is none.
 */
package com.calrivan.uls.core.delegates

import android.os.Bundle
import android.support.v4.app.Fragment
import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.Rlm
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.full.isSubclassOf

class NullableRealmArgumentDelegate<T: RealmSyncObject>
constructor(val klass: KClass<T>): ReadWriteProperty<Fragment, T?> {

    var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        if (this.value == null) {
            // Reading before any arguments exist throws IllegalStateException.
            val argument = thisRef.arguments ?: error("Cannot read property ${property.name} if no arguments have been set")
            if (klass.isSubclassOf(RealmSyncObject::class)) {
                // setValue writes -1 for a null id, so -1 is read back as null.
                val realmId = argument.getInt(property.name + "_id").let { if (it == -1) null else it }
                val uid = argument.getString(property.name + "_creation_id")
                if (uid != null) {
                    // An object without an id is found by its creation id; a miss leaves value
                    // null, so the lookup is retried on every read.
                    this.value = Rlm.maybeFind(klass, realmId, uid)
                }
            }
        }
        return this.value
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        this.value = value
        if (thisRef.arguments == null) {
            thisRef.arguments = Bundle()
        }
        // Setting null removes the keys, so a later read finds nothing.
        if (value != null) {
            thisRef.arguments!!.putString(property.name + "_creation_id", value.creationId)
            thisRef.arguments!!.putInt(property.name + "_id", value.id ?: -1)
        } else {
            thisRef.arguments!!.remove(property.name + "_creation_id")
            thisRef.arguments!!.remove(property.name + "_id")
        }
    }

    fun refresh() {
        // The next read then looks the object up again from the stored keys.
        this.value = null
    }

    companion object {
        private inline fun <reified T: RealmSyncObject> new() =
            NullableRealmArgumentDelegate(T::class)

    }
}
