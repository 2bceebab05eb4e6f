/*
 * Shows a 4-column grid of filter models and returns the tapped filter's id to the hosting
 * activity as an OK result, then finishes that activity. The list and category id come in through
 * the constructor. onViewCreated builds the adapter from that list, then observes an
 * activity-scoped FilterViewModel. When that view model pushes a model, the grid scrolls to it and
 * marks it selected.
 */
package app.filter2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.TransitionItemBinding
import app.filter.FilterAdapter
import app.base.BaseBindingFragment
import com.blankj.utilcode.util.SizeUtils
import com.talvavia.ninjiaslideshow.activity.allfilter.AllFilterActivity
import com.talvavia.ninjiaslideshow.models.FilterModel
import decoration.GridSpacingItemDecoration
import filter2.FilterViewModel

class FilterListFragment(
    var items: List<FilterModel> = arrayListOf(),
    var cateId: String = "",
) : BaseBindingFragment<TransitionItemBinding>() {
    private lateinit var adapter: FilterAdapter
    private val sharedViewModel: FilterViewModel by activityViewModels()


    override fun createBinding(inflater: ViewGroup?): TransitionItemBinding {
        return TransitionItemBinding.inflate(layoutInflater, inflater, false)
    }

    private fun onModelSelected(model: FilterModel) {
        // The adapter was built from this same list, so the index here matches its position in the
        // grid.
        val index = items.indexOf(model)
        binding.rvItems.scrollToPosition(index)
        adapter.selectedFilter = model
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupListeners()

    }

    private fun setupListeners() {
    }

    private fun setupRecycler() {
        // The adapter must exist before the observer below is registered, because onModelSelected
        // reads the lateinit adapter.
        adapter = FilterAdapter(items)
        binding.rvItems.layoutManager = GridLayoutManager(context, 4)
        // The span count of 4 matches the layout manager's columns, and the 10dp gap is converted
        // to pixels.
        binding.rvItems.addItemDecoration(GridSpacingItemDecoration(4, SizeUtils.dp2px(10F), true))

        binding.rvItems.adapter = adapter.apply {
            onFilterSelected = { model ->
                // return the chosen filter id to the calling activity
                activity?.let {
                    val intent = Intent()
                    intent.putExtra(AllFilterActivity.keyExtraIdName, model.id)
                    activity?.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()

            }

        }
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        sharedViewModel.filterLiveData.observe(viewLifecycleOwner) {
            onModelSelected(it)
        }
    }

    companion object {

    }

}
