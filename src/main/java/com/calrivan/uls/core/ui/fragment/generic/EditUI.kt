/*
 * Implementers supply showEditFragment and editCards. The default menu option, labelled editTitle,
 * calls editEntity, which delegates to showEditFragment.
 */
package com.calrivan.uls.core.ui.fragment.generic

import android.view.MenuItem
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.NavigationFragment

/**
 * Interface providing edit functionality
 */
interface EditUI {
    val editTitle: String get() = "Edit"
    fun NavigationFragment.createMenuOption(): MenuOption = MenuOption(editTitle, MenuItem.SHOW_AS_ACTION_NEVER, action = { editEntity() })
    fun NavigationFragment.editEntity() = showEditFragment()
    fun NavigationFragment.showEditFragment()
    /**
     * The default is never null, but the nullable type lets an implementer return null.
     */
    fun NavigationFragment.getEditMenuOption(): MenuOption? = createMenuOption()
    val editCards: List<Card<out CardHolder>>
}
