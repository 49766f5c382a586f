/*
 * Tells a record's owning school, if it has one, whenever that record is updated or deleted.
 */
package com.calrivan.uls.core.realm

import com.calrivan.uls.core.realm.ui.RealmDeletableSyncObject

interface SchoolSyncChild : RealmDeletableSyncObject {
  /**
   * Null by default, so implementers without a school skip notifying one.
   */
  val syncSchool: SyncSchool?
    get() = null

  override fun markUpdated() {
    super.markUpdated()
    syncSchool?.markChildUpdated()
  }

  override fun syncDelete() {
    syncSchool?.markChildUpdated()
    super.syncDelete()
  }
}
