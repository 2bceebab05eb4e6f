/*
 * Shows the configured media in a three-column grid that asks for further pages as the user nears
 * the bottom. A fragment-scoped MediaPickerViewModel does the loading, and its list and loading
 * flag drive the adapter and the list view. The picker config set through setPickerConfig is held
 * here until the view model exists. Clicks on items, the camera tile and selection marks go to the
 * host activity, and the items already chosen come from an activity-scoped view model.
 */
package app.mediaselect2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentMediaSelectBinding
import app.gallery.MediaAdapter
import app.mediaselect.MediaSelectViewModel
import com.talvavia.ninjiaslideshow.activity.templatemediaselect.TemplateMediaSelectActivity
import decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage
import mediaselect.MediaSelectType
import util.dpToPx

class MediaSelectFragment(
        type: MediaSelectType = MediaSelectType.SINGLE_PIC,
        enableCamera:Boolean = false
) : Fragment() {
    companion object {
    }
    // Both are kept in the arguments, which the system hands back to a fragment that it rebuilds.
    init {
        arguments = Bundle().apply { putSerializable("type", type); putBoolean("enableCamera", enableCamera) }
    }
    private val type get() = requireArguments().getSerializable("type") as MediaSelectType
    val enableCamera get() = requireArguments().getBoolean("enableCamera")
    private var pickerConfig: MediaPage? = null
    /**
     * When the fragment is attached, a new config reloads from page one at once. The field keeps
     * the config so that onCreateView can pass it to a view model created later.
     */
    fun setPickerConfig(elements: MediaPage?) {
        context?.run {
            viewModel.setConfig(elements)
            viewModel.init(this)
        }
        this.pickerConfig = elements
    }

    private lateinit var binding: FragmentMediaSelectBinding
    var adapter: MediaAdapter? = null
        private set
    private lateinit var viewModel: MediaPickerViewModel
    val mediaListViewModel: MediaSelectViewModel by activityViewModels()
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment. The stored config is applied here, before onViewCreated starts
        // the first load.
        viewModel = ViewModelProvider(this).get(MediaPickerViewModel::class.java)
        viewModel.setConfig(pickerConfig)
        binding = FragmentMediaSelectBinding.inflate(layoutInflater)
        adapter = MediaAdapter()
        // The camera tile is hidden unless the enableCamera argument is true.
        adapter?.setHideCameraNoNotify(!enableCamera)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // init clears any earlier pages and loads page one from the current config.
            viewModel.init(requireContext())
        } catch (e: Exception) {

        }

        // Every selection type gets three columns.
        val spanCount = when (type) {
            MediaSelectType.SINGLE_PIC -> 3
            else -> 3
        }

        try {
            binding.recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                            spanCount,
                            dpToPx(4),
                            true
                    )
            )
        } catch (e: Exception) {

        }
        binding.recyclerView.layoutManager = GridLayoutManager(
                context, spanCount
        )

        binding.recyclerView.reachBottomRow = 2
        binding.recyclerView.adapter = adapter
        // Observers are bound to the view lifecycle, so they detach when the view is destroyed.
        viewModel.mediaList.observe(viewLifecycleOwner) { updateMediaList(it) }
        viewModel.loading.observe(viewLifecycleOwner) {
            updatePreloadState(it)
        }
        binding.recyclerView.setOnRecyclerViewPreloadListener { loadNextPage() }
        adapter?.mode = type
        // Each click action casts the host, so these actions throw unless the fragment sits in
        // TemplateMediaSelectActivity. The item and select actions return true.
        adapter?.setItemClickAction {
            (activity as TemplateMediaSelectActivity).onItemClick(it)
            true
        }
        adapter?.setCameraClickAction {
            (activity as TemplateMediaSelectActivity).onCameraClick()
        }
        adapter?.setSelectClickAction {
            (activity as TemplateMediaSelectActivity).onSelectClick(it)
            true
        }
        // Selections already held by the shared activity view model are marked once, when the view
        // is created.
        mediaListViewModel?.slotList?.value?.run {
            adapter?.setSelectedItems(this)
        }
    }

    private fun updateMediaList(data: List<LocalMedia>) {
        adapter?.replaceItems(data)
    }

    private fun updatePreloadState(status: Boolean) {
        binding.recyclerView.g = status
    }

    private fun loadNextPage() {
        try {
            // loadMore advances the page counter before loading, so each trigger asks for the next
            // page.
            viewModel.loadMore(requireContext())
        } catch (e: Exception) {

        }
    }

    fun selectMedia(media: LocalMedia) {
        adapter?.notifyMediaChanged(media)
    }
}
