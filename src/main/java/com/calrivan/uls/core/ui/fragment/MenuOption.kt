/*
 * Describes one toolbar menu entry: its title, show-as-action mode, optional styling hook and
 * click handler.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.view.MenuItem

data class MenuOption(
        val title: String,
        val type: Int = MenuItem.SHOW_AS_ACTION_NEVER,
        val customisation: (MenuItem, Context) -> Unit = { _, _ -> },
        val action: (MenuItem) -> Unit)
