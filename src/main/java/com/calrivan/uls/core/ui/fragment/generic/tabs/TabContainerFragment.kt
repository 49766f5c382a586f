/*
 * Shows a subclass's list of child fragments as pages of a ViewPager, with a matching TabLayout,
 * and keeps the pager, tab styling, menu options and data refresh in step. onViewCreated builds
 * the pager adapter and its listener first, then the tabs, then jumps to the page for
 * firstTabClass. Swiping pages and tapping tabs each drive the other through their listeners. Both
 * paths end in setSelectedTab, which restyles every tab.
 */
package com.calrivan.uls.core.ui.fragment.generic.tabs

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.view.View
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.view.Drawables
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.user.SettingsFragment
import com.calrivan.uls.core.ui.rest.refresh.RefreshableFragment
import com.calrivan.uls.core.util.color
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColorResource

/**
 * firstTabClass picks the opening page by exact class match. When it is null no page matches, so
 * the pager stays where it is.
 */
abstract class TabContainerFragment(var firstTabClass: Class<out RecyclerFragment>? = null) : NavigationFragment() {

    open val tabMode: Int = TabLayout.MODE_FIXED

    /**
     * The order of this list sets both the page order and the tab order. Indexes into it are
     * treated as pager positions.
     */
    abstract val fragments: List<NavigationFragment>

    override val layoutID: Int
        get() = R.layout.fragment_tab_container

    /**
     * This is looked up from the view on every access. The cast fails when the view is null, so
     * use it only while the view exists.
     */
    val pager: ViewPager
        get() = view?.findViewById<View>(R.id.view_pager) as ViewPager

    val tabLayout: TabLayout?
        get() = view?.findViewById<View>(R.id.tabs) as? TabLayout

    val environmentMenuOption: MenuOption
        get() = MenuOption("Settings", MenuItem.SHOW_AS_ACTION_NEVER) { pushFragment(SettingsFragment()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        setupTabLayout()
        setupButton()

        // Open on the tab whose fragment matches firstTabClass
        fragments.forEachIndexed { index, fgmt ->
            if (fgmt.javaClass == firstTabClass)
                pager.setCurrentItem(index, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restyles all tabs against the current selection, because selecting in code does not go
        // through setSelectedTab by itself.
        tabLayout?.run {
            getTabAt(selectedTabPosition)?.let {
                setSelectedTab(it)
            }
        }
    }

    open fun setupPager() {
        pager.run {
            // The null check stops a second adapter and a duplicate page listener from being added
            // if setupPager runs again on the same view.
            if (adapter == null) {
                adapter = TabPager(childFragmentManager, fragments)
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    override fun onPageSelected(position: Int) {
                        val tab = tabLayout?.getTabAt(position)
                        // select() fires the tab listener, which sets the pager to this same
                        // position.
                        tab?.select()
                        setSelectedTab(tab)
                        val fgmt = fragments.getOrNull(position)
                        setupToolbar()
                        // A page that is a RefreshableFragment loads its data the first time it
                        // becomes visible, if it has no model yet.
                        if (fgmt is RefreshableFragment<*>)
                            fgmt.refreshIfNoModel()
                    }

                })
            }
        }
    }

    open fun reloadFragmentCards() {
        setupButton()
        fragments.filterIsInstance<RecyclerFragment>().forEach {
            // Fragments whose view is not created yet are skipped.
            if (it.view != null)
                it.reloadCards()
        }
    }

    fun reloadFragments() {
        (pager.adapter as? TabPager)?.run {
            // The adapter gets a fresh copy of the list, and every page is rebuilt. The tabs are
            // then built again to match.
            fragments = this@TabContainerFragment.fragments.toMutableList()
            notifyDataSetChanged()
        }
        setupTabLayout()
    }

    fun setSelected(fragment: Fragment) {
        // indexOf gives -1 when the fragment is not in the list.
        val index = fragments.indexOf(fragment)
        pager.setCurrentItem(index, true)

        tabLayout?.getTabAt(index)?.let {
            setSelectedTab(it)
        }
    }

    fun setSelectedTab(selectedTab: TabLayout.Tab?) {
        // Collects every tab that exists, so each one is styled as selected or not. The one equal
        // to selectedTab counts as selected, and a null selectedTab leaves all of them unselected.
        val tabs = (0 until (tabLayout?.tabCount ?: 0)).mapNotNull { tabLayout?.getTabAt(it) }
        tabs.forEach {
            val tabView = it.customView as? TabView
            setSelected(selectedTab == it, tabView)
        }
    }

    /**
     * When selected, the text gets the toolbar color, the tab and its parent get a mix of the
     * background and white at 0.8, and there is 5dp of bottom padding. Otherwise all three use the
     * background color with no padding.
     */
    fun setSelected(selected: Boolean, tabView: TabView?) {
        val context = this.context
        val colorSelected = ColorUtils.getColor(color(context, colorScheme.background),
                color(context, R.color.white), 0.8f)
        val colorUnselected = color(context, if (selected) colorScheme.toolbar else colorScheme.background)
        val background = if (selected) colorSelected else color(context, colorScheme.background)

        tabView?.textView?.setBackgroundColor(colorUnselected)
        tabView?.setBackgroundColor(if (selected) background else colorUnselected)
        (tabView?.parent as? View)?.setBackgroundColor(if (!selected) colorUnselected else background)

        if (selected)
            // activity!! throws if the fragment is not attached.
            tabView?.setPadding(0, 0, 0, activity!!.dip(5))
        else
            tabView?.setPadding(0, 0, 0, 0)
    }

    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Puts the container's own options first, then those of the page currently shown.
     */
    override val menuOptions: List<MenuOption> get() {
        val currentFragment = fragments.getOrNull(pager.currentItem)
        return super.menuOptions + (currentFragment?.menuOptions ?: emptyList())
    }

    open fun setupTabLayout() {
        // Stops without changes if the layout has no tab view.
        val tabLayout = this.tabLayout ?: return
        tabLayout.removeAllTabs()

        val tabs = ArrayList<TabLayout.Tab>(fragments.size)
        fragments.forEach { fgmt ->
            val tab = tabLayout.newTab()
            // A fragment with an empty title gets a plain tab with no TabView, so setSelected
            // never styles it.
            fgmt.title.takeIf { it.isNotEmpty() }?.let {
                val tabView = TabView(context)
                tabView.textView.text = it
                setSelected(false, tabView)
                tab.customView = tabView
            }
            tabLayout.addTab(tab)
            tabs += tab
        }

        tabLayout.backgroundColorResource = colorScheme.background
        tabLayout.tabMode = tabMode

        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // A tap restyles the tabs and then moves the pager. The pager's page listener then
            // selects the same tab again.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setSelectedTab(tab)
                tab?.let {
                    pager.setCurrentItem(it.position)
                }
            }
        })

        tabLayout.setSelectedTabIndicator(Drawables.createBGRect(color(context, R.color.white)))
        // With zero or one fragment the tab row is hidden.
        tabLayout.visibility = if (fragments.size <= 1) View.GONE else View.VISIBLE
    }
}
