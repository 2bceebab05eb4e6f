/*
 * Feeds the main page's pager from two parallel lists, using each position as an index into both
 * the fragment list and the title list.
 */
package com.talvavia.ninjiaslideshow.activity.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 主页的适配器
 */
class ProjectWorkFragmentAdapter(
    var fragments: MutableList<Fragment>,
    var titles: MutableList<String>,
    var fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * The page count comes from titles, so fragments needs at least as many entries as titles.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

}
