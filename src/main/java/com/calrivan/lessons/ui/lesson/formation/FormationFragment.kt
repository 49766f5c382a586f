/*
 * Shows a sound's formation as an animation that the user can replay by tapping it. newInstance
 * stores the sound in the fragment arguments, and the sound is read back lazily on first access.
 * onViewCreated builds an AnimatedSoundView in code, adds it to the container in the inflated
 * layout, starts it and records a play event.
 */
package com.calrivan.lessons.ui.lesson.formation

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.components.FullscreenFragment
import com.calrivan.lessons.ui.views.AnimatedSoundView
import com.calrivan.teachphonics.teachers.R

class FormationFragment : FullscreenFragment() {
    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    /**
     * Decoded from the arguments the first time it is read, which happens in onViewCreated, so the
     * arguments must already be set by newInstance.
     */
    val sound: Sound by lazy { Sound.fromBundle(arguments) }

    companion object {
        fun newInstance(sound: Sound) =
                FormationFragment().apply {
                    arguments = sound.toBundle()
                }
    }

    override val title: String = "Formation"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_formation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val animatedView = AnimatedSoundView(view.context, sound)
        // getDimension returns a pixel value scaled for the device density.
        animatedView.strokeWidth = view.context.resources.getDimension(R.dimen.animation_thickness)

        val animationContainer: RelativeLayout = view.findViewById(R.id.animation_container)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        animationContainer.addView(animatedView, lp)
        animatedView.startAnimating(Handler())
        EvaluationAnalytics.formationPlayed(sound)

        // Each replay passes a new Handler built with a callback that returns true. The tap
        // listener logs a play event on every tap, so analytics counts replays as well as the
        // first play.
        val refresh = { animatedView.startAnimating(Handler { true }) }
        animationContainer.setOnClickListener {
            refresh()
            EvaluationAnalytics.formationPlayed(sound)
        }
    }
}
