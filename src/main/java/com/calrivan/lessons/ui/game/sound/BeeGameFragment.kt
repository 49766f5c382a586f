package com.calrivan.lessons.ui.game.sound

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.calrivan.uls.core.ui.fragment.NavigationFragment

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

abstract class BeeGameFragment : NavigationFragment() {

    abstract val config: BeeGameConfig
    /**
     * This is lazy because a subclass only sets config after this base constructor runs. It is
     * first read in onCreateView.
     */
    val gameUI: BeeGameUI<BeeGameFragment> by lazy { BeeGameUI(config) }

    override val title: String = ""
    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RelativeLayout {
        // activity!! throws if the fragment is not attached.
        return gameUI.createView(AnkoContext.create(activity!!, this))
    }

    override fun viewCreated() {
        // This only warns. The game still starts when the volume is zero.
        if (volumeIsTooQuiet()) {
            activity!!.alert("This game requires sound, please turn up your volume!", "Volume too Low") {
                positiveButton(android.R.string.ok) { }
            }.show()
        }
    }

    // True only when the music stream is muted
    fun volumeIsTooQuiet(): Boolean = (context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .getStreamVolume(AudioManager.STREAM_MUSIC) < 0.25

    override fun onDestroyView() {
        super.onDestroyView()
        stopAudio()
    }

    /**
     * Set when pausing the fragment paused a running game, which resuming the fragment resumes.
     */
    private var pausedByFragment = false

    /**
     * Pausing the fragment pauses a running game as its pause button does, so no game keeps
     * running while the app is in the background, and the game goes on when the fragment resumes.
     */
    override fun onPause() {
        super.onPause()
        pausedByFragment = gameUI.currentGame != null && !gameUI.gameControls.paused
        if (pausedByFragment) gameUI.gameControls.pauseButton.performClick()
    }

    override fun onResume() {
        super.onResume()
        if (pausedByFragment) gameUI.gameControls.pauseButton.performClick()
    }

    private fun stopAudio() {
        // The current game is dropped first, then the bee timer and the background's animators
        // are cancelled, then the controls are marked paused.
        gameUI.currentGame = null
        gameUI.timer.cancel()
        gameUI.gameBackground.animations.forEach { it.cancel() }
        gameUI.gameControls.paused = true
    }


}
