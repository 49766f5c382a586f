/*
 * Adapter that serves pages straight from a mutable copy of the container's fragment list.
 * Replacing the list and calling notifyDataSetChanged rebuilds all pages.
 */
package com.calrivan.uls.core.ui.fragment.generic.tabs

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class TabPager(fm: FragmentManager?, fgmts: List<Fragment>) : FragmentStatePagerAdapter(fm) {
    /**
     * A copy, so changing the caller's list does not affect the adapter.
     */
    var fragments = fgmts.toMutableList()
    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getCount(): Int = fragments.size
    /**
     * Every page is built again from the current list on notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
