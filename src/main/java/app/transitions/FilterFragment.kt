/*
 * Shows filter categories as tabbed pages and keeps the pager, intensity slider and "none" button
 * in step with the display scene's current filter. When the shared view model's category list
 * arrives, populateCategories builds one FilterListFragment per category and wires the pager and
 * tab strip. observeFilterModel then starts watching the scene's filter. Each filter change may
 * move the pager to that filter's category and refreshes the slider, its label, the "none"
 * selection and the background. Slider moves write intensity back into the filter model and
 * filterIntensity, and the two buttons post values into the view model.
 */
package app.transitions

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.base.BaseBindingFragment
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.workplace.adapter.FilterCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.models.CategoryFilterModel
import app.binding.FilterCategoryBinding
import com.flyco.tablayout.listener.OnTabSelectListener
import app.scene.SceneViewModel

class FilterFragment : BaseBindingFragment<FilterCategoryBinding>() {

    val viewModel: SceneViewModel by activityViewModels()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // observeFilterModel starts only after the categories exist, because it looks up
        // categories by id and by pager index.
        viewModel.filterCategories.observe(viewLifecycleOwner) {
            populateCategories(it)
            observeFilterModel()
        }
    }

    fun populateCategories(categories: List<CategoryFilterModel>) {
        val fragments = mutableListOf<Fragment>()
        for (categoryFilterModel in categories) {
            if (categoryFilterModel.filter_list.size > 1) {
                // Higher sort values come first
                categoryFilterModel.filter_list.sortBy {
                    -(it.sort ?: 0)
                }
            }
            // sortBy sorted the model's own list in place, so the child fragment receives the same
            // list, already ordered.
            fragments.add(FilterListFragment(items = categoryFilterModel.filter_list, cateId = categoryFilterModel.cate.id.toString()))
        }
        // Fragments and categories share the same order, so page i shows category i;
        // observeFilterModel relies on this to map a category to a pager index.
        binding.pager.adapter = FilterCategoryFragmentAdapter(
            fragments, categories, childFragmentManager
        )
        binding.tabLayout.setViewPager(binding.pager)
        // The refresh is posted so it runs after the current message, once the pager already holds
        // its adapter.
        binding.tabLayout.post { binding.tabLayout.notifyDataSetChanged() }
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
            }

            override fun onTabReselect(position: Int) {
            }
        })
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Each click disables the view for 500 ms to ignore repeated taps
        val ivNone = binding.ivNone
        ivNone.setOnClickListener {
            ivNone.isClickable = false
            // ivNone is selected only while a filter is applied (set in observeFilterModel), so
            // the remove event fires only then.
            if (binding.ivNone.isSelected) {
                viewModel.removeFilterEvent.value = 1
            }
            ivNone.postDelayed({ ivNone.isClickable = true }, 500L)
        }
        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            ivClose.isClickable = false
            // Writes 1 to contrast on every tap, whatever its current value.
            viewModel.contrast.value = 1
            ivClose.postDelayed({ ivClose.isClickable = true }, 500L)
        }
        binding.seekBarVolumeProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                binding.tvSeekProgress.text = progress.toString()
                // Progress maps to intensity as progress / 100, e.g. 75 becomes 0.75. The model
                // write is skipped when no filter is set, but filterIntensity is still updated.
                viewModel.displayScene.filterModelLiveData.value?.intensity = progress.toFloat() / 100
                viewModel.filterIntensity.value = progress.toFloat() / 100
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    fun observeFilterModel() {
        viewModel.displayScene.filterModelLiveData.observe(viewLifecycleOwner) {
            // A null filter, or one without cate_ids, skips the page switch but still reaches the
            // UI updates below; only the first category id is used.
            if (it != null && it.cate_ids != null) {
                val cateId = it.cate_ids!!.getOrNull(0)
                var categoryModel: CategoryFilterModel?=null
                if (cateId != null) {
                    categoryModel = viewModel.filterCategories.value?.firstOrNull {
                        it.cate.id==cateId
                    }
                    // The current page's category is found by pager index, relying on pages and
                    // categories sharing one order.
                    val currentCategory = viewModel.filterCategories.value?.getOrNull(binding.pager.currentItem)
                    val filterModel = currentCategory?.filter_list?.find {cd->
                        cd.id == it.id
                    }
                    // Switch to the selected filter's category if the current page doesn't contain it
                    if (filterModel==null && categoryModel!=null){
                        // categoryModel was taken from this same list, so indexOf gives its page
                        // index.
                        viewModel.filterCategories.value?.indexOf(categoryModel)?.let{
                            binding.pager.currentItem = it
                        }
                    }

                }

            }
            binding.ivNone.isSelected = it != null
            // With no filter the slider sits at 100; intensity 0.5 gives progress 50. Setting
            // progress also calls onProgressChanged, which writes the intensity back to the model
            // and filterIntensity.
            binding.seekBarVolumeProgress.progress = (100 * (it?.intensity?:1f)).toInt()
            binding.tvSeekProgress.text = (if (it != null) (100 * (it.intensity)) else 100).toInt().toString()
            binding.tvSeekProgress.visibility = if (it != null) View.VISIBLE else View.GONE
            binding.seekBarVolumeProgress.visibility = if (it != null) View.VISIBLE else View.GONE
            // The tinted background shows only while a filter is applied.
            if (it!=null){
                binding.rootContainer.setBackgroundColor(resources.getColor(R.color.content_alpha))
            }else{
                binding.rootContainer.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun createBinding(container: ViewGroup?): FilterCategoryBinding {
        return FilterCategoryBinding.inflate(layoutInflater, container, false)
    }
}
