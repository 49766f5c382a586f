// Stand-in for Realm's RealmModel and RealmObject (io.realm), because Realm cannot run on the JVM here.
// Objects are plain instances; "managed" means held by the in-memory store in Realm.kt.
package io.realm

/** Marker for model classes that do not extend RealmObject. */
interface RealmModel

abstract class RealmObject : RealmModel {

    companion object {
        /**
         * False once the object has been deleted from the store; an object never stored is valid.
         */
        @JvmStatic
        fun <E : RealmModel> isValid(obj: E): Boolean = !RealmStore.isDeleted(obj)

        /**
         * Removes a stored object, clearing the links other stored objects hold to it.
         * Must run inside a write transaction.
         */
        @JvmStatic
        fun <E : RealmModel> deleteFromRealm(obj: E) = RealmStore.delete(obj)
    }
}
