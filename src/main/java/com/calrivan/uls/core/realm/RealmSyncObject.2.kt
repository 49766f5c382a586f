package com.calrivan.uls.core.realm

import com.calrivan.uls.core.delegates.InstantDelegate
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter
import kotlin.reflect.KMutableProperty1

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
