/*
 * Builds a vertical screen with a horizontally scrolling strip of tab buttons above a ViewPager
 * that pages through the given fragments. Init creates one button per entry of fragments, and
 * clicking a button moves the pager to that entry's index. The pager is fed by pagerAdapter, which
 * is created lazily when the viewPager block first reads it. The pager and strip views are not
 * stored but found by id on demand.
 */
package com.calrivan.lessons.ui.home

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.fragment.generic.tabs.TabPager

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

class TabPagerView(context: Context, fragmentManager: FragmentManager, fragments: List<LessonsTab>) : _LinearLayout(context) {

	/**
	 * One button per entry of fragments, in the same order, assigned once during init.
	 */
	lateinit var tabButtons: List<Button>

	val pagerAdapter: TabPager by lazy {
		TabPager(fragmentManager, fragments)
	}

	/**
	 * Looked up by id on every read, so it resolves only after init has added the viewPager; tab
	 * clicks happen after that.
	 */
	val pager : ViewPager
		get() = findViewById<View>(R.id.home_pager_layout) as ViewPager

	init {

		id = R.id.home_layout

		orientation = LinearLayout.VERTICAL

		horizontalScrollView {
			id = R.id.scrollView
			isHorizontalScrollBarEnabled = false
			backgroundColorResource = R.color.jollyRed

			// Centres the whole view on horizontal screens
			if (context.isHorizontal)
				gravity = Gravity.CENTER

			val tabLayout = linearLayout {
				id = R.id.tab_layout

				orientation = LinearLayout.HORIZONTAL

				backgroundColorResource = R.color.jollyRed

				tabButtons = fragments.map { tab ->
					button(tab.title) {
						backgroundColorResource = tab.tabBackground
						textColorResource = R.color.white
						setOnClickListener {
							// indexOf returns the first match, so if one tab appears twice in
							// fragments, both buttons open the first page.
							pager.setCurrentItem(fragments.indexOf(tab), true)
						}
						// These values are raw pixels, not dip, so the gap varies with screen
						// density.
						setPadding(20, 0, 20, 0)
					}.lparams(wrapContent, wrapContent)

				}

			}.lparams(matchParent, wrapContent) {
				if (context.isHorizontal)
					gravity = Gravity.CENTER
			}

		}.lparams(matchParent, wrapContent) {
			if (context.isHorizontal)
				gravity = Gravity.CENTER
		}

		// A height of 0 with weight 1 makes the pager take all space left below the tab strip.
		viewPager {
			id = R.id.home_pager_layout
			adapter = pagerAdapter
		}.lparams(matchParent, dip(0)) { weight = 1F }

	}

	fun getTabScrollView() : HorizontalScrollView{
		return findViewById<View>(R.id.scrollView) as HorizontalScrollView
	}

	fun getTabLayout(): LinearLayout {
		return findViewById<View>(R.id.tab_layout) as LinearLayout
	}
}
