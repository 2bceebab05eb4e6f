/*
 * Serves filter category pages to a pager, pairing each fragment with the category model at its
 * index.
 */
package com.talvavia.ninjiaslideshow.activity.workplace.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.talvavia.ninjiaslideshow.models.CategoryFilterModel

class FilterCategoryFragmentAdapter(var fragments: MutableList<Fragment>, var categoryModel : List<CategoryFilterModel>, var fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        // Count follows categoryModel, so fragments must hold at least this many entries or
        // getItem throws out of bounds.
        return categoryModel.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryModel[position].cate?.name
    }
}
