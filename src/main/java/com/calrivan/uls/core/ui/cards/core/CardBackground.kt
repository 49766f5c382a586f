/*
 * Maps a card's position in a group to a factory for its background drawable, rounding only the
 * outer corners with the shared radius and defaulting to white; NONE gives no drawable.
 */
package com.calrivan.uls.core.ui.cards.core

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.calrivan.uls.core.ui.cards.view.Drawables

enum class CardBackground(val createDrawable: (color: Int?) -> Drawable?) {
    TOP({ Drawables.createBGRoundedTop(it ?: Color.WHITE, radius) }),
    MIDDLE({ Drawables.createBGRect(it ?: Color.WHITE) }),
    BOTTOM({ Drawables.createBGRoundedBottom(it ?: Color.WHITE, radius) }),
    TOP_AND_BOTTOM({ Drawables.createBGRounded(it ?: Color.WHITE, radius) }),
    NONE({ null })
}
