@file:JvmName("DeleteUIKt")

package com.calrivan.uls.core.ui.fragment.generic

import com.calrivan.uls.core.data.common.DeleteError
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import org.jetbrains.anko.alert

/**
 * Shows the error as one message, so the description should read as the rest of a sentence after
 * the entity name.
 */
fun NavigationFragment.alertDeleteError(deleteError: DeleteError) {
    activity!!.alert("This ${deleteError.entityName} ${deleteError.description}", "Cannot Delete"
    ) {
        positiveButton("OK") { }
    }.show()
}
