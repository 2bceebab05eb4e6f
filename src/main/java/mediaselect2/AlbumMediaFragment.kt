/*
 * Shows one album's media in a 3-column paged grid and passes taps to the host
 * MediaSelectActivity. A fragment-scoped MediaSelectViewModel loads the pages. Its mediaList fills
 * the adapter, and its loadingState turns load-more on or off. Reaching the bottom of the list
 * asks for the next page. Selection is held in the activity-scoped picker view model, and its list
 * is copied into the adapter. setAlbum may run before the view exists. In that case the album is
 * kept in a field and handed to the view model in onCreateView.
 */
package mediaselect2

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
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.snapselfie.SnapSelfieActivity
import com.luck.picture.lib.entity.LocalMedia
import decoration.GridSpacingItemDecoration
import media.MediaPage
import mediaselect.MediaSelectType
import util.dpToPx

class AlbumMediaFragment(
    private val selectType: MediaSelectType = MediaSelectType.SINGLE_PIC,
    private val singleMode: Boolean = false,
) : Fragment() {
    private lateinit var viewModel: MediaSelectViewModel
    private val pickerViewModel: mediaselect.MediaSelectViewModel by activityViewModels()

    private lateinit var binding: FragmentMediaSelectBinding
    private var adapter: MediaAdapter? = null
    private var album: MediaPage? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so each album fragment keeps its own page count and list, apart
        // from the shared pickerViewModel.
        viewModel = ViewModelProvider(this).get(MediaSelectViewModel::class.java)
        // Applies an album stored by an earlier setAlbum call.
        viewModel.source = album
        binding = FragmentMediaSelectBinding.inflate(layoutInflater)
        // The hide-camera flag is the inverse of singleMode, so only single mode passes false.
        adapter = MediaAdapter().apply { setHideCameraNoNotify(!singleMode) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //load album

        try {
            // Loads page 1 of the current source. Any exception is dropped so the rest of the view
            // still gets set up.
            viewModel.reload(requireContext())

        } catch (_: Exception) {
        }

        // True only for the three picture types. It is passed to the camera launch as isOnlyPic.
        val isPic = when (selectType) {
            MediaSelectType.SINGLE_PIC, MediaSelectType.MULTI_PIC, MediaSelectType.MATTING_PIC -> true
            else -> false
        }
        try {
            val spacing = dpToPx(4)
            // Three columns with a 4dp gap, matching the layout manager below.
            binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacing.toInt(), true))

        } catch (_: Exception) {
        }

        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.setReachBottomRow(2)
        binding.recyclerView.adapter = adapter
        viewModel.mediaList.observe(viewLifecycleOwner) {
            onListLoaded(it)
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            onPreloadChanged(it)
        }
        binding.recyclerView.setOnRecyclerViewPreloadListener { onReachBottom() }

        adapter?.mode = selectType
        // These casts assume the host is MediaSelectActivity; any other host throws
        // ClassCastException on a tap.
        adapter?.setItemClickAction { item ->
           (activity as MediaSelectActivity).openPreview(item)
           true
        }
        adapter?.setCameraClickAction { SnapSelfieActivity.launch(requireActivity(), 103, isOnlyPic = isPic) }
        adapter?.setSelectClickAction { item -> (activity as MediaSelectActivity).onMediaSelected(item)
        true }

        // Selection comes from the activity-scoped view model, so it is shared across album
        // fragments.
        pickerViewModel.selectedMediaLiveData.observe(viewLifecycleOwner) { onMediaUpdated(it) }
    }

    private fun onListLoaded(list: MutableList<LocalMedia>) {

        adapter?.replaceItems(list)
    }

    private fun onPreloadChanged(it: Boolean) {
        // The flag is the last hasMore, or true right after a reset, so load-more turns off once
        // the final page arrives.
        binding.recyclerView.setEnabledLoadMore(it)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun onReachBottom() {
        try {
            viewModel.loadNextPage(requireContext())

        } catch (_: Exception) {
        }
    }

    private fun onMediaUpdated(it: List<LocalMedia>) {
        adapter?.setSelectedData(it)
        adapter?.notifyDataSetChanged()
    }


    /**
     * With a context the new album reloads at once; without one it is only stored for
     * onCreateView.
     */
    fun setAlbum(album: MediaPage?) {
        val context = context
        if (context != null) {
            viewModel.source = album
            viewModel.reload(context)
        }
        this.album = album
    }

    fun notifyMediaChanged(media: LocalMedia) {
        adapter?.notifyMediaChanged(media)
    }

    companion object {
    }
}
