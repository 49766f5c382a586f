/*
 * Lists the selectable font asset files and keeps the current choice in the lateinit Font.font,
 * saved under "Font" in the "FontPrefs" preferences. load or store must run before font is read.
 */
package com.calrivan.uls.core.util

import android.content.Context
import android.content.SharedPreferences

enum class Font(val fontName: String) {
    PRINT("sassoonjdprint.ttf"), PRECURSIVE("sassoonjdprecursive.ttf"), DIMBO("dimbo_regular.ttf");

    companion object {
        lateinit var font: Font

        fun prefs(context: Context) : SharedPreferences {
            return context.getSharedPreferences("FontPrefs", Context.MODE_PRIVATE)
        }

        fun load(context: Context) : Font {
            val stringValue = prefs(context).getString("Font", "PRECURSIVE")
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            font = valueOf(stringValue)
            return font
        }

        fun store(font: Font, context: Context) {
            Font.font = font
            prefs(context).edit().putString("Font", font.name).commit()
        }
    }
}
