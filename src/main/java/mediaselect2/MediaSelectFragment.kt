/*
 * Shows a three-column grid of device media and passes the item the user taps to the hosting
 * MediaSelectActivity for preview or selection. The item list comes from a fragment-scoped
 * MediaListViewModel; in the two picture modes it is filtered to PNG before reaching the adapter.
 * Before an item is handed on, its realPath is resolved to a local file, with a download first if
 * it is not cached. Selection state is read from a MediaSelectViewModel scoped to the activity, so
 * the activity and this fragment share it. onCreateView must run before onViewCreated, because it
 * assigns the view model, binding and adapter that onViewCreated wires together.
 */
package mediaselect2

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.media.MediaPathResolver
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import app.binding.FragmentMediaSelectBinding
import com.luck.picture.lib.entity.LocalMedia
import decoration.GridSpacingItemDecoration
import app.gallery.MediaAdapter
import java.io.File
import app.media.ImageFormat
import app.mediaselect2.MediaListViewModel
import mediaselect.MediaSelectType
import mediaselect.MediaSelectViewModel
import util.dpToPx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

@Suppress("NAME_SHADOWING")
class MediaSelectFragment(
    private val mediaType: MediaSelectType = MediaSelectType.SINGLE_PIC
) : Fragment() {

    /**
     * Assigned in onCreateView before attachAdapter runs, since attachAdapter calls refresh on it.
     */
    private lateinit var viewModel: MediaListViewModel

    private lateinit var binding: FragmentMediaSelectBinding

    /**
     * Stays null until onCreateView, so getAdapter and removeMedia do nothing before then.
     */
    private var adapter: MediaAdapter? = null

    /**
     * Holds in-flight download subscriptions; clear in onDestroyView disposes them but lets the
     * container accept new ones if a view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resolved from the activity's store, so every fragment of the same activity gets the same
     * instance; requireActivity throws if the value is first read while the fragment is detached.
     */
    private val viewModelLazy = createViewModelLazy(
        MediaSelectViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * In SINGLE_PIC or MULTI_PIC mode, only items whose mimeType equals ImageFormat.PNG.key are
     * kept, so a list of three items with one PNG shows one cell; other modes pass the list
     * unchanged.
     */
    private fun handleMediaList(mediaList: List<LocalMedia>) {
        var data = mediaList
        if (mediaType == MediaSelectType.SINGLE_PIC || mediaType == MediaSelectType.MULTI_PIC) {
            val filterData = mediaList.filter { it.mimeType == ImageFormat.PNG.key }
            data = filterData.toList()
        }
        adapter?.replaceItems(data)
    }

    private fun attachAdapter(adapter: MediaAdapter) {
        context?.let {
            viewModel.refresh(it)
        }
        this.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing this scopes the view model to the fragment, unlike the activity-scoped
        // MediaSelectViewModel.
        viewModel = ViewModelProvider(this)[MediaListViewModel::class.java]
        binding = FragmentMediaSelectBinding.inflate(layoutInflater)
        val adapter = MediaAdapter().apply {
            setHideCamera(true)
        }
        attachAdapter(adapter)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            viewModel.refresh(requireContext())
        } catch (_: Exception) {
            // ignore
        }
        try {
            binding.recyclerView.addItemDecoration(
                GridSpacingItemDecoration(
                    3, dpToPx(4), true
                )
            )
        } catch (_: Exception) {
            // ignore
        }
        // The span count of 3 matches the column count given to the spacing decoration above.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.setReachBottomRow(2)
        binding.recyclerView.adapter = adapter
        // A null emission is treated as an empty list.
        viewModel.mediaList.observe(viewLifecycleOwner) {
            handleMediaList(it ?: emptyList())
        }
        adapter?.let {
            it.mode = mediaType
            // A cached file is converted to a file URI and previewed at once; otherwise a dialog
            // is shown, the file is downloaded and the preview opens on the main thread.
            it.setItemClickAction {
                val media = it
                // debug message, its result is not used
                "addMedia1:${getViewModel()} "
                if (MediaPathResolver.isCached(media.realPath)) {
                    val selectActivity = activity as MediaSelectActivity
                    val localPath =
                        MediaPathResolver.localPath(it.realPath)
                    it.path = Uri.fromFile(File(localPath)).toString()
                    selectActivity.openPreview(it)
                } else {
                    (activity as MediaSelectActivity).showAiDialog()
                    // The dialog is dismissed only in the error and completion callbacks, not in
                    // the success callback.
                    disposables.add(MediaPathResolver.download(it.realPath)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            { path ->
                                media.path = Uri.fromFile(File(path)).toString()
                                (activity as MediaSelectActivity).openPreview(media)
                            },
                            {
                                (activity as MediaSelectActivity).dismissAiDialog()
                            },
                            {
                                (activity as MediaSelectActivity).dismissAiDialog()
                            }
                        ))
                }
                // Returning true reports the click as handled by this fragment.
                return@setItemClickAction true
            }
            // This follows the same cache-or-download flow as the item click, but ends in
            // onMediaSelected instead of openPreview.
            it.setSelectClickAction {
                val media = it
                if (MediaPathResolver.isCached(media.realPath)) {
                    val selectActivity = activity as MediaSelectActivity
                    val localPath =
                        MediaPathResolver.localPath(it.realPath)
                    it.path = Uri.fromFile(File(localPath)).toString()
                    selectActivity.onMediaSelected(it)
                } else {
                    (activity as MediaSelectActivity).showAiDialog()
                    disposables.add(MediaPathResolver.download(it.realPath)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            { path ->
                                media.path = Uri.fromFile(File(path)).toString()
                                (activity as MediaSelectActivity).onMediaSelected(media)
                            },
                            {
                                (activity as MediaSelectActivity).dismissAiDialog()
                            },
                            {
                                (activity as MediaSelectActivity).dismissAiDialog()
                            }
                        ))
                }
                return@setSelectClickAction true
            }
        }
        // Restores the activity's current selection into a newly created adapter, for example
        // after the view is recreated.
        getViewModel().selectedMediaLiveData?.value?.let {
            getAdapter()?.setSelectedData(it)
        }
    }

    private fun getViewModel(): MediaSelectViewModel {
        return viewModelLazy.value
    }

    fun getAdapter(): MediaAdapter? {
        return adapter
    }

    fun removeMedia(media: LocalMedia) {
        adapter?.notifyMediaChanged(media)
    }

    /**
     * Dropping subscriptions here stops download callbacks from casting and calling the activity
     * after the view is gone.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    companion object
}
