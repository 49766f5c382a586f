/*
 * Pager adapter with one page, the resource fragment for the given sound, built once at
 * construction so getItem always returns that instance.
 */
package com.calrivan.lessons.ui.lesson

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.calrivan.lessons.data.models.sound.Sound

class SoundFragmentPager(fm: FragmentManager?, val sound: Sound) : FragmentStatePagerAdapter(fm) {

		val fragments = listOf(SoundResourceFragment.newInstance(sound))

		override fun getItem(position: Int): Fragment = fragments[position]

		override fun getCount(): Int = fragments.size

	}
