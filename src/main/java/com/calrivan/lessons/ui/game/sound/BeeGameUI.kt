/*
 * Builds and runs a listening game in which bees carrying answers fly across the screen.
 * createView stacks the background, controls, a start screen and a hidden game-over view in one
 * RelativeLayout. Tapping the start screen brings in the sand and dirt, then calls startGame,
 * which creates a fresh BeeGame and starts two self-rescheduling loops: one sends bees and one
 * replays the current question's audio. Tapping a bee checks its question against the question
 * manager, then scores it and speeds the game up, or splats it. The bees list, the running
 * animators and currentGame are shared by all handlers, and updateScores ends the game once lives
 * reach zero.
 */
package com.calrivan.lessons.ui.game.sound

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrivan.lessons.ui.game.bee.Bee
import com.calrivan.lessons.ui.game.sound.logic.BeeGame
import com.calrivan.lessons.ui.game.sound.views.GameControlsView
import com.calrivan.lessons.ui.game.sound.views.GameOverView
import com.calrivan.lessons.ui.game.sound.views.SoundGameBackground
import com.calrivan.lessons.ui.game.sound.views.StartGameView
import com.calrivan.lessons.utils.ViewWorkarounds
import com.calrivan.lessons.utils.transX
import com.calrivan.lessons.utils.transY
import com.calrivan.teachphonics.teachers.R as Res
import com.calrivan.uls.core.util.delay

import java.util.Timer

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko._RelativeLayout

/**
 * T is only the Anko owner type. config supplies the title, the bee layout, the question manager
 * and the base durations that correctAnswer measures its speed-ups against.
 */
class BeeGameUI<T>(val config: BeeGameConfig) : AnkoComponent<T> {

    val debug = false

    /**
     * This is null before the first start and after endGame, so the `?.` uses in the loops and the
     * scoring do nothing between games.
     */
    var currentGame: BeeGame? = null
    lateinit var rootLayout: RelativeLayout
    lateinit var gameControls: GameControlsView
    lateinit var gameBackground: SoundGameBackground
    lateinit var gameOverView: GameOverView
    var currentSoundDebugView: TextView? = null
    var familiarityScoreDebugView: TextView? = null

    /**
     * Newest bee is first, because sendNewBee inserts at index 0. correctAnswer scans this list
     * for matching bees, and endGame empties it.
     */
    var bees: MutableList<Bee> = mutableListOf()
    /**
     * Running path animators are kept here so pause and resume reach all of them; each one removes
     * itself when it ends.
     */
    var animations: MutableList<ValueAnimator> = mutableListOf()
    /**
     * Valid only after createView has set rootLayout.
     */
    val ctx: Context
        get() = rootLayout.context!!
    val timer: Timer = Timer()

    /**
     * Children are added in this order, so each later view is drawn above the earlier ones and the
     * game-over view sits on top.
     */
    override fun createView(ui: AnkoContext<T>) = with(ui) {
        relativeLayout {
            rootLayout = this
            renderBackground()
            renderControls()
            renderStartScreen()
            renderGameOverView()
        }.apply {
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent).apply {
                margin = 0
                centerInParent()
            }
        }
    }

    /**
     * Replay goes straight to startGame without the start screen. The view starts gone and
     * transparent until endGame fades it in.
     */
    private fun _RelativeLayout.renderGameOverView() {
        gameOverView = ankoView({ GameOverView(it) }, 0) {
            setReplayListener {
                startGame()
            }
        }.lparams(matchParent, matchParent) {
            centerInParent()
        }
        gameOverView.visibility = View.GONE
        gameOverView.alpha = 0f
    }

    private fun _RelativeLayout.renderBackground() {
        // The inflated layout's root must be a SoundGameBackground, or the cast throws
        // ClassCastException.
        gameBackground = view<RelativeLayout>(
            layoutResource = Res.layout.background_sound_game,
            attachToRoot = false
        ) {
        }.lparams(matchParent, matchParent) {

        } as SoundGameBackground

        // These stay hidden until the start tap calls bringInSandAndDirt.
        gameBackground.dirt.visibility = View.INVISIBLE
        gameBackground.sand.visibility = View.INVISIBLE
    }

    private fun _RelativeLayout.renderStartScreen() {
        ankoView({ StartGameView(config.title, it) }, 0) {
            setOnClickListener {
                // Disabling clicks stops a second tap during the 1500 ms wait from starting a
                // second game.
                it.isClickable = false
                animateViewsOut()
                delay(1500) {
                    gameBackground.bringInSandAndDirt {
                        // The controls were created at alpha 0 in renderControls, so alphaBy(1f)
                        // brings them to full opacity.
                        gameControls.animate().alphaBy(1f)
                        startGame()
                        rootLayout.removeView(this)
                    }
                }
            }
            animateViewsIn()
        }.lparams(matchParent, matchParent) {
            centerInParent()
        }
    }

    private fun _RelativeLayout.renderControls() {
        gameControls = ankoView({ GameControlsView(it) }, 0) {
            alpha = 0f

            // Animator pause and resume exist only from API 19 (KitKat). On older devices the
            // pause button is hidden instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setPauseListener { isPaused ->
                    if (isPaused) {
                        gameBackground.pauseAnim()
                        animations.forEach { it.pause() }
                    } else {
                        gameBackground.resumeAnim()
                        animations.forEach { it.resume() }
                        // Resuming starts a new loop at once: one bee and one audio play. The
                        // older scheduled steps stop because loopsStarted has moved on.
                        startGameEvents()
                    }
                }
            } else {
                pauseButton.visibility = View.GONE
            }
        }
    }

    /**
     * Called from the start screen and from replay. It resets the game-over view and swaps in a
     * new BeeGame and an empty bee list.
     */
    fun startGame() {
        gameOverView.alpha = 0f
        gameOverView.visibility = View.GONE

        gameBackground.animateBackground()

        currentGame = BeeGame(config)
        bees = mutableListOf()

        startGameEvents()
        updateScores()
    }

    // Counts loop starts: a step scheduled by an older loop stops, so a quick pause and resume (or
    // replay) never leaves two bee or audio loops running. A step that comes due while paused
    // stops too, and resuming starts a new loop.
    private var loopsStarted = 0

    private fun startGameEvents() {
        loopsStarted++
        sendNewBee()
        playAudio()
    }

    /**
     * Plays the current question, then repeats every audioDelayDuration ms while a game exists and
     * is unpaused. After a correct tap, the next play uses the newly selected question.
     */
    private fun playAudio() {
        config.questionManager.currentQuestion.playAudio(ctx)
        currentGame?.run {
            if (!gameControls.paused) {
                val loop = loopsStarted
                delay(audioDelayDuration) {
                    if (loop == loopsStarted && !gameControls.paused) playAudio()
                }
            }
        }
    }

    /**
     * Inflates config.beeLayout, which must be a Bee, and keeps it invisible. Then it reschedules
     * itself after timeBetweenBees, using the same loop guard as playAudio.
     */
    fun sendNewBee(): Unit = rootLayout.run {

        var bee = view<RelativeLayout>(
            layoutResource = config.beeLayout,
            attachToRoot = false
        ).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                centerVertically()
                alignParentLeft()
            }
        } as Bee

        bees.add(0, bee)
        bee.visibility = View.INVISIBLE

        // Only if the game is not paused 100 ms later is the bee shown, given its question and
        // sent along its path.
        Handler().postDelayed({
            if (!gameControls.paused) {
                bee.visibility = View.VISIBLE
                bee.setup(config.questionManager.questionSequence.questionForNextBee())
                animateAcrossScreen(bee)
            }
        }, 100)

        bee.setOnClickListener {
            // A bee is answered once: fading or flying away, it takes no more taps.
            bee.isClickable = false
            // On a match, selectNextQuestion changes the current question that playAudio and later
            // checks use.
            if (config.questionManager.isCorrectAnswer(bee.question!!)) {
                config.questionManager.selectNextQuestion()
                currentSoundDebugView?.let {
                    it.text = config.questionManager.currentQuestion.identifier
                }

                correctAnswer(bee)
            } else {
                wrongAnswer(bee)
            }
            // This runs for both right and wrong taps, with the tapped bee's question.
            config.questionManager.questionSelector.invalidateCacheAndRecalculateAvailableGroups(bee.question!!)
        }

        currentGame?.run {
            if (!gameControls.paused) {
                val loop = loopsStarted
                delay(timeBetweenBees) {
                    if (loop == loopsStarted && !gameControls.paused) sendNewBee()
                }
            }
        }
    }

    /**
     * Records the tapped question against the one asked and fades the bee over 500 ms. The bee
     * stays in bees and in the layout until its path animation ends.
     */
    private fun wrongAnswer(bee: Bee) {
        currentGame?.saveIncorrect(bee.question!!, config.questionManager.currentQuestion)

        ctx.playAudio(Res.raw.game_splat)

        val anim = AlphaAnimation(1f, 0f)
        anim.duration = 500
        anim.onCompletion {
            // Holds the bee at alpha 0 after the AlphaAnimation finishes.
            ViewWorkarounds.setAlphaHack(bee, 0f)
        }
        bee.startAnimation(anim)

        updateScores()
    }

    /**
     * Each correct tap shortens three timings by 1%, but only while the new value stays above its
     * floor. For example, with audioDelayDuration at 1210, 1210 × 0.99 = 1197.9, and 1197.9 / 1500
     * ≈ 0.799 is not above 0.8, so the delay stays at 1210.
     */
    fun correctAnswer(bee: Bee) {
        currentGame?.run {
            var duration = beeAnimationDuration * 0.99
            if (duration / config.animationDuration > 0.65) {
                beeAnimationDuration = duration.toLong()
            }
            var toBee = timeBetweenBees * 0.99
            if (toBee / config.timeBetweenBees > 0.5) {
                timeBetweenBees = toBee.toInt()
            }
            var audioDelay = audioDelayDuration * 0.99
            if (audioDelay / 1500.0 > 0.8) {
                audioDelayDuration = audioDelay.toInt()
            }
        }

        ctx.playAudio(Res.raw.game_ping)

        currentGame?.saveCorrect(bee.question!!)

        // Every bee carrying the answered question leaves, not only the tapped one.
        bees.filter {
            it.question == bee.question
        }.forEach {
            flyAway(it)
        }

        updateScores()
    }

    private fun flyAway(bee: Bee) {
        // A bee flying away takes no more taps.
        bee.isClickable = false
        val duration: Long = 500
        val path = Path()
        path.moveTo(bee.transX, bee.transY)
        // The bee curves 800 px right and 500 px up from its current translation, then
        // beeCompleted removes it.
        path.rQuadTo(400f, 100f, 800f, -500f)

        val pathCurve = LinearInterpolator()
        bee.animateAlongPath(path, duration, TimeInterpolator { pathCurve.getInterpolation(it) }) {
            animations.remove(it)
            beeCompleted(bee)
        }.let {
            animations.add(it)
        }
    }

    /**
     * Starts one bee width off the left edge and 10% of the root height above the bee's
     * translationY. Segments of stepSize are added until x passes the right edge plus one bee
     * width.
     */
    private fun animateAcrossScreen(bee: Bee) {
        val path = Path()
        val stepSize = 600.randomlyFuzz(400).toFloat()
        var curveSize = 0.randomlyFuzz(600).toFloat()
        var x: Float = -bee.width.toFloat()

        path.moveTo(x, bee.transY - (rootLayout.height * 0.1f))

        // Alternate the curve direction on each step so the bee wiggles across the screen
        while (x < rootLayout.width + bee.width) {
            x += stepSize
            curveSize = 0 - curveSize

            path.rQuadTo(stepSize / 2, curveSize, stepSize, 0f)
        }

        // Falls back to 1000 ms when no game is running.
        val duration: Long = currentGame?.beeAnimationDuration ?: 1000

        val pathCurve = AccelerateDecelerateInterpolator()
        val translationAnimation = bee.animateAlongPath(path, duration, TimeInterpolator { pathCurve.getInterpolation(it) }) {
            animations.remove(it)
            // An untapped bee of this game that carried the current question flew by: a miss.
            if (bee.isClickable && bee in bees && config.questionManager.isCorrectAnswer(bee.question!!)) currentGame?.beeMissed(bee.question!!)
            // A bee that was tapped and faded but never flown away ends here and is removed too.
            beeCompleted(bee)
        }

        animations.add(translationAnimation)
        bee.setTranslationAnimation(translationAnimation)
    }

    private fun beeCompleted(bee: Bee) {
        bees.remove(bee)
        rootLayout.removeView(bee)

        updateScores()
    }

    /**
     * Pushes the score and lives to the controls after every tap and every bee that ends. endGame
     * runs only when lives are exactly 0.
     */
    fun updateScores() {
        currentGame?.let {
            gameControls.setScore(it.score)
            gameControls.setRemainingLives(it.remainingLives)

            if (it.remainingLives == 0) {
                endGame()
            }

            familiarityScoreDebugView?.run {
                text = config.questionManager.questionSelector.getSoundProbabilityRangesString()
            }
        }
    }

    /**
     * On KitKat and later, pauses the background. Each bee drops 400 px right and 800 px down
     * while it fades over one second.
     */
    private fun endGame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            gameBackground.pauseAnim()
        }

        bees.forEach { bee ->
            val path = Path()
            path.moveTo(bee.transX, bee.transY)
            path.rQuadTo(200f, 400f, 400f, 800f)

            val pathCurve = LinearInterpolator()
            bee.animateAlongPath(path, 1000L, TimeInterpolator { pathCurve.getInterpolation(it) }) {
                bees.remove(bee)
                rootLayout.removeView(bee)
            }

            val anim = AlphaAnimation(1f, 0f)
            anim.duration = 1000
            anim.onCompletion {
                ViewWorkarounds.setAlphaHack(bee, 0f)
            }
            bee.startAnimation(anim)
        }

        gameOverView.visibility = View.VISIBLE

        // currentGame is non-null here, because endGame is reached only from updateScores inside
        // currentGame?.let.
        gameOverView.displayWithScore(currentGame!!.score, config.questionManager.questionSelector.getHighestSound())

        gameOverView.animate().alpha(1f).setDuration(500)
        // The list is cleared at once, so the later removals in the animation callbacks find
        // nothing. The miss check in animateAcrossScreen also fails for these bees.
        bees.removeAll(bees)

        // Once this is null, both loops stop rescheduling.
        currentGame = null
    }

    private fun _RelativeLayout.renderDebugView() {
    }
}
