/*
 * Shows the results of an image task passed in the intent: the first result fills the preview, a
 * horizontal list lets the user pick another, and holding the compare control or long-pressing
 * shows the original image on top. onCreate reads the intent extras into fields first, then binds
 * the buttons and builds the list, and the adapter's selectedModel is the URL that both saving and
 * video making download. Both flows download that URL to a temp file, copy it to a new image path
 * and insert a works row, sharing savedPaths so a result is recorded once. Every subscription goes
 * into one CompositeDisposable that onDestroy disposes before deleting the original image file.
 */
package com.talvavia.ninjiaslideshow.activity.animeimageresult

import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AnalyticsTracker
import app.binding.AnimeImageResultBinding
import com.talvavia.ninjiaslideshow.database.AppDataBase
import app.download.FileDownloader
import com.luck.picture.lib.entity.LocalMedia
import app.home.HomeViewModel
import com.google.gson.Gson
import app.media.FileManager
import app.media.ImageFormat
import app.permission.PermissionViewModel
import app.permission.handlePermissionResult
import app.permission.requestStoragePermission
import app.slideshow.SlideshowAdapter
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.models.AnimeTaskResult
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import util.copyFileContent
import util.runIfContextAlive
import util.toast
import util.DefaultViewModelFactory
import util.ApplicationViewModelFactory

/**
 * Acts as its own gesture listener so that a long press anywhere the activity receives touches
 * reveals the original image.
 */
class AnimeImageResultActivity: BaseActivity<AnimeImageResultBinding>(), GestureDetector.OnGestureListener {

    companion object {

        /**
         * Intent extra keys; KEY_ID picks the effect template, while KEY_ORIGIN_ID picks the AI
         * template used for analytics and for the copied sub_filter.
         */
        const val KEY_IMAGE_DATA = "key_image_data"
        const val KEY_WIDTH = "key_width"
        const val KEY_HEIGHT = "key_height"
        const val KEY_ID = "key_id"
        const val KEY_ORIGIN_ID = "key_origin_id"
    }

    var animeTaskResult: AnimeTaskResult? = null
    /**
     * These defaults match the getIntExtra defaults, so a missing size gives a square preview
     * ratio of 1.0.
     */
    var width: Int = 100
    var height: Int = 100
    /**
     * transitionId is matched against effect_cate templates, originId against ai_cate templates
     * and is also stored as the works row's sId.
     */
    var transitionId: Int = 0
    var originId: Int = 0

    lateinit var mainViewModel: HomeViewModel
    /**
     * Stays null until initRecyclerView runs; the click handlers reach it through ?. and orEmpty,
     * so a null adapter yields an empty URL rather than a crash.
     */
    var adapter: SlideshowAdapter? = null

    private lateinit var mDetector: GestureDetector

    private var imagePath: String = ""

    private val viewModel: PermissionViewModel by viewModels()

    /**
     * Keyed by result URL, not file path, and shared by both flows, so a result recorded by saving
     * is not recorded again by video making, and the reverse.
     */
    val savedPaths = mutableSetOf<String>()

    /**
     * Only URLs whose copyFileContent call returned true are added here.
     */
    private val galleryPaths = mutableSetOf<String>()

    private val disposables = CompositeDisposable()

    override fun createBinding(): AnimeImageResultBinding {
        return AnimeImageResultBinding.inflate(layoutInflater)
    }

    fun askSavePermission() {}

    private fun updateAspectRatio() {
        try {
            // For example, width 720 and height 1280 give 0.5625; any exception from the call is
            // ignored and the previous ratio stays.
            binding.afl_preview.setAspectRatio(width.toFloat() / height)
        } catch (_: Exception) {}
    }

    private fun bindClickListeners() {
        binding.ivBack.let { view ->
            view.setOnClickListener {
                // Disabling the view and re-enabling it 500 ms later drops repeated taps in that
                // window.
                view.isClickable = false
                onBackPressed()
                view.postDelayed({
                    view.isClickable = true
                }, 500)
            }
        }
        // Returning true consumes every event, so the original is visible only while the finger
        // stays down; CANCEL hides it too, so it cannot stay shown if the gesture is taken away.
        binding.ivCompare.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.ivOrigin.setVisibility(View.VISIBLE)
            }
            if (event.action == MotionEvent.ACTION_UP ||
                event.action == MotionEvent.ACTION_CANCEL) {
                binding.ivOrigin.setVisibility(View.INVISIBLE)
            }
            true
        }
        binding.btnSave.let { view ->
            view.setOnClickListener {
                view.isClickable = false

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // 33以上不需要权限就可以保存
                    saveAndOpenTemplate()
                } else {
                    // Below Android 13 the save waits for the storage permission, whose result
                    // comes back through onRequestPermissionsResult.
                    requestStoragePermission()
                }

                // The analytics event is sent on every tap, whether or not saving goes ahead, and
                // only if template data has loaded and an AI template has id originId.
                val templateData = mainViewModel.templateData.value
                val allAiTemplates = templateData?.cate_list?.ai_cate?.flatMap {
                    it.template_list.orEmpty()
                }
                val transitionModel = allAiTemplates?.find {
                    it.id == originId
                }
                if (transitionModel != null) {
                    AnalyticsTracker.trackSaveAiPhoto(transitionModel.pname_chs.orEmpty())
                }

                view.postDelayed({
                    view.isClickable = true
                }, 500)
            }
        }
        binding.btnMakeVideo.let { view ->
            view.setOnClickListener {
                view.isClickable = false

                val templateData = mainViewModel.templateData.value
                val allAiTemplates = templateData?.cate_list?.ai_cate?.flatMap {
                    it.template_list.orEmpty()
                }
                val transitionModel = allAiTemplates?.find {
                    it.id == originId
                }
                if (transitionModel != null) {
                    AnalyticsTracker.trackAiMakeVideo(transitionModel.pname_chs.orEmpty())
                }

                // The effect template is chosen by transitionId; with no match nothing is
                // downloaded and only the click lock is reset.
                val allEffectTemplates = templateData?.cate_list?.effect_cate?.flatMap {
                    it.template_list.orEmpty()
                }
                val effectTemplate: TransitionTemplateModel? = allEffectTemplates?.find {
                    it.id == transitionId
                }

                if (effectTemplate != null) {
                    // The name comes from the current milliseconds, so each tap downloads into a
                    // fresh temp file.
                    val filePath = FileManager.getTempFilePath("${System.currentTimeMillis()}.png")
                    showAiDialog()
                    disposables.add(FileDownloader()
                        .download(adapter?.selectedModel.orEmpty(), File(filePath))
                        .flatMap {
                            // Unlike the save flow this inner Observable has no subscribeOn, so
                            // the copy and insert run on whatever thread the download emits on.
                            return@flatMap Observable.create<String> { emitter ->
                                if (!savedPaths.contains(adapter?.selectedModel)) {
                                    val path = FileManager.newImagePath()
                                    FileUtils.copy(it, path) { _, _ ->
                                        true
                                    }
                                    AppDataBase.getInstance().workDataDao().insert(
                                        WorkData(
                                            sId = originId.toString(),
                                            name = "",
                                            type = 1,
                                            duration = 0,
                                            workPath = path,
                                            width = width,
                                            height = height,
                                            createdTime = System.currentTimeMillis(),
                                        )
                                    )
                                    savedPaths.add(adapter?.selectedModel.orEmpty())
                                }
                                // Emits the downloaded temp path, not the copied one, so
                                // TemplateActivity receives the temp file.
                                emitter.onNext(it)
                                emitter.onComplete()
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            val resultMedia = LocalMedia().apply {
                                id = 100001L

                                path = result
                                fileName = result
                                mimeType = ImageFormat.PNG.key
                            }

                            val originMedia = LocalMedia().apply {
                                id = 100002L

                                path = animeTaskResult?.originImage
                                fileName = animeTaskResult?.originImage
                                mimeType = ImageFormat.PNG.key
                            }
                            // The Gson round trip builds a separate object, so setting sub_filter
                            // on it leaves the template held by mainViewModel unchanged.
                            val newTransitionTemplateModel = Gson().fromJson(Gson().toJson(
                                effectTemplate
                            ), TransitionTemplateModel::class.java)
                            newTransitionTemplateModel.sub_filter = transitionModel?.sub_filter
                            TemplateActivity
                                .launch(this, newTransitionTemplateModel, resultMedia, 0, originMedia)

                            // The dialog is dismissed in the success, error and completion
                            // callbacks alike, so it closes however the chain ends.
                            dismissAiDialog()
                        }, {
                            dismissAiDialog()
                        }, {
                            dismissAiDialog()
                        }))
                }

                view.postDelayed({
                    view.isClickable = true
                }, 500)
            }
        }
    }

    private fun readIntentAndLoad(){
        // The as? cast gives null when the extra is missing or of another type; the adapter then
        // receives an empty list.
        animeTaskResult = intent.getSerializableExtra(KEY_IMAGE_DATA) as? AnimeTaskResult
        width = intent.getIntExtra(KEY_WIDTH, 100)
        height = intent.getIntExtra(KEY_HEIGHT, 100)
        transitionId = intent.getIntExtra(KEY_ID, 0)
        originId = intent.getIntExtra(KEY_ORIGIN_ID, 0)

        runIfContextAlive(this) {
            val glide = Glide
                .with(this)
                .load(animeTaskResult?.image_list?.getOrNull(0))

            glide.into(binding.ivResult)
        }

        updateAspectRatio()
    }

    private fun initRecyclerView() {
        binding.rvResult.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter = SlideshowAdapter(
            width = width,
            height = height
        )
        adapter?.setDatas(animeTaskResult?.image_list ?: ArrayList())
        // Preselects the first result; with no data selectedModel is null and a later download is
        // asked for an empty URL.
        adapter?.selectedModel = adapter?.data?.getOrNull(0)
        // selectedModel is updated before the image loads, so the next save or video uses the
        // tapped result.
        adapter?.onItemClick = {
            adapter?.selectedModel = it
            runIfContextAlive(this) {
                Glide
                    .with(this)
                    .load(it)
                    .into(binding.ivResult)
            }
        }
        binding.rvResult.adapter = adapter


        // The original goes into ivOrigin, which stays hidden until the compare control or a long
        // press shows it.
        runIfContextAlive(this) {
            Glide
                .with(this)
                .load(animeTaskResult?.originImage.orEmpty())
                .into(binding.ivOrigin)
        }
    }

    fun saveAndOpenTemplate() {
        // savedPaths holds the URLs of results already copied and recorded in the works table, and
        // galleryPaths those already saved to the gallery, so a repeated save only shows the toast
        // and adds no second row.
        if (galleryPaths.contains(adapter?.selectedModel)) {
            toast(getString(R.string.saved_in_your_photos))
            return
        }
        // Saving is gated only on the effect template: if template data has not loaded or no id
        // equals transitionId, it returns with no toast and no download.
        val templateData = mainViewModel.templateData.value
        val allEffectTemplates = templateData?.cate_list?.effect_cate?.flatMap {
            it.template_list.orEmpty()
        }
        val transitionModel: TransitionTemplateModel? = allEffectTemplates?.find {
            it.id == transitionId
        }

        if (transitionModel == null) return

        val filePath = FileManager.getTempFilePath("${System.currentTimeMillis()}.png")
        showAiDialog()
        disposables.add(FileDownloader()
            .download(adapter?.selectedModel.orEmpty(), File(filePath))
            .flatMap {
                return@flatMap Observable.create<Boolean> { emitter ->
                    val result = copyFileContent(this, it)
                    if (!savedPaths.contains(adapter?.selectedModel)) {
                        val path = FileManager.newImagePath()
                        FileUtils.copy(it, path) { _, _ -> true }
                        AppDataBase.getInstance().workDataDao().insert(
                            WorkData(
                                sId = originId.toString(),
                                name = "",
                                type = 1,
                                duration = 0,
                                workPath = path,
                                width = width,
                                height = height,
                                createdTime = System.currentTimeMillis(),
                            )
                        )
                        savedPaths.add(adapter?.selectedModel.orEmpty())
                    }
                    if (result) galleryPaths.add(adapter?.selectedModel.orEmpty())
                    emitter.onNext(result)
                }
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A false copy result shows no toast; the dialog is still dismissed.
                if (it) {
                    toast(getString(R.string.saved_in_your_photos))
                }

                dismissAiDialog()
            }, {
                dismissAiDialog()
            }, {
                dismissAiDialog()
            }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isRestored reports true the activity finishes before reading extras or touching
        // views.
        if (isRestored()) {
            finish()
            return
        }

        // Main view model resolved through its own store and factory producers
        val factoryProducer = DefaultViewModelFactory(this)
        mainViewModel = ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(this), factoryProducer).value

        // Must come before initRecyclerView, which builds the adapter from the width, height and
        // image list read here.
        readIntentAndLoad()
        updateAspectRatio()
        bindClickListeners()
        initRecyclerView()

        // Created last; onTouchEvent relies on this lateinit field being set.
        mDetector = GestureDetector(this, this)
    }

    override fun shouldShowToast(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops in-flight download chains so their callbacks no longer reach this
        // activity's views.
        disposables.dispose()
        // The original image file is deleted when the screen is destroyed, so it is not kept after
        // leaving.
        FileUtils.delete(animeTaskResult?.originImage)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request code and grants on to handlePermissionResult after the platform's
        // default handling.
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL
            || event.action == MotionEvent.ACTION_UP
        ) {
            // A long press only sets the original visible, so lifting or cancelling the touch here
            // is what hides it again.
            binding.ivOrigin.setVisibility(View.INVISIBLE)
        }
        return mDetector.onTouchEvent(event)
    }

    /**
     * These callbacks return false and do nothing; of the gesture callbacks only onLongPress
     * changes anything.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // Shows the original until onTouchEvent sees the matching UP or CANCEL.
        binding.ivOrigin.setVisibility(View.VISIBLE)
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }
}
