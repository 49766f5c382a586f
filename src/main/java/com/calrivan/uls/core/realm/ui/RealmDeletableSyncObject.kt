/*
 * Merges RealmSyncObject and Deletable so one object can be both synced and deleted.
 */
package com.calrivan.uls.core.realm.ui

import com.calrivan.uls.core.data.common.Deletable
import com.calrivan.uls.core.realm.RealmSyncObject

interface RealmDeletableSyncObject: RealmSyncObject, Deletable
