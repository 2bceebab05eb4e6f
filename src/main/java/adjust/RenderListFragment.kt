/*
 * Shows the text-type entries of the activity-scoped RenderViewModel's renderInfos in a list and
 * passes a tapped entry to onItemClickListener. onViewCreated first wires the close button and
 * then the adapter. The close button writes 1 into the shared alignment value, so other screens
 * using the same ViewModel see it.
 */
package adjust

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.FragmentTextBinding
import app.slideshow.adapter2.RenderAdapter
import app.base.BaseBindingFragment
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import render.editor.RenderViewModel

class RenderListFragment() : BaseBindingFragment<FragmentTextBinding>() {

    // Use activity-scoped ViewModel
    private val viewModel: RenderViewModel by activityViewModels()

    private val adapter = RenderAdapter()

    var closeEnabled = true

    var onItemClickListener: ((RenderInfo) -> Unit)? = null

    override fun createBinding(container: ViewGroup?): FragmentTextBinding {
        return FragmentTextBinding.inflate(layoutInflater, container, false)
    }

    private fun setupAdapter() {
        // The observer and click handler are installed only while the list has no adapter, so a
        // second call on the same view does not wire them twice.
        if (binding.rvTemplates.adapter == null) {
            binding.rvTemplates.adapter = adapter
            // Clears any earlier observer tied to this view lifecycle before adding one, so each
            // update reaches the adapter once.
            viewModel.renderInfos.removeObservers(viewLifecycleOwner)
            viewModel.renderInfos.observe(viewLifecycleOwner) {
                // Each emission replaces the adapter's whole list with a filtered copy: for
                // example, 5 entries of which 2 have type RenderType.TEXT.value show as 2 rows.
                adapter.renderInfos = it
                    .filter { it.type == RenderType.TEXT.value }
                    .toMutableList()
            }
            // The position is ignored, and the listener is read at tap time, so it can be set
            // after setup; while it is null a tap does nothing.
            adapter.onItemClick = { renderInfo, position ->
                onItemClickListener?.invoke(renderInfo)
            }
        }
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    private fun setupCloseButton() {
        closeEnabled = true
        binding.ivClose.setOnClickListener {
            // Ignore further taps for 500 ms
            binding.ivClose.isClickable = false
            viewModel.alignment.value = 1
            // Restores clicks 500 ms after the tap that disabled them.
            binding.ivClose.postDelayed({
                binding.ivClose.isClickable = true
            }, 500)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCloseButton()
        setupAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object
}
