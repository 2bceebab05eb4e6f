/*
 * Feeds a ViewPager from two parallel lists: the page count comes from categoryModel, so fragments
 * needs at least that many entries, and index i pairs fragment i with title i.
 */
package com.talvavia.ninjiaslideshow.activity.mediaselect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import mediaselect2.AlbumMediaFragment

class GridFragmentAdapter(var fragments: List<AlbumMediaFragment>, var categoryModel: List<String>, var fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return categoryModel.size
    }

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getPageTitle(i: Int): CharSequence {
        return categoryModel[i]
    }
}
