/*
 * Shows transition templates grouped into category pages of a ViewPager with a sliding tab strip,
 * and opens on the category of a preselected template. A caller starts it through start(), passing
 * an aspect-ratio ordinal and a template id. onCreate turns the ordinal into an AspectRatio and
 * pushes TemplateManager's category list for that ratio into TransitionViewModel.categories. The
 * categories observer builds the pager and then calls selectTemplate with the intent id. The
 * selectedTemplate observer moves the pager to the page of that template's first category.
 */
package com.talvavia.ninjiaslideshow.activity.alltransition

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.binding.AllTransitionBinding
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.workplace.adapter.TransitionCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.models.CategoryTransitionModel
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.flyco.tablayout.listener.OnTabSelectListener
import app.slideshow.scene.AspectRatio
import app.transition.TransitionViewModel
import app.transitions.TransitionListFragment

class AllTransitionActivity : BaseActivity<AllTransitionBinding>() {

    /**
     * keyType, keyId and keyExtraId simply return the constant names, so start() and onCreate read
     * and write the same extra keys.
     */
    companion object {
        const val keyTypeName = "keyType"
        const val keyIdName = "keyId"
        const val keyExtraIdName = "keyExtraId"

        val keyExtraId
            get() = keyExtraIdName

        val keyType
            get() = keyTypeName

        val keyId
            get() = keyIdName

        /**
         * The type is expected to be an AspectRatio ordinal, as onCreate matches it. The caller
         * receives any result in onActivityResult under requestCode.
         */
        fun start(context: Activity, type: Int, id: Int, requestCode: Int) {
            val intent = Intent(context, AllTransitionActivity::class.java)
            intent.putExtra(keyType, type)
            intent.putExtra(keyId, id)
            context.startActivityForResult(intent, requestCode)
        }

    }

    private val viewModel by viewModels<TransitionViewModel>()
    /**
     * This is only a placeholder until onCreate replaces it from the intent.
     */
    private var aspectRatio = AspectRatio.NINE_SIXTEEN
    /**
     * Holds the template id from the intent; it stays -1 until onCreate runs and defaults to 0
     * when the extra is missing.
     */
    var selectedId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true, the activity finishes before it reads extras or touches the
        // view model.
        if (isRestored()) {
            finish()
            return
        }
        // The extra is compared with each constant's ordinal. A missing extra reads as 0 and maps
        // to whichever constant has ordinal 0. An int matching no listed ordinal, such as -1,
        // falls to FOUR_THREE.
        aspectRatio = when (intent.getIntExtra(keyTypeName, 0)) {
            AspectRatio.ONE_ONE.ordinal -> {
                AspectRatio.ONE_ONE
            }
            AspectRatio.NINE_SIXTEEN.ordinal -> {
                AspectRatio.NINE_SIXTEEN
            }
            AspectRatio.SIXTEEN_NINE.ordinal -> {
                AspectRatio.SIXTEEN_NINE
            }
            AspectRatio.THREE_FOUR.ordinal -> {
                AspectRatio.THREE_FOUR
            }
            AspectRatio.FOUR_THREE.ordinal -> {
                AspectRatio.FOUR_THREE
            }
            else -> {
                AspectRatio.FOUR_THREE
            }
        }
        selectedId = intent.getIntExtra(keyIdName, 0)
        observeCategories()
        setupBackClick()
    }

    override fun createBinding(): AllTransitionBinding {
        return AllTransitionBinding.inflate(layoutInflater)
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
        // The value is set before the observer is registered. LiveData hands its current value to
        // an observer once it becomes active, so the first emission of onCategoriesLoaded carries
        // this list.
        viewModel.categories.setValue(
            when (aspectRatio) {
                AspectRatio.ONE_ONE -> {
                    TemplateManager.oneoneCategoryViewModel
                }
                AspectRatio.NINE_SIXTEEN -> {
                    TemplateManager.nineSixteenCategoryViewModel
                }
                AspectRatio.SIXTEEN_NINE -> {
                    TemplateManager.sixteenNineCategoryViewModel
                }
                AspectRatio.THREE_FOUR -> {
                    TemplateManager.threeFourCategoryViewModel
                }
                AspectRatio.FOUR_THREE -> {
                    TemplateManager.fourThreeCategoryViewModel
                }
                else -> {
                    TemplateManager.oneoneCategoryViewModel
                }
            }
        )
        viewModel.categories.observe(this) { categories ->
            onCategoriesLoaded(categories)
        }
        observeSelectedTransition()
    }

    private fun onCategoriesLoaded(categories: List<CategoryTransitionModel>) {
        setupViewPager(categories)
        // This runs after setupViewPager, so the pager already has its pages if selectedTemplate
        // then changes.
        viewModel.selectTemplate(selectedId)
    }

    private fun setupViewPager(categories: List<CategoryTransitionModel>) {
        val fragments = ArrayList<Fragment>()
        categories.forEach { category ->
            val filters = category.products
            val id = category.category.id.toString()
            // There is one fragment per category, in list order, so a page index equals the
            // category's index in categories.
            fragments.add(TransitionListFragment(filters, id))
        }

        val viewPager = binding.pager
        viewPager.adapter =
            TransitionCategoryFragmentAdapter(fragments, categories, supportFragmentManager)
        binding.slidingTabLayout.setViewPager(viewPager)
        // Posting defers the tab refresh to a later turn of the main thread's queue, after this
        // setup has returned.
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

    private fun observeSelectedTransition() {
        viewModel.selectedTemplate.observe(this) { transition ->
            onTransitionSelected(transition)
        }
    }

    // Switches the pager to the first category of the selected transition
    private fun onTransitionSelected(transition: TransitionTemplateModel?) {
        // Only the first category id is used; cate_ids [4, 9] selects the page of category 4, and
        // a null template or an empty list changes nothing.
        val cateId = transition?.cate_ids?.getOrNull(0)
        if (cateId != null) {
            val category = viewModel.categories.value?.find { c ->
                c.category.id == cateId
            }
            if (category != null) {
                // The category came from this same list, so indexOf returns its position, which is
                // also its page index.
                val pos = viewModel.categories.value?.indexOf(category)
                if (pos != null) {
                    binding.pager.currentItem = pos
                }
            }
        }
    }
}
