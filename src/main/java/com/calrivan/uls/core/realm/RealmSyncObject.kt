package com.calrivan.uls.core.realm

import android.util.Log
import com.calrivan.uls.core.data.common.SyncObjectI
import com.calrivan.uls.core.realm.ui.RealmDeletableSyncObject
import io.realm.RealmModel
import io.realm.RealmObject
import org.threeten.bp.Instant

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
