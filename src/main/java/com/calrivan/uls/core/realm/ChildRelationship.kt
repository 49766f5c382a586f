/*
 * Pairs a child entity class with a lambda that fetches its instances on demand; new infers the
 * class from a reified type.
 */
package com.calrivan.uls.core.realm

class ChildRelationship<T : RealmSyncObject>(val clazz: Class<T>, val fetchEntities: () -> List<T>) {
    companion object {
        private inline fun <reified T : RealmSyncObject> new(noinline fetchEntities: () -> List<T>) =
                ChildRelationship(T::class.java, fetchEntities)
    }
}
