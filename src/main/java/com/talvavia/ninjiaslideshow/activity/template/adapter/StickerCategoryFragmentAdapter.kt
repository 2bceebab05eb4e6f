/*
 * Feeds a view pager one page per sticker category: the page count is the category list size, each
 * page is a StickerFragment built from that category's list and its cate id as a string, and the
 * tab title comes from getName().
 */
package com.talvavia.ninjiaslideshow.activity.template.adapter

import adjust.StickerFragment
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvavia.ninjiaslideshow.models.StickerCateList
import com.talvavia.ninjiaslideshow.models.StickerModel

class StickerCategoryFragmentAdapter(
    var categoryModel: List<StickerCateList>,
    var fragmentManager: FragmentManager,
    var callBack: ((StickerModel) -> Unit)? = null
): FragmentPagerAdapter(fragmentManager) {

    /**
     * Any exception thrown while restoring saved pager state is printed and dropped, so it does
     * not escape this call.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun getCount(): Int {
        return categoryModel.size
    }

    override fun getItem(position: Int): Fragment {
        return StickerFragment(categoryModel.get(position).list, categoryModel.get(position).cate.id.toString())
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryModel.get(position).getName()
    }
}
