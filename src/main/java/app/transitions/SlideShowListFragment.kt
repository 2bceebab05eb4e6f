/*
 * Shows the saved slideshows from the activity's HomeViewModel in a horizontal list. Tapping an
 * item opens it through the shared SceneViewModel. The close button hides the combination panel on
 * the host WorkplaceActivity. The list is redrawn in full each time slideShows emits.
 */
package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.binding.CombinationFragmentBinding
import app.home.HomeViewModel
import app.scene.SceneViewModel
import app.slideshow.adapter.SlideShowAdapter
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.models.SlideShowModel

class SlideShowListFragment : BaseBindingFragment<CombinationFragmentBinding>() {
    private lateinit var adapter: SlideShowAdapter
    override fun createBinding(container: ViewGroup?): CombinationFragmentBinding {
        return CombinationFragmentBinding.inflate(layoutInflater, container, false)
    }

    private val viewModel: SceneViewModel by activityViewModels()
    lateinit var activityViewModel: HomeViewModel

    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)
    }

    override fun onViewCreated(view: View, saveInstance: Bundle?) {
        super.onViewCreated(view, saveInstance)
        // Resolved against the hosting activity's store and default factory
        val activity = requireActivity()
        // This must run before setupRecyclerView, which observes activityViewModel.slideShows; the
        // lateinit property would throw if it were read first.
        activityViewModel = ViewModelLazy(
            HomeViewModel::class,
            { activity.viewModelStore },
            { activity.defaultViewModelProviderFactory }
        ).value
        setupRecyclerView()
        setupCloseButton()
    }

    private fun setupCloseButton() {
        binding.ivClose.setOnClickListener { 
            binding.ivClose.isClickable = false
            (activity as? WorkplaceActivity)?.toggleCombinationPanel(false)
            binding.ivClose.postDelayed({ binding.ivClose.isClickable = true }, 500)
        }
    }

    private fun setupRecyclerView() {
        // Starts empty; the slideShows observer fills it with the current list as soon as the view
        // lifecycle starts.
        adapter = SlideShowAdapter(ArrayList())
        binding.rvItems.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItems.adapter = adapter
        adapter.itemClickListener = {
            viewModel.openSlideShow(it)
        }
        activityViewModel.slideShows.observe(viewLifecycleOwner) { newList ->
            refreshList(newList)
        }
    }

    private fun refreshList(newList: List<SlideShowModel>) {
        // Replaces the whole list and redraws every row, with no per-item diffing.
        adapter.transitions = newList
        adapter.notifyDataSetChanged()
    }

    companion object {
    }
}
