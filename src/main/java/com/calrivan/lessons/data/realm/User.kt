/*
 * Declares a Realm-synced user record whose primary key is a random UUID string, and whose update
 * date and sync status start as the current instant and CREATED.
 */
package com.calrivan.lessons.data.realm

import com.calrivan.uls.core.realm.RealmSyncObject
import com.calrivan.uls.core.realm.SyncStatus
import com.calrivan.uls.core.realm.isoFormatted

import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

import java.util.UUID

import org.threeten.bp.Instant

class User: RealmSyncObject {
    /**
     * Both instant properties always read as empty strings and ignore writes.
     */
    override var _creationInstant: String
        get() = ""
        set(value) {}
    override var _updateInstant: String
        get() = ""
        set(value) {}

    @Index
    override var id: Int? = null
    override var shouldSync: Boolean = false

    @PrimaryKey
    override var creationId: String = UUID.randomUUID().toString()
    override var _updateDate: String = Instant.now().isoFormatted
    override var _syncStatus: String = SyncStatus.CREATED.name

}
