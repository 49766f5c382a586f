/*
 * Caches one Typeface per Font, created from the "fonts/" asset folder on first request and reused
 * after that.
 */
package com.calrivan.uls.core.util

import android.content.Context
import android.graphics.Typeface

object FontService {

    val typeFaces = HashMap<Font, Typeface>()

    fun sassoonFont(context: Context): Typeface {
        // Reads Font.font, so Font.load or Font.store must have run first.
        return loadFont(Font.Companion.font, context)
    }

    fun loadFont(font: Font, context: Context): Typeface {
        if (typeFaces.containsKey(font)) {
            return typeFaces[font]!!
        }

        val tf = Typeface.createFromAsset(context.assets, "fonts/" + font.fontName)
        typeFaces.put(font, tf)
        return tf
    }
}
