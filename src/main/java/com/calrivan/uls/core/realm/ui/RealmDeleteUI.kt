package com.calrivan.uls.core.realm.ui

import com.calrivan.uls.core.realm.Rlm
import com.calrivan.uls.core.realm.SyncManager
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.generic.DeleteUI

interface RealmDeleteUI: DeleteUI {
    val syncObject: RealmDeletableSyncObject

    /**
     * Uses syncObject by default. Override to add custom delete sync object.
     */
    val deleteSyncObject: RealmDeletableSyncObject
        get() = syncObject

    /**
     * Delete menu option. Replace if a different delete function is needed.
     */
    val NavigationFragment.deleteMenuOption: MenuOption?
        get() = createDeleteMenuOption { deleteComplete ->
            Rlm [Rlm::executeTransaction] { deleteSyncObject.syncDelete() }
            // Set after the transaction so the sync sees the delete once it has been written.
            SyncManager.markSyncNeeded()
            // Reports completion with null once the delete and the sync flag are done.
            deleteComplete(null)
        }
}
