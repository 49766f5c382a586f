// Stand-in for Realm's RealmQuery and Case (io.realm), because Realm cannot run on the JVM here.
// Conditions name fields as the model classes declare them (superclass fields included); a dotted
// name such as "question.id" follows a link field. Conditions are ANDed; or() starts a new
// alternative, so a.or().b.c matches a OR (b AND c), as in Realm; beginGroup() and endGroup()
// bracket conditions that count as one.
package io.realm

enum class Case { SENSITIVE, INSENSITIVE }

class RealmQuery<E> internal constructor(private val clazz: Class<E>) {

    private var alternatives = mutableListOf(mutableListOf<(Any) -> Boolean>())
    private val enclosing = mutableListOf<MutableList<MutableList<(Any) -> Boolean>>>()
    private var sortField: String? = null

    private fun where(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)  // an unknown field fails when the condition is added
        alternatives.last() += { obj ->
            val value = RealmStore.valueAt(obj, fieldName)
            value !== RealmStore.NoLink && test(value)
        }
        return this
    }

    /**
     * A field of another type just never matches here, while Realm throws IllegalArgumentException
     * for the type mismatch.
     */
    fun equalTo(fieldName: String, value: String?, casing: Case = Case.SENSITIVE) = where(fieldName) {
        if (casing == Case.INSENSITIVE && it is String && value != null) it.equals(value, ignoreCase = true)
        else it == value
    }

    fun equalTo(fieldName: String, value: Int?) = where(fieldName) { sameValue(it, value) }

    fun equalTo(fieldName: String, value: Boolean?) = where(fieldName) { it == value }

    fun notEqualTo(fieldName: String, value: String?) = where(fieldName) { it != value }

    fun greaterThan(fieldName: String, value: Int) = where(fieldName) { it is Number && it.toLong() > value }

    /**
     * An empty array matches nothing here; Realm throws IllegalArgumentException for it.
     */
    fun `in`(fieldName: String, values: Array<out String?>) = where(fieldName) { it in values }

    fun or(): RealmQuery<E> {
        alternatives += mutableListOf<(Any) -> Boolean>()
        return this
    }

    fun beginGroup(): RealmQuery<E> {
        enclosing += alternatives
        alternatives = mutableListOf(mutableListOf())
        return this
    }

    fun endGroup(): RealmQuery<E> {
        val group = alternatives
        alternatives = enclosing.removeAt(enclosing.lastIndex)
        alternatives.last() += { obj -> group.any { conditions -> conditions.all { it(obj) } } }
        return this
    }

    /** Orders the results ascending by the field, nulls first. */
    fun sort(fieldName: String): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        sortField = fieldName
        return this
    }

    fun count(): Long = matches().size.toLong()

    fun findAll(): RealmResults<E> = RealmResults(matches())

    fun findFirst(): E? = matches().firstOrNull()

    private fun matches(): List<E> {
        val found = RealmStore.objectsOf(clazz).filter { obj -> alternatives.any { conditions -> conditions.all { it(obj as Any) } } }
        val field = sortField ?: return found
        val key = { obj: E -> RealmStore.valueAt(obj as Any, field).takeIf { it !== RealmStore.NoLink } as Comparable<*>? }
        return found.sortedWith(Comparator { a, b -> compareValues(key(a), key(b)) })
    }

    private fun sameValue(stored: Any?, value: Number?): Boolean =
        if (stored is Number && value != null) stored.toLong() == value.toLong() else stored == value
}
