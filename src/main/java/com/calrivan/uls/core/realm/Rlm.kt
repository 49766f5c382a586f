package com.calrivan.uls.core.realm

import io.realm.Realm
import io.realm.RealmModel
import kotlin.reflect.KClass
import kotlin.reflect.KFunction1

/**
 * Shorthand for the default Realm: lookups and write transactions without holding an instance.
 * Lookups skip objects marked DELETED.
 */
object Rlm {

    /**
     * This is a getter, so each use calls Realm.getDefaultInstance() on the calling thread.
     */
    val realm: Realm get() = Realm.getDefaultInstance()

    /**
     * The object with this id or creation id; throws when there is none.
     */
    fun <T : RealmModel> find(klass: KClass<T>, id: Int?, creationId: String): T = realm.find(klass, id, creationId)

    /**
     * Same lookup as find, but gives null instead of throwing.
     */
    fun <T : RealmModel> maybeFind(klass: KClass<T>, id: Int?, creationId: String): T? = realm.maybeFind(klass, id, creationId)

    /**
     * The object with this creation id, or null.
     */
    fun <T : RealmModel> get(klass: KClass<T>, creationId: String): T? = realm.maybeFind(klass, null, creationId)

    inline fun <reified T : RealmModel> findAll(): List<T> = realm.findAll<T>()

    /**
     * Same as findAll.
     */
    inline fun <reified T : RealmModel> getAll(): List<T> = findAll<T>()

    fun <T> transaction(block: Realm.() -> T): T = withRealmTransaction(false, block)

    /**
     * Runs block inside a write transaction of the default Realm and returns its result; with
     * refresh, the Realm is brought up to date first.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> withRealmTransaction(refresh: Boolean = false, block: Realm.() -> T): T {
        val realm = this.realm
        if (refresh) realm.refresh()
        var result: T? = null
        // executeTransaction runs the block synchronously, so result is set before it is returned.
        // If the block throws, the transaction is cancelled and the exception propagates.
        realm.executeTransaction { result = it.block() }
        // The cast is unchecked, so a null from block comes back as null.
        return result as T
    }

    fun executeTransaction(block: () -> Unit): Unit = realm.executeTransaction { block() }

    /**
     * Lets a transaction function be used as Rlm[Rlm::executeTransaction] { ... }.
     */
    operator fun get(function: KFunction1<() -> Unit, Unit>): (() -> Unit) -> Unit = function
}
