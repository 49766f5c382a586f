package com.calrivan.lessons.ui.lesson.components

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.fragment.NavigationFragment

/**
 * Base of the lesson screens that fill the whole display (fullscreen sound, formation, flash
 * cards). They have no toolbar; instead their layout's close_button is the fragment's button, and
 * tapping it goes back to the lesson.
 */
abstract class FullscreenFragment : NavigationFragment() {

    /**
     * Null when the layout has no close_button, in which case only the system back closes the
     * screen.
     */
    override val button: Button?
        get() = view?.findViewById(R.id.close_button)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here because button is looked up in the view, which is null before this point.
        button?.setOnClickListener { onBack() }
    }
}
