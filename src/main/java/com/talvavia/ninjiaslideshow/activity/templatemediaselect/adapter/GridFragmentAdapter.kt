/*
 * Shows a fixed list of MediaSelectFragment pages built by the caller, with plain string tab
 * titles.
 */
package com.talvavia.ninjiaslideshow.activity.templatemediaselect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.mediaselect2.MediaSelectFragment

class GridFragmentAdapter(
    var fragments: List<MediaSelectFragment>,
    var categoryModel: List<String>,
    var fragmentManager: FragmentManager
): FragmentPagerAdapter(fragmentManager) {

    /**
     * Page count follows categoryModel, so fragments needs at least as many entries as
     * categoryModel, matched to the titles by index.
     */
    override fun getCount(): Int {
        return categoryModel.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryModel[position]
    }
}
