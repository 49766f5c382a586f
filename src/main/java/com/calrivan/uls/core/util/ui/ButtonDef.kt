/*
 * Describes a button by title, callback, visibility flag and styling hook.
 */
package com.calrivan.uls.core.util.ui

import android.widget.Button

data class ButtonDef(val title: String, val event: ()->Unit, var visible: Boolean = true, val customise: (button: Button) -> Unit = { } )
