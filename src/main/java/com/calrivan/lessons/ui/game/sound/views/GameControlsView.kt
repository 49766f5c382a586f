/*
 * Builds an in-game overlay in code with Anko: a score label at top left, a pause/continue button
 * at top right, and five heart icons chained leftward from that button. Callers push state in
 * through setScore and setRemainingLives. setPauseListener registers a click callback that flips
 * the shared paused flag, passes the new value to the listener, then swaps the button image.
 */
package com.calrivan.lessons.ui.game.sound.views

import android.content.Context
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.Font
import com.calrivan.uls.core.util.FontService
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.margin
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

class GameControlsView(ctx: Context) : _RelativeLayout(ctx) {

    var paused = false
    val scoreLabel: TextView
    val pauseButton: ImageButton
    val livesViews: List<ImageView>

    init {
        scoreLabel = textView{
            typeface = FontService.loadFont(Font.DIMBO, ctx)
            textSize = 40f
            textColorResource = com.calrivan.uls.core.R.color.black
        }.lparams {
            alignParentTop()
            alignParentLeft()
            margin = 20
        }

        pauseButton = imageButton {
            // The hearts are placed with leftOf, which refers to this button by id, so it needs a
            // real id.
            generateID()
            scaleType = ImageView.ScaleType.FIT_CENTER
            backgroundColorResource = R.color.clear
            imageResource = R.drawable.game_pause_button
        }.lparams(dip(60), dip(60)) {
            alignParentTop()
            alignParentRight()
            margin = 20
        }

        // This local list shadows the property and is assigned to it once the loop ends, so that
        // the val is set exactly once.
        val livesViews = mutableListOf<ImageView>()
        for (i in 0 until 5) {
            imageView {
                generateID()
                imageResource = R.drawable.game_heart_red
            }.lparams (dip(40), dip(40)) {
                margin = 5
                topMargin = 35
                alignParentTop()
                // Each heart sits left of the previous one; the first sits left of the pause button.
                leftOf(livesViews.lastOrNull() ?: pauseButton)
            }.apply { livesViews.add(this) }
        }
        this.livesViews = livesViews
    }

    fun setScore(score: Int) {
        scoreLabel.text = "SCORE: $score"
    }

    fun setPauseListener(listener: (Boolean) -> Unit) {
        // paused is read when the lambda runs, so after a click that pauses, the continue image is
        // shown.
        val renderButton = { pauseButton.setImageResource(if (paused) R.drawable.game_continue_button else R.drawable.game_pause_button) }

        pauseButton.setOnClickListener {
            paused = !paused
            listener(paused)

            renderButton()
        }
    }

    fun setRemainingLives(numLives: Int) {
        // Hearts were added right to left, so reversing puts the leftmost first. For example, with
        // numLives = 3 the three leftmost hearts stay visible and the two beside the pause button
        // are hidden. Values of 5 or more show all five hearts, and 0 or less hides them all.
        livesViews.reversed().forEachIndexed { index, view ->
            view.visibility = if (index < numLives) View.VISIBLE else View.GONE
        }
    }
}

fun View.generateID() {
    id = ViewCompat.generateViewId()
}
