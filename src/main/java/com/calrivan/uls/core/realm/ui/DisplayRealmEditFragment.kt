/*
 * Provides a default edit navigation for EditUI implementers that opens a RealmEditFragment over
 * syncObject with editCards, then refreshes the calling fragment's cards once a save is confirmed.
 */
package com.calrivan.uls.core.realm.ui

import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.EditUI
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment
import com.calrivan.uls.core.util.ui.show

interface DisplayRealmEditFragment : EditUI {
    val syncObject: RealmDeletableSyncObject

    /**
     * Default navigation implementation for DisplayRealmEdit.
     */
    override fun NavigationFragment.showEditFragment(){
        show(
            RealmEditFragment(syncObject, editCards) {
                // Within the lambda, this is the NavigationFragment receiver; the two checks are
                // independent, so a fragment matching both reloads twice.
                if (this is RecyclerFragment) reloadCards()
                if (this is TabContainerFragment) reloadFragmentCards()
            }
        )
    }
}
