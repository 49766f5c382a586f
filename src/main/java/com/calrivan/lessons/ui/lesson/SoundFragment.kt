/*
 * Hosts a single tab showing the resource page for one sound, with sensor-driven orientation and a
 * red toolbar. The sound travels in the fragment arguments: newInstance writes it as a bundle and
 * the lazy property reads it back on first use.
 */
package com.calrivan.lessons.ui.lesson

import android.content.pm.ActivityInfo
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabContainerFragment
import org.jetbrains.anko.backgroundColorResource

class SoundFragment : TabContainerFragment() {

	companion object {

		fun newInstance(sound: Sound) : SoundFragment = SoundFragment().apply {
			arguments = sound.toBundle()
		}

	}

	val sound by lazy { Sound.fromBundle(arguments) }

	override val title: String
		get() = context.getString(R.string.lesson) + " " + sound.slashedSound

	override fun getRequestedOrientation(): Int
		= ActivityInfo.SCREEN_ORIENTATION_SENSOR

	/**
	 * Each access builds a new list with a fresh SoundResourceFragment.
	 */
	override val fragments: List<SoundResourceFragment>
		get() = listOf(SoundResourceFragment.newInstance(sound))

	override fun setupToolbar() {
		// The parent runs first, so the red background is applied last and takes effect.
		super.setupToolbar()
		toolbar?.backgroundColorResource = R.color.jollyRed
	}

}
