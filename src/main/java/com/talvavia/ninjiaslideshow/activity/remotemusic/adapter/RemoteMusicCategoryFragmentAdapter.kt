/*
 * Provides one pager page per music category. The page at index i shows fragments[i] and takes its
 * title from categoryModel[i].cate's name.
 */
package com.talvavia.ninjiaslideshow.activity.remotemusic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvavia.ninjiaslideshow.models.CategoryRemoteMusicModel
import music.picker.MusicListFragment

class RemoteMusicCategoryFragmentAdapter (var fragments: List<MusicListFragment>, var categoryModel: List<CategoryRemoteMusicModel>, var fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        // The page count comes from categoryModel, but getItem indexes fragments, so fragments
        // needs at least this many entries.
        return categoryModel.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Returns null when the category has no cate.
        return categoryModel[position].cate?.name
    }
}
