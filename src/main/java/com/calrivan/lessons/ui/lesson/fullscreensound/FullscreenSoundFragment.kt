/*
 * Shows one sound full screen in the Sassoon typeface and plays its audio when the text is tapped.
 * The sound arrives through the arguments set by newInstance and is decoded lazily the first time
 * onViewCreated reads it. The text view and the close button are looked up from the current view
 * on every read, so both accessors throw if they are used while the fragment has no view.
 */
package com.calrivan.lessons.ui.lesson.fullscreensound

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.components.FullscreenFragment
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.FontService
import com.calrivan.uls.core.util.ui.FontFitTextView

class FullscreenSoundFragment : FullscreenFragment() {
    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    val sound: Sound by lazy { Sound.fromBundle(arguments) }

    companion object {
        fun newInstance(sound: Sound) =
                FullscreenSoundFragment().apply {
                    arguments = sound.toBundle()
                }
    }

    override val title: String = "Sound"

    /**
     * The view is cast to FontFitTextView but returned as TextView, so callers get only the
     * TextView API.
     */
    fun getTextView(): TextView = view!!.findViewById<View>(R.id.textView) as FontFitTextView
    override val button: Button get() = view!!.findViewById<View>(R.id.close_button) as Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fullscreen_sound, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The typeface, text and click listener are applied on every view creation, so a recreated
        // view gets them again.
        getTextView().apply {
            transformationMethod = null // disable capitalizing of words

            typeface = FontService.sassoonFont(this@FullscreenSoundFragment.context)
            text = sound.sassoonString

            setOnClickListener {
                // Uses the fragment's context, which is null once the fragment is detached.
                sound.playAudio(this@FullscreenSoundFragment.context)
            }
        }

    }
}
