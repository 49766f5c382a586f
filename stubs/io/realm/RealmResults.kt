// Stand-in for Realm's RealmResults and RealmList (io.realm), because Realm cannot run on the JVM here.
package io.realm

/**
 * The objects a query found, in order: the stored instances themselves, taken when findAll ran
 * (unlike Realm's live results, it does not change with later writes).
 */
class RealmResults<E> internal constructor(private val items: List<E>) : AbstractList<E>() {
    override val size: Int get() = items.size
    override fun get(index: Int): E = items[index]
}

/** A to-many link field of a model; copyToRealm stores the unmanaged objects it holds. */
class RealmList<E> : ArrayList<E>()
