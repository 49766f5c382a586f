/*
 * Builds a game-over overlay in code with the Anko layout DSL: a translucent background that
 * centres a horizontal row. The row holds a score column (a heading, the score text and a replay
 * button) and an award column (the trophy title and its image). displayWithScore writes the
 * results, picks the best ScoreCategory whose thresholds are met, then animates the row in.
 * setReplayListener wires both the button and the whole overlay to one callback. All views are
 * built in init, so the lateinit fields are set before either public method can run.
 */
package com.calrivan.lessons.ui.game.sound.views

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.Font
import com.calrivan.uls.core.util.FontService

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

class GameOverView(
    ctx: Context
) : _RelativeLayout(ctx) {

    lateinit var scoreTextView: TextView
    lateinit var trophyImageView: ImageView
    lateinit var trophyTitleTextView: TextView
    /**
     * Kept as a field so displayWithScore can animate the whole row as one unit.
     */
    val containerGroup: LinearLayout
    lateinit var awardContainer: LinearLayout
    lateinit var scoreContainer: LinearLayout
    lateinit var playAgainButton: Button

    init {
        backgroundColorResource = R.color.translucent_white

        containerGroup = this.linearLayout {
            orientation = LinearLayout.HORIZONTAL
            // Anko's padding setters take raw pixels, not dip; only the trophy width below goes
            // through dip().
            padding = 20

            // Score display
            scoreContainer = linearLayout {
                orientation = LinearLayout.VERTICAL
                background = resources.getDrawable(R.drawable.game_over_dialog_bottom_bg)
                gravity = Gravity.CENTER

                val gameText = textView {
                    text = "GAME OVER"
                    typeface = FontService.loadFont(Font.DIMBO, ctx)
                    textSize = 40f
                    gravity = Gravity.CENTER
                    padding = 30
                    textColorResource = R.color.white
                    background = resources.getDrawable(R.drawable.game_over_dialog_top_bg)
                }
                // Replaces the params Anko gave the heading so it stretches across the column and
                // its background fills the width.
                gameText.layoutParams =
                    LinearLayout.LayoutParams(matchParent, wrapContent).also {
                        it.gravity = Gravity.CENTER
                    }

                scoreTextView = textView {
                    // This text is overwritten by displayWithScore before the result is shown.
                    text = "100"
                    typeface = FontService.loadFont(Font.DIMBO, ctx)
                    textColorResource = R.color.white
                    textSize = 30f
                    gravity = Gravity.CENTER
                    padding = 30
                    // Set after padding, so only the top becomes 50 and the other sides keep 30.
                    topPadding = 50
                }.also {
                    it.layoutParams =
                        LinearLayout.LayoutParams(wrapContent, matchParent).also {
                            it.gravity = Gravity.CENTER
                        }
                }
                playAgainButton = button {
                    text = "PLAY AGAIN"
                    typeface = FontService.loadFont(Font.DIMBO, ctx)
                    textSize = 30f
                    backgroundResource = R.drawable.game_action_button
                    textColorResource = R.color.white
                    padding = 20
                    // Must come after padding = 20 so it clears just the bottom edge.
                    bottomPadding = 0
                }.also {
                    it.layoutParams =
                        LinearLayout.LayoutParams(wrapContent, wrapContent).also {
                            it.gravity = Gravity.CENTER
                            it.setMargins(0, 0, 0, 20)
                        }
                }
            }.also {
                it.layoutParams =
                    LinearLayout.LayoutParams(wrapContent, wrapContent)
            }

            // Award display
            awardContainer = linearLayout {
                leftPadding = 60
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER

                trophyTitleTextView = textView {
                    // Replaced with the chosen category's title in displayWithScore.
                    text = "Wood Award"
                    typeface = FontService.loadFont(Font.DIMBO, ctx)
                    setTextSize(40f)
                    gravity = Gravity.CENTER
                    padding = 10
                    textColorResource = com.calrivan.uls.core.R.color.black
                }.also {
                    it.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                }
                trophyImageView = imageView {
                    scaleType = ScaleType.FIT_CENTER
                    this.adjustViewBounds = true
                    setImageResource(R.drawable.game_trophy_wood)
                }.also {
                    it.layoutParams = LinearLayout.LayoutParams(dip(150), wrapContent)
                }
            }.also {
                it.layoutParams =
                    LinearLayout.LayoutParams(wrapContent, wrapContent).also {
                        it.gravity = Gravity.CENTER
                    }
            }
        }.also {
            it.layoutParams =
                RelativeLayout.LayoutParams(wrapContent, wrapContent).also {
                    gravity = Gravity.CENTER
                    // Centres the row in the overlay both horizontally and vertically.
                    it.addRule(CENTER_IN_PARENT)
                }
        }
    }

    /**
     * Fills in the results and starts the entry animation; call it only once the overlay is ready
     * to be shown.
     */
    fun displayWithScore(score: Int, maxSoundGroup: Int) {
        scoreTextView.text = "Sounds!: ${maxSoundGroup}\nCorrect Answers: ${score}"

        // last returns the final match in list order, so with ascending thresholds it yields the
        // highest tier where both minimums hold. For example, score 35 with maxSoundGroup 3 passes
        // Wood and Bronze (15, 2) but fails Silver (needs group 4), giving Bronze. Wood (0, 0)
        // matches any non-negative pair, but negative input matches nothing and last throws.
        val maxCategory =
            ScoreCategory.Companion.categories.last { score >= it.minScore && maxSoundGroup >= it.minGroup }

        trophyTitleTextView.text = maxCategory.title
        trophyImageView.imageResource = maxCategory.image

        // The offset is the overlay's own measured height, which is 0 if it has not been measured
        // yet.
        containerGroup.animateInVertically(-measuredHeight.toFloat()).apply {
            duration = 400
            startDelay = 200
        }
    }

    /**
     * Tapping anywhere on the overlay or on the button runs the same lambda; calling this again
     * replaces both earlier listeners.
     */
    fun setReplayListener(lambda: () -> Unit) {
        setOnClickListener { lambda() }
        playAgainButton.setOnClickListener { lambda() }
    }
}
