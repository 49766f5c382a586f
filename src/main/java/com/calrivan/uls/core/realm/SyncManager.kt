/*
 * Reconciles local Realm records with a remote source, where a record counts as unsynced while its
 * _syncStatus is CREATED, DELETED or UPDATED. init must run first, since it loads the preferences,
 * the synced classes and the app version that later calls read. sync runs the API request, passes
 * each result to the store callback, then on the handler's looper refreshes Realm, deletes
 * orphaned school children and recomputes the stored syncNeeded flag. Callers that arrive during a
 * sync share one observable, and currentSync is cleared on success or error so the next call
 * starts a new one.
 */
package com.calrivan.uls.core.realm

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calrivan.uls.core.data.sync.SyncThreadHandler
import com.calrivan.uls.core.util.getAppVersionCode
import io.realm.Realm
import io.realm.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import org.threeten.bp.Instant
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object SyncManager {

    lateinit var sPrefs: SharedPreferences
    lateinit var syncKlasses: List<KClass<out RealmSyncObject>>
    var appVersion: Int = 0
    val handler = SyncThreadHandler("SYNC_HANDLER")

    fun init(context: Context, klasses: List<KClass<out RealmSyncObject>>) {
        sPrefs = context.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE)
        syncKlasses = klasses
        appVersion = context.getAppVersionCode()

        // Recomputed from the database at startup, so a stale stored flag is overwritten; this
        // depends on syncKlasses being set just above.
        syncNeeded = unsyncedObjectsExist()
    }

    var currentSync: Observable<Unit>? = null

    // Returns the sync already in flight, if any, instead of starting a new one
    fun <T> sync( apiRequest: Observable<T>,  storeSync: (T) -> Observable.OnSubscribe<Unit>): Observable<Unit> {
        if (currentSync != null) return currentSync!!

        currentSync = syncWithObservable(apiRequest, storeSync)
        return currentSync!!
    }

    fun <T> syncWithObservable(obs: Observable<T>, storeSync: (T) -> Observable.OnSubscribe<Unit>): Observable<Unit> {
        return obs
                .flatMap { Observable.create(storeSync(it)) }
                .map {
                    // Refreshes so this Realm instance sees the rows the store callback wrote
                    // before orphans are found and counted.
                    Realm.getDefaultInstance().refresh()
                    // Orphans are deleted before the count, so deleted orphans cannot keep
                    // syncNeeded true.
                    killOrphans()
                    syncNeeded = unsyncedObjectsExist()
                    if (syncNeeded) recoverUnsyncedChildren()
                    currentSync = null
                }
                .doOnError { currentSync = null }
                .subscribeOn(AndroidSchedulers.from(handler.looper))
                .observeOn(AndroidSchedulers.mainThread())
                .single()
                .share()
    }

    val needsToSync: Boolean get() = syncNeeded
    /**
     * Reads true when nothing has been stored yet, so a fresh install reports a needed sync;
     * commit writes synchronously.
     */
    var syncNeeded: Boolean
        get() = sPrefs.getBoolean("syncNeeded", true)
        set(value) {
            sPrefs.edit().putBoolean("syncNeeded", value).commit()
        }

    fun markSyncNeeded() {
        syncNeeded = true
    }

    private fun unsyncedObjectsExist(): Boolean {
        val realm = Realm.getDefaultInstance()

        syncKlasses.forEach { kc ->
            val items = realm.where(kc.java).`in`("_syncStatus", arrayOf("CREATED", "DELETED", "UPDATED")).count()
            // Returns at the first class that has any unsynced row.
            if (items > 0) return true
        }

        return false
    }

    private fun recoverUnsyncedChildren() {
        val realm = Realm.getDefaultInstance()

        // Stamps each school that owns an unsynced child so the school is treated as changed;
        // distinct stamps schools that compare equal only once.
        realm.executeTransaction {
            val childrenToRecover = ArrayList<SyncSchool>()

            syncKlasses.forEach { kc ->
                realm.where(kc.java).`in`("_syncStatus", arrayOf("CREATED", "DELETED", "UPDATED")).findAll().let{
                    val schoolFiltered = it.filterIsInstance<SchoolSyncChild>()
                    val changedSchools = schoolFiltered
                            .mapNotNull { it.syncSchool }
                    childrenToRecover += changedSchools
                }
            }

            childrenToRecover.distinct().forEach { school ->
                school.childUpdateInstant = Instant.now()
                school.markChildUpdated()
            }
        }
    }

    // Deletes unsynced school children that no longer belong to a school
    fun killOrphans() {
        val realm = Realm.getDefaultInstance()

        realm.executeTransaction {
            syncKlasses.filter { it.isSubclassOf(SchoolSyncChild::class) }.forEach { kc ->
                realm.where(kc.java).`in`("_syncStatus", arrayOf("CREATED", "DELETED", "UPDATED")).findAll().let{
                    val schoolFiltered = it.filterIsInstance<SchoolSyncChild>()
                    val orphans = schoolFiltered.filter{ it.syncSchool == null }

                    orphans.forEach {
                        Log.d("SYNC", "object to delete " + it.toString())

                    }
                    orphans.forEach{ deleteChildren(it) }
                }
            }
        }
    }

    /**
     * Deletes depth first, removing descendants before their parent, and must run inside an open
     * transaction such as the one killOrphans opens.
     */
    private fun deleteChildren(syncObject: RealmSyncObject) {
        syncObject.getChildrenForDelete()?.forEach { deleteChildren(it) }
        RealmObject.deleteFromRealm(syncObject)
    }
}
