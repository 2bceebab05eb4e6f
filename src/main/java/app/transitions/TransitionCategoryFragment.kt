package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.FragmentTransitionCategoryBinding
import app.scene.SceneViewModel
import com.talvavia.ninjiaslideshow.activity.alltransition.AllTransitionActivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.activity.workplace.adapter.TransitionCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.models.CategoryTransitionModel
import fragment.PanelFragment

/**
 * The transition panel of the selected gap: one page per category, None, apply to all, view all
 * and close.
 */
class TransitionCategoryFragment : PanelFragment<FragmentTransitionCategoryBinding>() {

    val viewModel: SceneViewModel by activityViewModels()

    override fun createBinding(container: ViewGroup?): FragmentTransitionCategoryBinding {
        return FragmentTransitionCategoryBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.transitionCategories.observe(viewLifecycleOwner) { populateCategories(it) }
        viewModel.applyToAll.observe(viewLifecycleOwner) { binding.ivApplyAll.isSelected = it == true }
        binding.ivNone.setOnClickListener { viewModel.removeTransitionEvent.value = 1 }
        // Turning apply-to-all on spreads the selected transition over every gap.
        binding.llApply.setOnClickListener {
            viewModel.applyToAll.value = viewModel.applyToAll.value != true
            if (viewModel.applyToAll.value == true) viewModel.applyTransitionEvent.value = 1
        }
        binding.viewAll.setOnClickListener {
            val workplace = activity as? WorkplaceActivity ?: return@setOnClickListener
            AllTransitionActivity.start(
                workplace, workplace.getRatio().ordinal, viewModel.selectedTransition.value?.id ?: 0,
                WorkplaceActivity.REQUEST_INSERT_SCENE
            )
        }
        binding.ivClose.setOnClickListener { (activity as? WorkplaceActivity)?.selectTransition(-1) }
    }

    private fun populateCategories(categories: List<CategoryTransitionModel>) {
        val fragments = categories.map {
            TransitionListFragment(it.products, it.category.id.toString()) as Fragment
        }.toMutableList()
        binding.pager.adapter = TransitionCategoryFragmentAdapter(fragments, categories.toMutableList(), childFragmentManager)
        binding.tabLayout.setViewPager(binding.pager)
    }
}
