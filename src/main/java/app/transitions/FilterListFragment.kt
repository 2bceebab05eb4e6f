/*
 * Shows one category's filters in a horizontal list and highlights the filter the display scene
 * currently uses. A tap is not applied here; it is posted to the shared view model's
 * filterSelected. The highlight changes only when the scene's filter LiveData emits, so the list
 * follows the scene rather than the tap itself.
 */
package app.transitions

import app.slideshow.adapter.FilterAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import com.talvavia.ninjiaslideshow.models.FilterModel
import app.binding.FilterItemBinding
import app.scene.SceneViewModel

class FilterListFragment(private var items: MutableList<FilterModel> = mutableListOf(), private var cateId:String = "") :
    BaseBindingFragment<FilterItemBinding>() {
    /**
     * Set in initRecyclerView before the observer below first reads it.
     */
    private lateinit var adapter: FilterAdapter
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
        initRecyclerView()

        setupInitialState()
        setupExtras()
    }

    fun setupInitialState() {
    }

    fun setupExtras() {
    }

    fun initRecyclerView() {
        adapter = FilterAdapter(items)
        binding.itemsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.itemsList.adapter = adapter.apply {
            itemClickListener = { selected ->
                viewModel.filterSelected.value = selected
            }
        }
        // Every page registers its own observer, so each list updates its highlight on every
        // filter change, including changes to filters in other categories.
        viewModel.displayScene.filterModelLiveData.observe(viewLifecycleOwner) { model ->
            val selectedModel = items.find {
                it.id == model?.id
            }
            val index = items.indexOf(selectedModel)
            adapter.selectedFilter = selectedModel
            binding.itemsList.scrollToPosition(index)
        }


    }


    override fun createBinding(container: ViewGroup?): FilterItemBinding {
        return FilterItemBinding.inflate(layoutInflater, container, false)
    }
}
