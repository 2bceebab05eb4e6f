/*
 * Shows filter categories as ViewPager pages with a sliding tab strip, and opens on the category
 * that holds the filter whose id came in the intent. Categories arrive through SceneViewModel's
 * filterCategories LiveData. Each emission rebuilds the pager, then looks up the preselected
 * filter and writes it into FilterViewModel's filterLiveData. That LiveData's observer moves the
 * pager to the page of the filter's first category. The pager must be rebuilt before the filter is
 * written, so that a page change has an adapter to act on.
 */
package com.talvavia.ninjiaslideshow.activity.allfilter

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.binding.AllTransitionBinding as AllFilterBinding
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.workplace.adapter.FilterCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.models.CategoryFilterModel
import com.talvavia.ninjiaslideshow.models.FilterModel
import filter2.FilterViewModel
import app.filter2.FilterListFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import app.scene.SceneViewModel

class AllFilterActivity : BaseActivity<AllFilterBinding>() {

    companion object {
        /**
         * Intent extra key for the id of the filter to preselect.
         */
        const val keyIdName = "keyId"
        const val keyExtraIdName = "keyExtraId"
        val keyExtraId
            get() = keyExtraIdName
    }

    private val filterViewModel by viewModels<SceneViewModel>()
    private val selectedFilterViewModel by viewModels<FilterViewModel>()

    /**
     * Stays -1 until onCreate reads the intent extra, which defaults to 0 when it is absent.
     */
    private var selectedId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true, the activity finishes before it reads extras or registers
        // observers, so none of the setup below runs.
        if (isRestored()) {
            finish()
            return
        }
        selectedId = intent.getIntExtra(keyIdName, 0)
        observeCategories()
        setupBackClick()
    }

    override fun createBinding(): AllFilterBinding {
        return AllFilterBinding.inflate(layoutInflater)
    }

    private fun setupBackClick() {
        val view = binding.ivBack
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore repeated taps until the delay has passed
                view.isClickable = false
                onBackPressed()
                view.postDelayed({
                    view.isClickable = true
                }, 500)
            }
        })
    }

    private fun observeCategories() {
        // The observer is tied to this activity's lifecycle, and every new category list rebuilds
        // the pager and repeats the preselection.
        filterViewModel.filterCategories.observe(this) { categories ->
            onCategoriesLoaded(categories)
        }
        observeSelectedFilter()
    }

    private fun onCategoriesLoaded(categories: List<CategoryFilterModel>) {
        setupViewPager(categories)
        // Flattens every category's filter list and takes the first filter whose id equals
        // selectedId. If none matches, for example selectedId 0 with no filter of id 0, null is
        // posted and onFilterSelected leaves the pager alone.
        val selectedFilter = categories.flatMap {
            it.filter_list
        }.find { filter ->
            filter.id == selectedId
        }
        // This runs after setupViewPager, so the adapter already holds the new pages when the
        // observer changes currentItem.
        selectedFilterViewModel.filterLiveData.value = selectedFilter
    }

    private fun setupViewPager(categories: List<CategoryFilterModel>) {
        val fragments = ArrayList<Fragment>()
        categories.forEach { category ->
            val filters = category.filter_list
            val id = category.cate.id.toString()
            // There is one fragment per category, in list order, so a page index equals the
            // category's index in filterCategories.
            fragments.add(FilterListFragment(filters, id))
        }

        val viewPager = binding.pager
        viewPager.adapter = FilterCategoryFragmentAdapter(
            fragments,
            categories,
            supportFragmentManager
        )
        binding.slidingTabLayout.setViewPager(viewPager)
        // Posting defers the tab refresh to a later turn of the main thread's queue, after the
        // current setup has returned.
        binding.slidingTabLayout.post {
            refreshTabs()
        }
        binding.slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun refreshTabs() {
        binding.slidingTabLayout.notifyDataSetChanged()
    }

    private fun observeSelectedFilter() {
        selectedFilterViewModel.filterLiveData.observe(this) { filter ->
            onFilterSelected(filter)
        }
    }

    // Switches the pager to the first category of the selected filter
    private fun onFilterSelected(filter: FilterModel?) {
        // Only the first category id counts; cate_ids [7, 3] selects the page of category 7.
        val cateId = filter?.cate_ids?.getOrNull(0)
        if (cateId != null) {
            val category = filterViewModel.filterCategories.value?.find { c ->
                c.cate.id == cateId
            }
            if (category != null) {
                // find returned an element of this same list, so indexOf yields its position,
                // which is also the page index.
                val pos = filterViewModel.filterCategories.value?.indexOf(category)
                if (pos != null) {
                    binding.pager.currentItem = pos
                }
            }
        }
    }
}
