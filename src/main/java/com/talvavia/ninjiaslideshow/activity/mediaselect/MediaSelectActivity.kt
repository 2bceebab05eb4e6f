/*
 * Runs a media picker screen that loads device albums once storage or media permission is granted
 * and shows them as "all", "picture" and "video" fragments, plus an optional material fragment.
 * The launch type decides the layout and whether the album fragments sit in a pager or in a
 * container. Picks, removals and drag reorders all go through selectedMediaLiveData in the view
 * model, whose observer redraws the horizontal selection strip. In single-item types a pick ends
 * the screen at once with the selection as its result. In AI profile mode each pick must pass a
 * face check, and "next" uploads and vets every saved image before submitting them and routing to
 * a follow-up screen.
 */
package com.talvavia.ninjiaslideshow.activity.mediaselect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.avatartip.AvatarTipActivity
import com.talvavia.ninjiaslideshow.activity.choosemultiprofile.ChooseMultiProfileActivity
import com.talvavia.ninjiaslideshow.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.adapter.GridFragmentAdapter
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvavia.ninjiaslideshow.activity.portraypurchase.PurchasePortrayActivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.views.FolderWindow
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import com.yalantis.ucrop.util.BitmapLoadUtils
import app.binding.ActivityMediaSelectBinding
import util.appViewModels
import util.cropFace
import util.openAppSettings
import util.showContentDialog
import util.toast
import util.showTwoButtonDialog
import app.gallery.ReorderAdapter
import mediaselect2.MediaSelectFragment
import mediaselect2.AlbumMediaFragment
import app.home.HomeViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage
import mediaselect.MediaSelectType
import mediaselect.MediaSelectViewModel
import mediaselect.fromIndex
import mediaselect.onMediaPermissionGrantedWithPermissionCheck
import mediaselect.onRequestPermissionsResult
import mediaselect.onStoragePermissionGrantedWithPermissionCheck
import com.luck.picture.lib.config.SelectMimeType
import app.network.AliyunUploader
import app.network.ApiClient
import permissions.dispatcher.PermissionUtils
import app.prefs.AppPreferences
import app.prefs.alreadyAgreeTerms
import app.prefs.alreadyShowFirstRateUs
import app.prefs.alreadyTakeMedia
import app.prefs.isVip
import app.prefs.mMaterialRedDot
import app.media.BitmapHelper
import app.media.FileManager
import app.media.ImageFormat
import app.media.VideoInfoReader
import java.io.File

class MediaSelectActivity : BaseActivity<ActivityMediaSelectBinding>() {
    /**
     * Launch helper; the type travels as its enum ordinal, so every later check compares mediaType
     * against `.ordinal`, and fromIndex turns it back into a MediaSelectType.
     */
    companion object MediaSelectLauncher {
        /**
         * Starts the picker for a result; the caller gets RESULT_OK with the "extra_result_media"
         * list under the same requestCode. needCamera defaults to false here and in onCreate, even
         * though the field itself starts as true.
         */
        fun start(
            context: Activity,
            type: MediaSelectType,
            count: Int,
            requestCode: Int,
            needCamera: Boolean = false,
            duration: Long = 0,
            aiSelect: Boolean = false
        ) {


            val intent = Intent(
                context,
                MediaSelectActivity::class.java
            )
            intent.putExtra("Key_type", type.ordinal)
            intent.putExtra("Key_count", count)
            intent.putExtra("Key_need_camera", needCamera)
            intent.putExtra("Key_limit_duration", duration)
            intent.putExtra("key_ai_profile", aiSelect)

            context.startActivityForResult(
                intent,
                requestCode
            )


        }
    }

    /**
     * App-level view model whose commitAiModel supplies the gender for the AI submit and receives
     * the created profile.
     */
    lateinit var mainViewModel: HomeViewModel

    /**
     * Drives the horizontal selection strip; it holds its own copy of the items, which the drag
     * callback reorders before the view model hears of it.
     */
    private val adapter by lazy { ReorderAdapter() }

    val viewModel: MediaSelectViewModel by viewModels()

    /**
     * Ordinal of the MediaSelectType that the caller passed.
     */
    private var mediaType = 0
    /**
     * Upper bound on selected items, checked in onMediaSelected and compared with
     * WorkplaceActivity.MAX_MEDIA_COUNT for the minimum rule.
     */
    var maxCount = 0
        private set
    private var needCamera = true

    var aiProfile = false
        private set
    /**
     * Only initFragments sets this, so it stays null in the pager-based SINGLE_MEDIA and
     * MULTI_MEDIA types, and every tab click branches on that.
     */
    var currentFragment: AlbumMediaFragment? = null
        private set

    // Opens the material tab automatically only once per screen
    private var firstShow = true

    // Media opened in the preview screen, selected when the preview returns OK
    private var previewMedia: LocalMedia? = null

    /**
     * Pager pages in order: all, picture, video, which must match the titles built in initPager.
     */
    private val selectedList: MutableList<AlbumMediaFragment> = mutableListOf()

    lateinit var allFragment: AlbumMediaFragment
    lateinit var videoFragment: AlbumMediaFragment
    lateinit var pictureFragment: AlbumMediaFragment
    lateinit var materialFragment: MediaSelectFragment
    lateinit var folderWindow: FolderWindow


    override fun createBinding(): ActivityMediaSelectBinding {

        return ActivityMediaSelectBinding.inflate(layoutInflater)
    }

    /**
     * Builds everything before any album exists; albums arrive later through the view model
     * observers, and each arrival also rebuilds the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Returning right after finish skips all setup, so none of the lateinit fragments or the
        // folder window get assigned on this path.
        if (isRestored()) {
            finish()
            return
        }
        mainViewModel = appViewModels<HomeViewModel>().value
        if (!AppPreferences.alreadyTakeMedia) {
            binding.ivRed.visibility = View.VISIBLE
        } else {
            binding.ivRed.visibility = View.GONE
        }
        // All extras are read with neutral defaults, so a plain intent with no extras gives type
        // 0, maxCount 0 and no camera.
        mediaType = intent.getIntExtra("Key_type", 0)
        maxCount = intent.getIntExtra("Key_count", 0)
        needCamera = intent.getBooleanExtra("Key_need_camera", false)
        aiProfile = intent.getBooleanExtra("key_ai_profile", false)
        // AI mode swaps the strip header for the AI group and, for non-VIP users, opens the avatar
        // tip screen once at entry.
        if (aiProfile) {
            binding.viewPhotoSelected.groupAi.visibility = View.VISIBLE
            binding.viewPhotoSelected.tvTitle.visibility = View.INVISIBLE
            binding.viewPhotoSelected.tvLongPress.visibility = View.INVISIBLE
            if (!AppPreferences.isVip) {
                AvatarTipActivity.launch(this)
                AppPreferences.alreadyShowFirstRateUs = true
            }
        } else {
            binding.viewPhotoSelected.tvTitle.visibility = View.VISIBLE
            binding.viewPhotoSelected.tvLongPress.visibility = View.VISIBLE
            binding.viewPhotoSelected.groupAi.visibility = View.GONE
        }

        // Three separate instances of the same fragment class; the type passed is the launch type,
        // while each one's media kind is set later through setAlbum.
        allFragment = AlbumMediaFragment(fromIndex(mediaType), needCamera)
        videoFragment = AlbumMediaFragment(fromIndex(mediaType), needCamera)
        pictureFragment = AlbumMediaFragment(fromIndex(mediaType), needCamera)
        materialFragment = MediaSelectFragment(fromIndex(mediaType))
        selectedList.add(allFragment)
        selectedList.add(pictureFragment)
        selectedList.add(videoFragment)

        // Picking a folder dismisses the window and calls selectAlbum, which feeds
        // selectedAlbumLiveData below.
        folderWindow = FolderWindow(this)
        folderWindow.arrowView = binding.ivArrow
        folderWindow.onItemClick = { position, _, _, _, _ ->
            folderWindow.dismiss()
            viewModel.selectAlbum(position)
        }
        // The back button fades out when the window opens (arrow click) and fades back in here,
        // whichever way the window closes.
        folderWindow.setOnDismissListener {
            binding.pictureLeftBack.visibility = View.VISIBLE
            binding.pictureLeftBack.animate().alpha(1f)
        }

        //检查读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the granular image and video read permissions are checked; older
            // versions check the storage pair. Both paths end in loadAlbums.
            if (PermissionUtils.hasSelfPermissions(
                    this,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                )
            ) {
                onMediaPermissionGrantedWithPermissionCheck()
            } else {
                // Without the permission an explanation dialog comes first, and the system request
                // only starts when the user confirms it.
                val title = getString(R.string.get_permission_title)
                val content = getString(R.string.get_permission_before)
                showContentDialog(this, title, content, getString(R.string.confirm)) {
                    onMediaPermissionGrantedWithPermissionCheck()
                }
            }
        } else {
            if (PermissionUtils.hasSelfPermissions(
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                onStoragePermissionGrantedWithPermissionCheck()
            } else {
                val title = getString(R.string.get_permission_title)
                val content = getString(R.string.get_permission_before)
                showContentDialog(this, title, content, getString(R.string.confirm)) {
                    onStoragePermissionGrantedWithPermissionCheck()
                }
            }
        }

        // Fires on every album change, not just the first. It re-points all three fragments at the
        // new folder and reruns initViewByType, which is why the fragment-adding code checks tags
        // before adding.
        viewModel.selectedAlbumLiveData.observe(this) { folder ->
            binding.pictureTitle.text = folder.name
            allFragment.setAlbum(MediaPage(folder).apply { type = SelectMimeType.ofAll() })
            videoFragment.setAlbum(MediaPage(folder).apply { type = SelectMimeType.ofVideo() })
            pictureFragment.setAlbum(MediaPage(folder).apply { type = SelectMimeType.ofImage() })
            initViewByType()
        }
        viewModel.albumListLiveData.observe(this) {
            folderWindow.setFolders(it)
        }
        // Drag-only reordering for the selection strip: long press starts a horizontal drag and
        // swiping is disabled.
        val callback = object :
            ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                // Moves only the adapter's list during the drag; the view model is updated once in
                // clearView when the drag ends.
                adapter.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Left and right drag flags with zero swipe flags, matching the horizontal
                // LinearLayoutManager.
                val dragFlag = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlag, 0)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Dims the item being dragged; clearView restores full alpha.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder?.itemView?.alpha = 0.90f
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1f
                // Pushes the final order to the view model after the drop. The observer then sees
                // the same size, so grew is false and the strip does not scroll.
                viewModel.selectedMediaLiveData.value = adapter.getItems()
                adapter.notifyDataSetChanged()
            }
        }
        val touchHelper = ItemTouchHelper(callback)
        binding.viewPhotoSelected.rvPhotoSelected.adapter = adapter
        binding.viewPhotoSelected.rvPhotoSelected.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        touchHelper.attachToRecyclerView(binding.viewPhotoSelected.rvPhotoSelected)

        // grew is measured before setItems replaces the adapter's items. Going from 3 to 4 items
        // scrolls to index 3, while a removal or reorder does not scroll.
        viewModel.selectedMediaLiveData.observe(this) { list ->
            val grew = adapter.getItems().size < list.size
            adapter.setItems(list)
            if (!aiProfile) {
                binding.viewPhotoSelected.tvTitle.text =
                    getString(R.string.photo_selected_count, list.size.toString())
            }
            if (grew && list.size - 1 >= 0) {
                binding.viewPhotoSelected.rvPhotoSelected.smoothScrollToPosition(list.size - 1)
            }
        }
        // Empties the selection before any media is picked; the observer above is already
        // registered.
        viewModel.clearSelectedMedia()
        adapter.setOnItemAction { item, _ ->
            removeMedia(item)
        }
        // Outside AI mode the album tab and arrow start highlighted; in AI mode the album tab
        // starts unselected, so the first arrow click selects it instead of opening the folder
        // window.
        if (!aiProfile) {
            binding.rlAlbum.isSelected = true
            binding.ivArrow.isSelected = true
        } else {
            binding.rlAlbum.isSelected = false
        }
        // Returns to the album view. In pager types it shows the pager and hides the material
        // fragment; otherwise showTab re-shows the single album fragment.
        binding.rlAlbum.setOnClickListener {
            if (!aiProfile) {
                binding.rlAlbum.isSelected = true
                binding.ivArrow.isSelected = true
            }
            binding.rlMaterial.isSelected = false
            val current = currentFragment
            if (current == null) {
                binding.container.visibility = View.INVISIBLE
                binding.categoryTab.visibility = View.VISIBLE
                binding.pager.visibility = View.VISIBLE
                hideFragment(materialFragment)
            } else {
                current.showTab()
            }
        }
        // Opening the material tab also clears the red dot for good through alreadyTakeMedia.
        binding.rlMaterial.setOnClickListener {
            AppPreferences.alreadyTakeMedia = true
            binding.ivRed.visibility = View.GONE
            binding.rlAlbum.isSelected = false
            binding.ivArrow.isSelected = false
            binding.rlMaterial.isSelected = true
            if (currentFragment == null) {
                binding.container.visibility = View.VISIBLE
                binding.categoryTab.visibility = View.GONE
                binding.pager.visibility = View.INVISIBLE
                showFragment(materialFragment)
            } else {
                binding.container.visibility = View.VISIBLE
                materialFragment.showTab()
            }
        }
        // Clicks are blocked for 500 ms after each click
        val arrowView: View = binding.ivArrow
        // When the album tab is already active the arrow opens the folder list. Otherwise it acts
        // like the album tab click and only switches back.
        arrowView.setOnClickListener {
            arrowView.isClickable = false
            if (binding.rlAlbum.isSelected) {
                folderWindow.showAsDropDown(it)
                binding.pictureLeftBack.animate().alpha(0f).withEndAction {
                    binding.pictureLeftBack.visibility = View.INVISIBLE
                }
            } else {
                binding.rlAlbum.isSelected = true
                binding.ivArrow.isSelected = true
                binding.rlMaterial.isSelected = false
                if (currentFragment == null) {
                    binding.container.visibility = View.INVISIBLE
                    binding.categoryTab.visibility = View.VISIBLE
                    binding.pager.visibility = View.VISIBLE
                    hideFragment(materialFragment)
                } else {
                    currentFragment?.showTab()
                }
            }
            arrowView.postDelayed({ arrowView.isClickable = true }, 500L)
        }

        binding.pictureLeftBack.setOnClickListener {
            onBackPressed()
        }
        //下一步
        val nextButton: View = binding.viewPhotoSelected.btnNext
        // Three outcomes: a toast when too few items are selected, the AI upload chain, or the
        // normal readability check and return.
        nextButton.setOnClickListener {
            nextButton.isClickable = false
            // The minimum applies only when maxCount is above MAX_MEDIA_COUNT - 2. For example, if
            // MAX_MEDIA_COUNT were 20, a caller passing 18 or less could continue with any number
            // of items.
            val minCount = if (aiProfile) 5 else 2
            if (maxCount > WorkplaceActivity.MAX_MEDIA_COUNT - 2 &&
                (viewModel.selectedMediaLiveData.value?.size ?: 0) < minCount
            ) {
                toast(getString(R.string.at_least_medias, minCount))
            } else if (aiProfile) {
                // AI submit. Each selected item's saved crop path comes from mediaPathMap, which
                // cropAndSave fills when the item was picked.
                showProgressDialog()
                val paths = viewModel.selectedMediaLiveData.value?.flatMap { listOf(viewModel.mediaPathMap[it]) }
                // For each path a fresh token is fetched, the file uploaded and the returned URL
                // vetted. flatMap runs these at the same time, so toList gathers URLs in the order
                // uploads finish.
                Observable.fromIterable(paths!!)
                    .flatMap { path ->
                        ApiClient.api.getToken(LinkedHashMap()).flatMap { tokenResponse ->
                            AliyunUploader.upload(path, tokenResponse.data.token).flatMap { url ->
                                ApiClient.api.checkImage(mapOf("imgurl" to url)).map { checkResponse ->
                                    if (checkResponse.success() && checkResponse.data.is_reject == true) {
                                        // A flagged image errors the whole chain, so nothing is
                                        // submitted and the message is shown by the error handler.
                                        throw Exception("Image rejected")
                                    }
                                    url
                                }
                            }
                        }
                    }
                    .toList()
                    .toObservable()
                    .flatMap {
                        // The collected URLs are sent as a JSON array string together with the
                        // gender from commitAiModel.
                        ApiClient.api.submitPortray(
                            mapOf(
                                "image_list" to Gson().toJson(it),
                                "gender" to mainViewModel.commitAiModel.gender
                            )
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        mainViewModel.commitAiModel.profile = response.data
                        // Routes by the stored target: 0 purchase, 1 single profile, 2 multi
                        // profile, 3 portray center. Any other value opens nothing, and this
                        // screen stays open in all cases.
                        when (mainViewModel.commitAiModel.gotoWhereAfterCreateAIProfile) {
                            0 -> {
                                PurchasePortrayActivity.start(this)
                            }

                            1 -> {
                                ChooseSingleProfileActivity.start(this, response.data.id)
                            }

                            2 -> {
                                ChooseMultiProfileActivity.start(this, response.data.id)
                            }

                            3 -> {
                                PortrayCenterActivity.start(this)
                            }
                        }
                        dismissProgressDialog()
                    }, {
                        toast(it.localizedMessage ?: "")
                        dismissProgressDialog()
                    }, { })
            } else {
                // Normal mode returns the current selection once every item is readable.
                loadValidMedia()
            }
            nextButton.postDelayed({ nextButton.isClickable = true }, 500L)
        }
        // The guide icon reopens the avatar tip screen, with the same 500 ms click block.
        val guideView: View = binding.viewPhotoSelected.ivGuide
        guideView.setOnClickListener {
            guideView.isClickable = false
            AvatarTipActivity.launch(this)
            guideView.postDelayed({ guideView.isClickable = true }, 500L)
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().show(fragment).commit()
    }

    /**
     * Hides the three album fragments and shows the receiver; the material fragment is not touched
     * by it.
     */
    private fun Fragment.showTab() {
        supportFragmentManager.beginTransaction()
            .hide(videoFragment)
            .hide(pictureFragment)
            .hide(allFragment)
            .show(this)
            .commit()
    }

    /**
     * Overrides the base activity's version with a plain hide transaction.
     */
    override fun hideFragment(fragment: Fragment) {

        supportFragmentManager.beginTransaction().hide(fragment).commit()
    }

    /**
     * Every fragment goes into R.id.container under a tag; the tag is what later lookups check to
     * avoid adding twice.
     */
    private fun addFragmentTo(fm: FragmentManager, fragment: Fragment, tag: String) {

        fm.beginTransaction().add(R.id.container, fragment, tag).commit()
    }

    /**
     * Used by the single-fragment types. It adds the one matching album fragment if its tag is
     * absent, records it as currentFragment and shows it alone.
     */
    private fun initFragments() {
        val fragmentManager = supportFragmentManager
        when (mediaType) {
            MediaSelectType.SINGLE_PIC.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragmentTo(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                pictureFragment.showTab()
            }

            MediaSelectType.MULTI_PIC.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragmentTo(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                pictureFragment.showTab()
            }

            MediaSelectType.SINGLE_VIDEO.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagVideo") == null) {
                    addFragmentTo(fragmentManager, videoFragment, "TagVideo")
                }
                currentFragment = videoFragment
                videoFragment.showTab()
            }

            MediaSelectType.MATTING_PIC.ordinal -> {
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragmentTo(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = pictureFragment
                pictureFragment.showTab()
            }

            else -> {
                if (fragmentManager.findFragmentByTag("TagAll") == null) {
                    addFragmentTo(fragmentManager, allFragment, "TagAll")
                }
                if (fragmentManager.findFragmentByTag("TagVideo") == null) {
                    addFragmentTo(fragmentManager, videoFragment, "TagVideo")
                }
                if (fragmentManager.findFragmentByTag("TagPicture") == null) {
                    addFragmentTo(fragmentManager, pictureFragment, "TagPicture")
                }
                currentFragment = allFragment
                allFragment.showTab()
            }
        }
    }

    /**
     * Shows the material tab and adds its fragment once; only the pager-based types call this.
     */
    private fun initMaterial() {
        binding.rlMaterial.visibility = View.VISIBLE
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentByTag("TagMaterial") == null) {
            addFragmentTo(fragmentManager, materialFragment, "TagMaterial")
        }
    }

    /**
     * Picks the layout and fragment setup for the launch type. Since it reruns on each album
     * change, initPager rebuilds the pager adapter each time.
     */
    private fun initViewByType() {
        when (mediaType) {
            MediaSelectType.MATTING_PIC.ordinal -> {
                showMattingPicLayout()
                initFragments()
            }

            MediaSelectType.SINGLE_PIC.ordinal -> {
                showSinglePicLayout()
                initFragments()
            }

            MediaSelectType.SINGLE_VIDEO.ordinal -> {
                showSingleVideoLayout()
                initFragments()
            }

            MediaSelectType.SINGLE_MEDIA.ordinal -> {
                showSingleMediaLayout()
                initPager()
                initMaterial()
            }

            MediaSelectType.MULTI_PIC.ordinal -> {
                showMultiPicLayout()
                initFragments()
            }

            MediaSelectType.MULTI_MEDIA.ordinal -> {
                showMultiMediaLayout()
                initPager()
                initMaterial()
            }
        }
        // Restores the material tab when it was the one selected as the screen closed last time
        // (see onDestroy). firstShow limits this to one auto-click, and AI mode never does it.
        if (AppPreferences.mMaterialRedDot == 1 && firstShow && !aiProfile) {
            binding.rlMaterial.performClick()
            firstShow = false
        }
    }

    /**
     * Titles pair by index with selectedList: position 0 all, 1 picture, 2 video. It always opens
     * on "all".
     */
    private fun initPager() {
        val titles = listOf(
            getString(R.string.media_all),
            getString(R.string.media_pic),
            getString(R.string.media_video)
        )
        binding.pager.adapter = GridFragmentAdapter(selectedList, titles, supportFragmentManager)
        binding.pager.setCurrentItem(0, false)
        binding.tab.setViewPager(binding.pager)
    }

    /**
     * The layout functions below decide three things: category tabs, selection strip and pager.
     * Only multi types show the strip, and only SINGLE_MEDIA and MULTI_MEDIA show the tabs and
     * pager.
     */
    private fun showMattingPicLayout() {
        binding.categoryTab.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.pager.visibility = View.GONE
    }

    private fun showMultiMediaLayout() {
        binding.categoryTab.visibility = View.VISIBLE
        binding.viewPhotoSelected.root.visibility = View.VISIBLE
        binding.pager.visibility = View.VISIBLE
    }

    private fun showMultiPicLayout() {
        binding.categoryTab.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.VISIBLE
        binding.pager.visibility = View.GONE
    }

    private fun showSingleMediaLayout() {
        binding.categoryTab.visibility = View.VISIBLE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.pager.visibility = View.VISIBLE
    }

    private fun showSinglePicLayout() {
        binding.categoryTab.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.pager.visibility = View.GONE
    }

    private fun showSingleVideoLayout() {
        binding.categoryTab.visibility = View.GONE
        binding.viewPhotoSelected.root.visibility = View.GONE
        binding.pager.visibility = View.GONE
    }

    /**
     * Both granted paths load the same albums, so results reach the screen through
     * albumListLiveData and selectedAlbumLiveData.
     */
    fun onMediaPermissionGranted() {
        viewModel.loadAlbums(this)
    }

    fun onStoragePermissionGranted() {
        viewModel.loadAlbums(this)
    }

    /**
     * Denial and never-ask-again show the same dialog, whose confirm button opens the app's
     * settings page.
     */
    fun onPermissionDenied() {
        val title = getString(R.string.permission_dialog_title)
        val content = getString(R.string.go_setting_open_storage_permission)
        val cancel = getString(R.string.cancel)
        val confirm = getString(R.string.confirm)
        showTwoButtonDialog(this, title, content, cancel, confirm) {
            openAppSettings(this)
        }
    }

    fun onNeverAskAgain() {
        val title = getString(R.string.permission_dialog_title)
        val content = getString(R.string.go_setting_open_storage_permission)
        val cancel = getString(R.string.cancel)
        val confirm = getString(R.string.confirm)
        showTwoButtonDialog(this, title, content, cancel, confirm) {
            openAppSettings(this)
        }
    }

    /**
     * Remembers the media so an OK result with request code 102 can select it through
     * onMediaSelected.
     */
    fun openPreview(localMedia: LocalMedia) {
        previewMedia = localMedia
        viewModel.selectedMediaLiveData.value?.indexOf(localMedia)
        MediaPreviewActivity.start(this, localMedia)
    }


    /**
     * Only RESULT_OK is handled: 102 selects the previewed item, and 103 builds a new item from
     * the "path" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                102 -> {
                    previewMedia?.let {
                        onMediaSelected(it)
                    }
                }
                103 -> {
                    // A missing extra leaves filename null; the mime check then falls to PNG.
                    val filename = data?.getStringExtra("path")
                    val selected =
                        LocalMedia().apply {
                            // Captures differ by id and realPath, which LocalMedia's equality compares.
                            id = System.currentTimeMillis()
                            realPath = filename
                            fileName = filename
                            size = this.duration
                            path = filename
                            videoThumbnailPath = filename
                            // Only a ".mp4" ending counts as video, so any other path is marked
                            // PNG.
                            mimeType = if (filename?.endsWith(".mp4") == true) ImageFormat.MP4.key else ImageFormat.PNG.key
                        }
                    onMediaSelected(selected)
                }
            }
        }
    }

    /**
     * Removes the item from the selection and tells every fragment so their own selected marks
     * update.
     */
    private fun removeMedia(item: LocalMedia) {
        // Edits the list in place, so the same list object is set again on the next line to make
        // the observers fire.
        viewModel.selectedMediaLiveData.value?.remove(item)
        viewModel.selectedMediaLiveData.value = viewModel.selectedMediaLiveData.value
        updateNextButton()
        allFragment.notifyMediaChanged(item)
        videoFragment.notifyMediaChanged(item)
        pictureFragment.notifyMediaChanged(item)
        materialFragment.removeMedia(item)
    }

    /**
     * Single-item types return right away, AI mode adds an item only after a face crop, and other
     * multi types toggle directly.
     */
    fun onMediaSelected(media: LocalMedia) {
        // Blocks only new items at the limit; an item already selected passes through so the
        // toggle can deselect it. With maxCount 9 and 9 chosen, a new item toasts while a chosen
        // one is removed.
        if ((viewModel.selectedMediaLiveData.value?.size ?: 0) >= maxCount && viewModel.selectedMediaLiveData.value?.contains(media) == false) {
            toast(
                getString(R.string.count_limit_tips, maxCount)
            )
            return
        }
        // A single-item pick ends the screen through loadValidMedia right after toggling.
        if (mediaType == MediaSelectType.SINGLE_PIC.ordinal || mediaType == MediaSelectType.SINGLE_MEDIA.ordinal || mediaType == MediaSelectType.SINGLE_VIDEO.ordinal) {
            viewModel.toggleSelectedMedia(media)
            loadValidMedia()
        } else if (mediaType == MediaSelectType.MATTING_PIC.ordinal) {
            showProgressDialog()
            File(
                cacheDir, "temp.png"
            )
        } else {
            showProgressDialog()
            val to = File(
                cacheDir, "temp.png"
            )
            // In AI mode the media is selected only if cropAndSave emits a non-empty path. A crop
            // that finds no face emits "" and leaves the selection unchanged.
            if (aiProfile) {
                // The crop runs as an Observable subscribed on the io scheduler, and its result is
                // handled on the main thread.
                Observable.create<String> {
                    cropAndSave(media, to, it)
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (!it.isNullOrEmpty()) {
                                viewModel.toggleSelectedMedia(media)
                                updateNextButton()
                            }
                            dismissProgressDialog()
                        },
                        {
                            toast(it.localizedMessage ?: "")
                            dismissProgressDialog()
                        },
                        {}
                    )
            } else {
                viewModel.toggleSelectedMedia(media)
                dismissProgressDialog()
            }

        }
        // Runs before the AI crop finishes, which is why the success handler calls
        // updateNextButton again.
        updateNextButton()
    }


    private fun updateNextButton() {
        val minCount = if (aiProfile) 5 else 2
        // Enabled at two or more items, or five in AI mode, or whenever maxCount is at most
        // MAX_MEDIA_COUNT - 2. Outside AI mode with a large maxCount, one item leaves it disabled
        // and two enable it.
        binding.viewPhotoSelected.btnNext.isEnabled = (viewModel.selectedMediaLiveData.value?.size ?: 0) >= minCount
            || maxCount <= WorkplaceActivity.MAX_MEDIA_COUNT - 2
    }


    override fun onDestroy() {
        super.onDestroy()
        // Saves whether the material tab was selected at close, as 1 or 0, for the auto-click
        // check in initViewByType next time.
        AppPreferences.mMaterialRedDot = if (binding.rlMaterial.isSelected) 1 else 0
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grant results to the mediaselect helper, which completes
        // the permission checks started in onCreate.
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    /**
     * Decodes the image scaled to fit within 2000 by 2000 pixels, writing through the temp file
     * Uri, then runs face detection on the result. It reports back through the emitter, either
     * with a saved path or with "" for no usable face.
     */
    private fun cropAndSave(item: LocalMedia, to: File, emitter: ObservableEmitter<String>?) {
        BitmapLoadUtils.decodeBitmapInBackground(
            this,
            Uri.parse(item.availablePath),
            Uri.fromFile(to),
            2000,
            2000,
            object : BitmapLoadCallback {
                override fun onBitmapLoaded(
                    bitmap: Bitmap,
                    exifInfo: ExifInfo,
                    imageInputPath: String,
                    imageOutputPath: String?
                ) {
                    cropFace(bitmap) { faceBitmap, code ->
                        if (faceBitmap != null) {
                            // Each crop gets a nanoTime-based name under FileManager.imageDir, so
                            // repeated picks do not overwrite each other.
                            val path = "${FileManager.imageDir}${File.separator}${System.nanoTime()}.png"
                            BitmapHelper.saveBitmap(bitmap, File(path))
                            runOnUiThread {
                                // The path is recorded and emitted on the UI thread; the
                                // next-button chain later reads it back from mediaPathMap.
                                viewModel.mediaPathMap[item] = path
                                emitter?.onNext(path)
                                emitter?.onComplete()
                            }
                        } else {
                            // Result codes from cropFace: 0 no face, 1 face too small, 2 more than
                            // one face, and anything else asks for a frontal face.
                            when (code) {
                                0 -> toast(getString(R.string.no_face_detected))
                                1 -> toast(getString(R.string.face_too_small))
                                2 -> toast(getString(R.string.only_select_one_face_photo))
                                else -> toast(getString(R.string.select_front_face))
                            }
                            // Stores "" for a failed item and still emits and completes, so the
                            // subscriber sees an empty string instead of an error.
                            viewModel.mediaPathMap[item] = ""
                            emitter?.onNext("")
                            emitter?.onComplete()
                        }
                    }
                }

                // A decode failure dismisses the progress dialog and ends the stream with the error.
                override fun onFailure(bitmapWorkerException: Exception) {
                    dismissProgressDialog()
                    emitter?.onError(bitmapWorkerException)
                }
            })
    }


    /**
     * Returns the selection as the activity result, but only if every item's path passes
     * VideoInfoReader.isReadable.
     */
    private fun loadValidMedia() {

        showProgressDialog()

        // Each item's path is checked for readability; an unreadable one fails the check chain.
        val list = viewModel.selectedMediaLiveData.value?.map { VideoInfoReader.isReadable(it.path, this) }
        // The readability checks have already run eagerly on the calling thread when the list was
        // built; only the emission below moves to the io scheduler. An empty selection completes
        // at once and returns an empty list.
        Observable.fromIterable(list!!)
            .concatMap {
                Observable.just(it)
            }
            .map {
                // The first unreadable item stops the chain, and the "ValidImage" message is
                // toasted by the error handler.
                if (!it) throw Exception("ValidImage")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
            }, {
                dismissProgressDialog()
                toast(it.localizedMessage ?: "")
            }, {
                dismissProgressDialog()
                // The result carries a new ArrayList built from the selection, in the strip's
                // current order after any drag.
                val intent = Intent().apply {
                    putParcelableArrayListExtra(
                        "extra_result_media",
                        ArrayList(viewModel.selectedMediaLiveData.value)
                    )
                }
                setResult(RESULT_OK, intent)
                finish()
            })


    }
}
