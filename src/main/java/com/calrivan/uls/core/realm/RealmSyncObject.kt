package com.calrivan.uls.core.realm

import android.util.Log
import com.calrivan.uls.core.data.common.SyncObjectI
import com.calrivan.uls.core.realm.ui.RealmDeletableSyncObject
import io.realm.RealmModel
import com.calrivan.uls.core.delegates.InstantDelegate
import io.realm.RealmObject
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter
import kotlin.reflect.KMutableProperty1

interface RealmSyncObject
    : RealmModel, SyncObjectI
{
    override var id: Int?

    var creationId: String

    /**
     * @property _creationInstant - Creation instant, stored as a String.
     */
    var _creationInstant: String

    var _updateInstant: String

    var shouldSync: Boolean

    override val syncNeeded: Boolean
        get()  {
            // Any status other than UNCHANGED, including CREATED and DELETED, counts as pending.
            val needed = syncStatus != SyncStatus.UNCHANGED
            if (needed) Log.d("SYNC", "Sync Needed because $syncStatus")
            return needed
        }

    /**
     * Backer string to store the SyncStatus enum
     */
    var _syncStatus: String

    var _updateDate: String

    /**
     * Determine whether RealmSyncObject has been deleted
     * @return True if marked Deleted OR has already been deleted
     */
    fun getHasBeenDeleted(): Boolean {
        // A row removed outright is no longer valid, so invalidity is treated the same as a
        // DELETED mark.
        return !RealmObject.isValid(this) || syncStatus == SyncStatus.DELETED
    }

    fun getChildrenForDelete(): List<RealmDeletableSyncObject>? {
        return null
    }

    fun getCustomSyncKey(): String? {
        return null
    }

    /**
     * The SyncStatus, stored by name in [_syncStatus].
     *
     * @return the SyncStatus corresponding to the string-stored SyncStatus
     */
    var syncStatus: SyncStatus
        get() = SyncStatus.valueOf(_syncStatus)
        set(syncStatus) {
            this._syncStatus = syncStatus.toString()
        }

    /**
     * Mark this object as updated and Sync is required
     */
    fun markUpdated() {
        updateInstant = Instant.now()
        // CREATED stays CREATED because the server has not seen the object yet; DELETED must not
        // be revived by a later edit.
        if (syncStatus != SyncStatus.CREATED && syncStatus != SyncStatus.DELETED) {
            syncStatus = SyncStatus.UPDATED
        }
        SyncManager.markSyncNeeded()
    }

    /**
     * Mark this object as deleted, or remove it directly if it was never synced
     */
    fun syncDelete() {
        updateInstant = Instant.now()
        // Children are deleted first so none remain pointing at a parent removed below.
        getChildrenForDelete()?.forEach { child ->
            child.syncDelete()
        }
        // Without an id the object was never synced, so there is nothing to tell the server and it
        // is removed at once.
        if (id == null) RealmObject.deleteFromRealm(this)
        else syncStatus = SyncStatus.DELETED
        SyncManager.markSyncNeeded()
    }

}

/**
 * Marks the object updated after func runs, even if func changed nothing.
 */
fun <T : RealmSyncObject> T.edit(func: (T) -> Unit): T {
    func(this)
    markUpdated()
    return this
}

fun <R : RealmSyncObject, T> R.updateProperty(
  property: KMutableProperty1<R, T>,
  value: T
) {
  // Skips the set and markUpdated when the value is equal, so unchanged writes don't flag the
  // object for sync.
  if (property.get(this) != value) {
    property.set(this, value)
    this.markUpdated()
  }
}

val Instant.isoFormatted
  get() = DateTimeFormatter.ISO_INSTANT.format(this)

val RealmSyncObject.identity: SyncObjectIdentity
  get() = SyncObjectIdentity(id, creationId)

var RealmSyncObject.creationInstant by InstantDelegate(RealmSyncObject::_creationInstant)

var RealmSyncObject.updateInstant by InstantDelegate(RealmSyncObject::_updateInstant)
