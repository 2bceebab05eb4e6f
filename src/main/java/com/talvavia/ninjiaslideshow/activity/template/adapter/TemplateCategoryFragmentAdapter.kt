/*
 * Supplies one TransitionFragment page per template category and passes template picks from those
 * pages on to the optional callBack. Tab titles come from getInternationName(), and errors while
 * restoring saved state are printed instead of thrown.
 */
package com.talvavia.ninjiaslideshow.activity.template.adapter

import adjust.TransitionFragment
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

class TemplateCategoryFragmentAdapter(
    var categoryModel: List<TemplateCategory>,
    var fragmentManager: FragmentManager,
    var callBack: ((TransitionTemplateModel) -> Unit)? = null
): FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // A null template_list becomes an empty list and a null id becomes 0, so a category with
        // neither still yields a page with no templates and id 0.
        val templateList= categoryModel[position].template_list ?: arrayListOf()
        val id = categoryModel[position].id ?: 0
        // The callback is read at the moment a template is picked, not when the page is built, so
        // replacing callBack later still reaches pages made earlier.
        return TransitionFragment(templateList,id).apply {
            // Forward the selection to the adapter's own callback.
            onTemplateSelected = {
                this@TemplateCategoryFragmentAdapter.callBack?.invoke(it)
            }
        }
    }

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

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryModel[position].getInternationName()
    }
}
