/*
 * Wraps GameOverView in an Anko component with no theme override, sized to fill its parent, so the
 * view can be shown on its own.
 */
package com.calrivan.lessons.ui.game.sound.views

import android.widget.RelativeLayout
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent

class GameOverPreview < T > : AnkoComponent < T > {

    override fun createView(ui: AnkoContext< T > ) = with(ui)
    {
        ankoView({ GameOverView(ctx) }, theme = 0) {}.apply {
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
        }
    }
}
