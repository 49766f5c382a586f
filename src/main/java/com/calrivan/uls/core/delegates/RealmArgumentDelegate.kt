/*
 * Keeps a non-null Realm-synced object reference in a Fragment's arguments under id and creation
 * id keys named after the property, and resolves it with Rlm.find on the first read. The cached
 * value lasts until clearCache. sideloadValue replaces the cache without touching the Bundle, so
 * the stored keys still name the earlier object.
 */
package com.calrivan.uls.core.delegates

import android.os.Bundle
import android.support.v4.app.Fragment
import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.Rlm
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class RealmArgumentDelegate<T: RealmSyncObject>
constructor(val klass: KClass<T>): ReadWriteProperty<Fragment, T> {

    var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (this.value == null) {
            loadValue(thisRef, property)
        }
        return this.value ?: error("Property ${property.name} could not be read")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        if (thisRef.arguments == null) {
            thisRef.arguments = Bundle()
        }
        thisRef.arguments!!.putString(property.name +"_creation_id", value.creationId)
        thisRef.arguments!!.putInt(property.name +"_id", value.id ?: -1)
    }

    fun clearCache() {
        this.value = null
    }

    /**
     * This always queries Realm and replaces any cached value, but getValue calls it only when
     * nothing is cached.
     */
    fun loadValue(thisRef: Fragment, property: KProperty<*>): T {
        val argument = thisRef.arguments ?: error("Cannot read property ${property.name} if no arguments have been set")
        // -1 is the marker setValue writes when the object has no id.
        val realmId = argument.getInt(property.name +"_id").let { if (it == -1) null else it }
        val creationId = argument.getString(property.name +"_creation_id")
        this.value = Rlm.find(klass, realmId, creationId)
        return this.value!!
    }

    fun sideloadValue(new: T) {
        this.value = new
    }

    companion object {
        private inline fun <reified T: RealmSyncObject> new() =
            RealmArgumentDelegate(T::class)
    }
}
