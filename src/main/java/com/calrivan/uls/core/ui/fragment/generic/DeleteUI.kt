/*
 * Adds a confirmed delete flow to fragments that implement this interface. The menu option only
 * opens a confirmation dialog. Confirming runs the caller's performDelete and hands it a
 * completion callback. Passing null to that callback pops the fragment, and passing a DeleteError
 * shows a "Cannot Delete" alert instead.
 */
package com.calrivan.uls.core.ui.fragment.generic

import android.view.MenuItem
import com.calrivan.uls.core.data.common.DeleteError
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pop
import org.jetbrains.anko.alert

/**
 * Interface providing delete functionality
 */
interface DeleteUI {
    val title: String
    val deleteTitle: String
        get() = title

    fun NavigationFragment.createDeleteMenuOption(
        performDelete: ((DeleteError?) -> Unit) -> Unit
    ) = MenuOption("Delete", MenuItem.SHOW_AS_ACTION_NEVER, action = { showDeleteConfirmation(performDelete) }
    )

    fun NavigationFragment.showDeleteConfirmation(performDelete: ((DeleteError?) -> Unit) -> Unit) {
        // The activity must be attached here, otherwise activity!! throws. The name in the message
        // comes from deleteTitle, which falls back to title.
        activity!!.alert("You are about to delete this ${deleteTitle}, are you sure?", "Confirm Delete"
        ) {
            positiveButton("Confirm") {
                tryToDelete(performDelete)
            }
            negativeButton("Cancel") { }
        }.show()
    }

    // Shows the error if the delete failed, otherwise navigates back
    fun NavigationFragment.tryToDelete(performDelete: ((DeleteError?) -> Unit) -> Unit) {
        performDelete { deleteError ->
            deleteError?.let { alertDeleteError(it) }
                ?: pop()
        }
    }
}

fun NavigationFragment.alertDeleteError(deleteError: DeleteError) {
    // The message joins entityName and description after "This ", separated by spaces.
    activity!!.alert("This ${deleteError.entityName} ${deleteError.description}", "Cannot Delete"
    ) {
        positiveButton("OK") { }
    }.show()
}
