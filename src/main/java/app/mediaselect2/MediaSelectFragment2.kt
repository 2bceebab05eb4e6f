/*
 * Shows media from MediaListViewModel in a three-column grid and forwards taps to the hosting
 * TemplateMediaSelectActivity. onCreateView creates the view model and adapter, and that order
 * matters because attachAdapter refreshes through the view model. onViewCreated wires the
 * RecyclerView, the LiveData observer and the click handlers. An item whose realPath is not cached
 * is downloaded first, with a dialog shown while that runs. Pending downloads are kept in a
 * CompositeDisposable that onDestroy clears.
 */
package app.mediaselect2

import android.net.Uri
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
import app.media.ImageFormat
import com.luck.picture.lib.entity.LocalMedia
import app.media.MediaPathResolver
import app.mediaselect.MediaSelectViewModel
import util.dpToPx
import decoration.GridSpacingItemDecoration
import com.talvavia.ninjiaslideshow.activity.templatemediaselect.TemplateMediaSelectActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import mediaselect.MediaSelectType

class MediaSelectFragment2(mediaType: MediaSelectType = MediaSelectType.MULTI_MEDIA) : Fragment() {
    // Kept in the arguments, which the system hands back to a fragment that it rebuilds.
    init {
        arguments = Bundle().apply { putSerializable("mediaType", mediaType) }
    }
    /**
     * This is read from the arguments on every access, so requireArguments throws if the arguments
     * are ever missing.
     */
    private val mediaType get() = requireArguments().getSerializable("mediaType") as MediaSelectType
    private lateinit var viewModel: MediaListViewModel
    private lateinit var binding: FragmentMediaSelectBinding
    /**
     * This view model is scoped to the activity, which is how the slotList read at the end of
     * onViewCreated reaches this fragment.
     */
    private val viewModelLazy: MediaSelectViewModel by activityViewModels()

    // 延迟初始化
    private var adapter: MediaAdapter? = null

    private val disposables = CompositeDisposable()

    fun getSelectViewModel() = viewModelLazy
    fun getAdapter() = adapter

    /**
     * Needs viewModel to be initialized already, so it can only be called after onCreateView has
     * assigned it. With no context it still stores the adapter but skips the refresh.
     */
    fun attachAdapter(adapter: MediaAdapter) {
        context?.let {
            viewModel.refresh(it)
        }
        this.adapter = adapter
    }

    /**
     * In SINGLE_PIC or MULTI_PIC mode only items whose mimeType equals ImageFormat.PNG.key are
     * kept, so three items with one PNG reach the adapter as one. A null list stays null.
     */
    private fun onMediaListUpdated(swappedList: MutableList<LocalMedia>?) {
        var newSwappedList = swappedList
        if (mediaType == MediaSelectType.SINGLE_PIC || mediaType == MediaSelectType.MULTI_PIC) { // 选图 加过滤
            newSwappedList = newSwappedList?.filter { item ->
                // 业务逻辑，过滤出只有 PNG 格式的照片
                return@filter item.mimeType == ImageFormat.PNG.key
            }?.toMutableList()
        }

        adapter?.replaceItems(newSwappedList)
    }

    fun addMedia(media: LocalMedia) {
        adapter?.notifyMediaChanged(media)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, and it must be assigned before attachAdapter runs below.
        viewModel = ViewModelProvider(this).get(MediaListViewModel::class.java)
        binding = FragmentMediaSelectBinding.inflate(layoutInflater)
        val newAdapter = MediaAdapter()
        newAdapter.isHideCamera = true
        // Starts the first fetch. The refresh in onViewCreated then clears the list and fetches
        // again.
        attachAdapter(newAdapter)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            viewModel.refresh(requireContext()) // 初始加载
        } catch (_: Exception) {
        }
        try { // 分割线
            // The span of 3 matches the GridLayoutManager below, with 4dp gaps, and any exception
            // here is ignored.
            binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, dpToPx(4), true))
        } catch (_: Exception) {
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        
        // 分页加载：设置距离底部2行时触发加载
        binding.recyclerView.setReachBottomRow(2)
        
        // The observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        binding.recyclerView.adapter = adapter
        // 订阅媒体列表
        viewModel.mediaList.observe(viewLifecycleOwner) { swappedList: MutableList<LocalMedia>? ->
            onMediaListUpdated(swappedList)
        }

        adapter?.setMode(mediaType) // 传递媒体选择类型
        // A cached path is resolved locally and passed on at once. Otherwise the file is
        // downloaded, and the dialog is dismissed only by the error or completion callback. Every
        // `activity as` cast throws if the host is not TemplateMediaSelectActivity.
        adapter?.setItemClickAction { media: LocalMedia ->
            val localPath = media.realPath
            if (MediaPathResolver.isCached(localPath)) { // 本地路径
                val resolvedPath = MediaPathResolver.localPath(localPath)
                media.sandboxPath = Uri.fromFile(File(resolvedPath)).toString()
                (activity as TemplateMediaSelectActivity).onMediaItemSelected(media)
            } else { // 远程URL 需要下载
                (activity as TemplateMediaSelectActivity).showAiDialog()
                // Added to disposables so that onDestroy cancels a download that is still running.
                disposables.add(MediaPathResolver.download(localPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resolvedPath: String ->
                        media.sandboxPath = Uri.fromFile(File(resolvedPath)).toString()
                        (activity as TemplateMediaSelectActivity).onMediaItemSelected(media)
                    }, { _: Throwable ->
                        (activity as TemplateMediaSelectActivity).dismissAiDialog()
                    }) {
                        (activity as TemplateMediaSelectActivity).dismissAiDialog()
                    })
            }
            true
        }
        // 点击拍照cell时的举动
        adapter?.cameraClickAction = {
            (activity as TemplateMediaSelectActivity).onMediaSelectionDone()
        }
        // 设置点击时执行的逻辑
        adapter?.setSelectClickAction { media: LocalMedia ->
                val localPath = media.realPath
                if (MediaPathResolver.isCached(localPath)) { // 本地路径
                    val resolvedPath = MediaPathResolver.localPath(localPath)
                    media.sandboxPath = Uri.fromFile(File(resolvedPath)).toString()
                    (activity as TemplateMediaSelectActivity).onMediaItemRemoved(media)
                } else { // 远程URL 需要下载
                    (activity as TemplateMediaSelectActivity).showAiDialog()
                    disposables.add(MediaPathResolver.download(localPath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ resolvedPath: String ->
                            media.sandboxPath = Uri.fromFile(File(resolvedPath)).toString()
                            (activity as TemplateMediaSelectActivity).onMediaItemRemoved(media)
                        }, { _: Throwable ->
                            (activity as TemplateMediaSelectActivity).dismissAiDialog()
                        }) {
                            (activity as TemplateMediaSelectActivity).dismissAiDialog()
                        })
                }
                true
            }
        //更新选择slot项
        val slotList = getSelectViewModel().slotList.value
        if (slotList != null) {
            getAdapter()?.setSelectedItems(slotList)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        // Disposing pending downloads keeps their callbacks from casting and calling the activity
        // after the fragment is gone.
        disposables.clear()
        super.onDestroy()
    }

    companion object
}
