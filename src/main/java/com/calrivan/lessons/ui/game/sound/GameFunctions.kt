/*
 * Shared helpers for the bee games: playing raw sounds, fuzzing integers at random, moving views
 * along a Path, hearing when a view animation ends, and inflating layouts into Anko view trees.
 * playAudio shares state with globalPlayers: a player stays in that list from the moment it starts
 * until its completion listener releases it.
 */
package com.calrivan.lessons.ui.game.sound

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.animation.Animation

import com.calrivan.lessons.utils.ViewWorkarounds.setTransX
import com.calrivan.lessons.utils.ViewWorkarounds.setTransY

import java.util.Random

import org.jetbrains.anko.custom.ankoView

/**
 * A player that never completes is never removed from this list.
 */
val globalPlayers = mutableListOf<MediaPlayer>()

/**
 * amount must be positive, because nextInt throws otherwise. With 100.randomlyFuzz(10) the result
 * is 100 + 5 - (0..9), so 96 to 105.
 */
fun Int.randomlyFuzz(amount: Int) = this + (amount / 2) - Random().nextInt(amount)

fun Context.playAudio(audioResourceID: Int) {
    if (audioResourceID == 0) return
    // Nor does anything play when the sound cannot be prepared, as create then returns null.
    val mp = MediaPlayer.create(this, audioResourceID) ?: return
    mp.start()
    globalPlayers.add(mp)
    // On completion the player is stopped, reset and released, then dropped from globalPlayers.
    mp.setOnCompletionListener {
        if (mp.isPlaying) mp.stop()
        it.stop()
        it.reset()
        it.release()
        globalPlayers.remove(mp)
    }
}

/**
 * Each frame places the view at the point that lies the animated fraction along the path's length.
 * For a path of length 200, a fraction of 0.25 puts it 50 along. The started animator is returned
 * so that callers can cancel it.
 */
inline fun View.animateAlongPath(path: Path, animDuration: Long,
                                 animInterpolator: TimeInterpolator,
                                 crossinline completed: (ValueAnimator) -> Unit = {}): ValueAnimator {
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.interpolator = animInterpolator
    val pathMeasure = PathMeasure(path, false)
    animator.addUpdateListener {
        val value = it.animatedFraction
        val fs = floatArrayOf(0f, 0f)
        pathMeasure.getPosTan(pathMeasure.length * value, fs, null)
        setTransX(this, fs[0])
        setTransY(this, fs[1])
    }

    // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops completed
    // from running when the animation is cancelled.
    var cancelled = false
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            if (!cancelled) {
                completed(animator)
            }
        }

        override fun onAnimationStart(animation: Animator?) {}

        override fun onAnimationCancel(animation: Animator?) {
            cancelled = true
            Log.i("ANIMATION", "Animation cancelled")
        }

        override fun onAnimationRepeat(animation: Animator?) {}
    })

    animator.duration = animDuration
    animator.start()

    return animator
}

/**
 * setAnimationListener keeps only one listener, so calling this replaces any listener already set
 * on the Animation.
 */
inline fun Animation.onCompletion(crossinline function: (Animation?) -> Unit) {
    this.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) = function(animation)
        override fun onAnimationStart(animation: Animation?) {}
    })
}

/**
 * Inflates layoutResource and adds the inflated view to this view manager, as Anko's own view
 * builders do. The parent only lends its layout params to the inflater: with attachToRoot false
 * the inflater returns the new view rather than the parent.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewManager.view(layoutResource: Int, attachToRoot: Boolean, init: T.() -> Unit = {}): T =
        ankoView({ ctx -> LayoutInflater.from(ctx).inflate(layoutResource, this as? ViewGroup, attachToRoot) as T }, 0, init)
