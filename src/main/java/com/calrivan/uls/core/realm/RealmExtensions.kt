/*
 * Realm query helpers that hide soft-deleted records by adding a filter that drops rows whose
 * _syncStatus holds the name of SyncStatus.DELETED. The Raw and InludeDeleted variants and count
 * skip that filter. Most lookups come in reified, Class and KClass forms that build the same
 * query. The maybeFind and find overloads match a record by id or by creationId. transactSave and
 * queryByRelation open the default Realm themselves and leave it open, and the last helpers turn
 * Kotlin property references into Realm field names.
 */
package com.calrivan.uls.core.realm

import android.util.Log
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

val TAG = "RealmExtensions"

fun <T: RealmModel> Iterable<T>.toRealmList(): RealmList<T> = createRealmList(this)

/**
 * Copies elements one at a time into a new unmanaged RealmList, so an empty iterable yields an
 * empty list.
 */
fun <T: RealmModel> createRealmList(list: Iterable<T>): RealmList<T> {
        val realmList = RealmList<T>()
        list.forEach { realmList.add(it) }
        return realmList
}

/**
 * Has no _syncStatus filter, so soft-deleted rows are returned too.
 */
inline fun <reified T : RealmModel>  Realm.findAllRaw() = this.where(T::class.java).findAll()

inline fun <reified T : RealmModel>  Realm.findAll() =
        this.where(T::class.java).notEqualTo("_syncStatus", SyncStatus.DELETED.name).findAll()

/**
 * Returns the query without running it, so callers can add conditions before calling findAll.
 */
inline fun <reified T : RealmModel>  Realm.findAllQuery() =
    this.where(T::class.java).notEqualTo("_syncStatus", SyncStatus.DELETED.name)

fun  Realm.findAll(clazz: Class<out RealmSyncObject>): RealmResults<out RealmSyncObject> {
    return this.where(clazz).notEqualTo("_syncStatus", SyncStatus.DELETED.name).findAll()
}

fun <T: RealmSyncObject>  Realm.findAllInludeDeleted(clazz: Class<T>): RealmResults<T> {
    return this.where(clazz).findAll()
}

/**
 * Gives the first non-deleted row in result order, or null when there is none.
 */
inline fun <reified T : RealmModel> Realm.findOne() =
    this.where(T::class.java).notEqualTo("_syncStatus", SyncStatus.DELETED.name).findAll().firstOrNull()

/**
 * findFirst gives null when no non-deleted row has this id.
 */
inline fun <reified T : RealmModel> Realm.find(id: Int) =
    this.where(T::class.java)
            .equalTo("id", id)
            .notEqualTo("_syncStatus", SyncStatus.DELETED.name)
            .findFirst()

fun Realm.find(clazz: Class<out RealmSyncObject>, id: Int): RealmSyncObject? {
    return this.where(clazz)
            .equalTo("id", id)
            .notEqualTo("_syncStatus", SyncStatus.DELETED.name)
            .findFirst()
}

fun Realm.find(klass: KClass<out RealmSyncObject>, id: Int): RealmSyncObject? {
    return this.where(klass.java)
        .equalTo("id", id)
        .notEqualTo("_syncStatus", SyncStatus.DELETED.name)
        .findFirst()
}

fun <T: RealmModel> T.transactSave(): T {
    Realm.getDefaultInstance().also { realm ->
        var item: T? = null
        realm.executeTransaction { item = realm.copyToRealm(this) }
        // The instance stays open, as the returned managed object belongs to it.
        return item!!
    }
}

/**
 * The group makes the query read (id OR creationId) AND not deleted. For example, with id 5 a row
 * whose id is null but whose creationId matches is still found.
 */
inline fun <reified R: RealmModel> Realm.maybeFind(id: Int?, creationId: String?, includeDeleted: Boolean = false): R? {
    val query = where(R::class.java)
    if (id != null) query.beginGroup().equalTo("id", id).or().equalTo("creationId", creationId).endGroup()
    else query.equalTo("creationId", creationId)
    if (!includeDeleted) query.notEqualTo("_syncStatus", SyncStatus.DELETED.name)
    return query.findAll().firstOrNull()
}

fun <R> Realm.maybeFind(klass: KClass<R>, id: Int?, creationId: String, includeDeleted: Boolean = false): R?
    where R: RealmModel
{
    val query = where(klass.java)
    if (id != null) query.beginGroup().equalTo("id", id).or().equalTo("creationId", creationId).endGroup()
    else query.equalTo("creationId", creationId)
    if (!includeDeleted) query.notEqualTo("_syncStatus", SyncStatus.DELETED.name)
    return query.findAll().firstOrNull()
}

inline fun <reified R: RealmModel> Realm.find(id: Int?, creationId: String): R = find(R::class, id, creationId)

/**
 * Unlike maybeFind, this crashes through !! when nothing matches, after logging the class.
 */
fun <R> Realm.find(klass: KClass<R>, id: Int?, creationId: String): R
        where R: RealmModel
{
    val query = where(klass.java)
    val found = (if (id != null) query.beginGroup().equalTo("id", id).or().equalTo("creationId", creationId).endGroup()
    else query.equalTo("creationId", creationId))
    .notEqualTo("_syncStatus", SyncStatus.DELETED.name)
    .findFirst()
    // Logged before the !! so the class name reaches logcat ahead of the NullPointerException.
    if (found == null) Log.d("REALM", "Null: ${klass.java}")
    return found!!
}

/**
 * Counts every row of T, deleted ones included.
 */
inline fun <reified T : RealmModel> Realm.count(): Int {
    return this.where(T::class.java).count().toInt()
}

/**
 * Matches T rows whose property links to this object, by the linked id when set and otherwise by
 * creationId.
 */
inline fun <reified T : RealmModel, R : RealmModel?>
        RealmSyncObject.queryByRelation(property: KProperty1<T, R?>, includeDeleted: Boolean = false): RealmQuery<T>
{
    val query = Realm.getDefaultInstance().where(T::class.java).run {
            // id!! is needed because id is a mutable property, so Kotlin cannot smart-cast it
            // after the null check.
            if (id != null) equalTo("${property.name}.id", id!!)
            else equalTo("${property.name}.creationId", creationId)
        }
    if (includeDeleted) return query
    return query.notEqualTo("_syncStatus", SyncStatus.DELETED.name)
}

private fun <T : RealmModel> RealmQuery<T>.hasNoResults() = this.count().toInt() == 0
private fun <T : RealmModel> RealmQuery<T>.getCount() = this.count().toInt()

/**
 * Each read opens another reference to the default Realm, and the getter never closes it.
 */
val NavigationFragment.realm: Realm get() =  Realm.getDefaultInstance()

/**
 * Sorts ascending by the property's name, so that name must match the Realm field name.
 */
fun <E : RealmModel> RealmQuery<E>.findSorted(field: KProperty1<E, Any?>): RealmResults<E> {
    return sort(field.name).findAll()
}

/**
 * Matches case-insensitively, so the stored value "Abc" matches the value "abc".
 */
fun <E: RealmModel> RealmQuery<E>.stringEqual(kMutableProperty1: KMutableProperty1<E, String>, value: String): RealmQuery<E> =
        this.equalTo(kMutableProperty1.name, value, Case.INSENSITIVE)

fun <E: RealmModel> RealmQuery<E>.booleanEqual(kMutableProperty1: KMutableProperty1<E, Boolean>, value: Boolean): RealmQuery<E> =
        this.equalTo(kMutableProperty1.name, value)
