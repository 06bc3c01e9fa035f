/*
 * Serves pages from a fixed fragment list. The page count is the list size, and each position
 * returns the fragment at that same index.
 */
package com.ralbetec.babybus.android.recommend.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomePageAdapter(fm: FragmentManager, fragments: List<Fragment>)
    : FragmentPagerAdapter(fm) {

    private val fragments = fragments

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
