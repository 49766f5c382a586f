// Stand-in for the card stack view library's card holder view (com.yuyakaido.android.cardstackview), which is not
// served: one card of a CardStackView, made of the card's own view with an overlay container above it.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class CardContainerView(context: Context) : FrameLayout(context) {

    /** Holds the adapter's view for the card. */
    val contentContainer = FrameLayout(context)

    /** Lies over the card; transparent until a swipe animates it in. */
    val overlayContainer = FrameLayout(context)

    /** The adapter's view shown in this container, or null. */
    val content: View?
        get() = if (contentContainer.childCount > 0) contentContainer.getChildAt(0) else null

    init {
        addView(contentContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        overlayContainer.alpha = 0f
    }

    /** Puts the card back where a stack card rests: no move, no turn, overlay hidden. */
    fun reset() {
        animate().cancel()
        translationX = 0f
        translationY = 0f
        rotation = 0f
        scaleX = 1f
        scaleY = 1f
        overlayContainer.alpha = 0f
    }
}
