// Stand-in for Realm (io.realm.Realm), the mobile object database, which cannot run on the JVM here: its
// native library is built for Android's ABIs only and its models need Realm's bytecode transformer.
// Every instance shares one in-memory store that lives as long as the process, as the instances of the
// default Realm share one file: an object stored through one instance is seen through every other, and
// queries return the stored instances themselves, so a change made to them in a transaction is seen by
// later queries. Only the members the app calls are here.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Instances may be used from any thread here, while Realm throws IllegalStateException when an
 * instance is used on another thread than its own.
 */
class Realm private constructor() {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz)

    /**
     * Runs the transaction inside a write transaction. Write transactions belong to a thread and run
     * one at a time: another thread's transaction waits for this one to end. Changes made before an
     * exception are kept: the stored objects are plain instances, so there is nothing to roll back.
     */
    fun executeTransaction(transaction: Transaction) {
        RealmStore.beginTransaction()
        try {
            transaction.execute(this)
        } finally {
            RealmStore.commitTransaction()
        }
    }

    /** Stores a copy of an unmanaged object (and of the unmanaged objects it links to) and returns it. */
    fun <E : RealmModel> copyToRealm(obj: E): E = RealmStore.copy(obj, update = false)

    /** As copyToRealm, but an object whose @PrimaryKey value is already stored updates the stored one. */
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E = RealmStore.copy(obj, update = true)

    /** The store is shared and always current, so there is nothing to bring up to date. */
    fun refresh() {}

    /** Instances hold nothing of their own, so there is nothing to release. */
    fun close() {}

    companion object {
        /** Stands for the module of every model class in the app. */
        private object DefaultModule

        @Volatile private var defaultConfiguration: RealmConfiguration? = null

        /** Realm loads its native library here; the in-memory store needs nothing. */
        @JvmStatic fun init(context: Context) {}

        @JvmStatic fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        /**
         * This never checks the default configuration; Realm throws when neither init nor
         * setDefaultConfiguration has run.
         */
        @JvmStatic fun getDefaultInstance(): Realm = Realm()

        @JvmStatic fun getDefaultModule(): Any = DefaultModule
    }
}

/** The objects of every Realm instance, by class, and the write-transaction lock. */
internal object RealmStore {

    /** The value of a dotted field path that crosses a null link: no condition on it matches. */
    object NoLink

    private val objects = LinkedHashMap<Class<*>, MutableList<Any>>()
    private val stored: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
    private val deleted: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
    private val fieldsByClass = ConcurrentHashMap<Class<*>, Map<String, Field>>()
    private val writeLock = ReentrantLock()

    private val inTransaction: Boolean get() = writeLock.isHeldByCurrentThread

    fun beginTransaction() {
        check(!inTransaction) { "The Realm is already in a write transaction" }
        writeLock.lock()
    }

    fun commitTransaction() = writeLock.unlock()

    private fun checkInTransaction() = check(inTransaction) { "Cannot modify managed objects outside of a write transaction." }

    /** The stored objects of exactly this class, in the order they were stored. */
    @Suppress("UNCHECKED_CAST")
    fun <E> objectsOf(clazz: Class<E>): List<E> = synchronized(this) { (objects[clazz]?.toList() ?: emptyList()) as List<E> }

    fun isDeleted(obj: Any): Boolean = synchronized(this) { obj in deleted }

    /** The instance fields of a class and its superclasses by name (a subclass's field hides its superclass's). */
    private fun fields(clazz: Class<*>): Map<String, Field> = fieldsByClass.getOrPut(clazz) {
        generateSequence(clazz) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .distinctBy { it.name }
            .onEach { it.isAccessible = true }
            .associateBy { it.name }
    }

    /** The field a (dotted) name ends at, following link fields from the class. */
    fun field(clazz: Class<*>, path: String): Field {
        var owner = clazz
        var field: Field? = null
        for (name in path.split('.')) {
            field = fields(owner)[name] ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${owner.simpleName}'.")
            owner = field.type
        }
        return field!!
    }

    fun valueAt(obj: Any, path: String): Any? {
        var value: Any? = obj
        for (name in path.split('.')) {
            if (value == null) return NoLink
            value = field(value.javaClass, name).get(value)
        }
        return value
    }

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copy(obj: E, update: Boolean): E {
        checkInTransaction()
        return synchronized(this) { copyModel(obj, update, IdentityHashMap()) as E }
    }

    private fun copyModel(obj: Any, update: Boolean, copies: IdentityHashMap<Any, Any>): Any {
        if (obj in stored) return obj
        copies[obj]?.let { return it }
        val clazz = obj.javaClass
        val fields = fields(clazz).values
        // With update false the key is not looked up, so a second object with the same key is
        // stored; Realm's copyToRealm throws instead.
        val key = fields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.takeIf { update }
        val target = key?.let { objects[clazz]?.firstOrNull { key.get(it) == key.get(obj) } }
            ?: clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance().also {
                stored += it
                objects.getOrPut(clazz) { mutableListOf() } += it
            }
        copies[obj] = target
        for (field in fields) field.set(target, copyValue(field.get(obj), update, copies))
        return target
    }

    private fun copyValue(value: Any?, update: Boolean, copies: IdentityHashMap<Any, Any>): Any? = when (value) {
        is RealmModel -> copyModel(value, update, copies)
        is RealmList<*> -> RealmList<Any?>().apply { value.mapTo(this) { copyValue(it, update, copies) } }
        else -> value
    }

    /** Removes a stored object; links to it read as null afterwards and lists drop it, as in Realm. */
    fun delete(obj: Any) {
        checkInTransaction()
        synchronized(this) {
            require(stored.remove(obj)) { "Object not managed by Realm, so it cannot be removed." }
            objects[obj.javaClass]?.removeAll { it === obj }
            deleted += obj
            for (other in stored) for (field in fields(other.javaClass).values) {
                val value = field.get(other)
                @Suppress("UNCHECKED_CAST")
                if (value === obj) field.set(other, null)
                else if (value is RealmList<*>) (value as MutableList<Any?>).removeAll { it === obj }
            }
        }
    }
}
