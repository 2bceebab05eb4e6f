/*
 * Shows the images of a finished portray task in a two-column staggered grid and lets the user
 * pick some and save them to the device. The start helper passes a task model and a name as intent
 * extras. The counter in the counter view model holds the mode, and its observer,
 * onSelectModeChanged, switches the adapter and the save bar between browsing and selecting.
 * Saving downloads each selected URL into a cache file on an IO thread, copies it out, and reports
 * once the whole run ends, then returns to browsing.
 */
package com.talvavia.ninjiaslideshow.activity.portrayresult

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.bootstrap.AnalyticsTracker
import databinding.ActivityPortrayTaskResultBinding
import app.download.FileDownloader
import app.home.HomeViewModel
import app.media.FileManager
import app.permission2.onStoragePermissionResult
import app.permission2.requestStoragePermission
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.previewportraytask.PreviewPortrayTaskActivity
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import com.talvodex.ninjiaslideshow.viart.cn.R
import me.jessyan.autosize.AutoSizeCompat
import portray.adapter.PortrayAdapter
import util.copyFileContent
import util.toast
import util.appViewModels
import app.permission2.CounterViewModel
import java.io.File
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PortrayTaskResultActivity : BaseActivity<ActivityPortrayTaskResultBinding>() {

    /**
     * The grid, the click handlers and the save flow all share this one adapter, and its selected
     * set is what gets saved.
     */
    private val adapter: PortrayAdapter by lazy { PortrayAdapter() }
    private var packName: String = ""
    private var taskModel: PortrayResultTaskModel? = null
    /**
     * Any copy that returns false sets this flag. Each save run clears it first, and
     * onSaveComplete reads it to pick the toast.
     */
    private var saveFailed = false
    /**
     * Holds the save subscriptions so that onDestroy can cancel downloads still in progress.
     */
    private val disposables = CompositeDisposable()

    private lateinit var homeViewModel: HomeViewModel

    // 0：浏览模式，1：编辑（选择）模式
    private val counterViewModel: CounterViewModel by viewModels()

    override fun createBinding() = ActivityPortrayTaskResultBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeViewModel = appViewModels<HomeViewModel>().value
        // The observer registered at the end of onCreate then receives browsing mode and sets up
        // the save bar.
        counterViewModel.counter.value = 0

        // The safe cast yields null when the extra is missing or of another type. In that case the
        // adapter keeps its own task and the title is left unset.
        taskModel = intent.getSerializableExtra(keyOrder) as? PortrayResultTaskModel
        // 获取传递过来的套图名称
        packName = intent.getStringExtra(keyName) ?: ""
        taskModel?.let {
            adapter.task = it
        }
        binding.rvPortrays.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvPortrays.run {
            adapter = this@PortrayTaskResultActivity.adapter.apply {
                // Mode 1 only relabels the save button with the size of the adapter's selection.
                // Any other value, null included, opens the preview.
                onItemClick = { item ->
                    when (counterViewModel.counter.value) {
                        1 -> {
                            binding.tvSaveEditMode.text =
                                getString(R.string.save_photo) + " (${selected.size})"
                        }

                        else -> {
                            // indexOf gives -1 for a URL not in the list. The fallback of 0
                            // applies only when the adapter has no task or no URLs.
                            taskModel?.let { task ->
                                PreviewPortrayTaskActivity.start(
                                    this@PortrayTaskResultActivity,
                                    task,
                                    this@PortrayTaskResultActivity.adapter.task?.urls?.indexOf(item) ?: 0
                                )
                            }
                        }
                    }
                }
            }
        }
        // 防止重复点击：点击后 500 毫秒内不可再次点击
        val ivBack: View = binding.ivBack
        ivBack.setOnClickListener {
            ivBack.isClickable = false
            onBackPressed()
            ivBack.postDelayed({ ivBack.isClickable = true }, 500L)
        }
        val ivEdit: View = binding.ivEdit
        ivEdit.setOnClickListener {
            ivEdit.isClickable = false
            // Each assignment fires onSelectModeChanged. A null value is not 0, so it switches to
            // browsing.
            if (counterViewModel.counter.value == 0) counterViewModel.counter.value = 1
            else counterViewModel.counter.value = 0
            ivEdit.postDelayed({ ivEdit.isClickable = true }, 500L)
        }
        val tvSaveEditMode: View = binding.tvSaveEditMode
        tvSaveEditMode.setOnClickListener {
            tvSaveEditMode.isClickable = false
            adapter?.selected?.let {
                when {
                    // From API 33 the photos are saved without asking for storage permission.
                    // Older versions go through the permission request, and its answer comes back
                    // through onRequestPermissionsResult.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        savePhoto()
                    }

                    else -> {
                        requestStoragePermission()
                    }
                }
            }
            tvSaveEditMode.postDelayed({ tvSaveEditMode.isClickable = true }, 500L)
        }

        if (taskModel != null) {
            binding.tvTitle.text = packName
        }

        counterViewModel.counter.observe(this, ::onSelectModeChanged)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the answer to the permission helper, which continues the save on older Android
        // versions.
        onStoragePermissionResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps the save callbacks from reaching the views of a destroyed activity.
        disposables.dispose()
    }

    private fun onSelectModeChanged(mode: Int?) {
        // The selection is cleared on every switch, so both entering and leaving selection mode
        // start from a count of 0.
        adapter.selected.clear()
        if (mode == 0) {
            updateSaveMode(false)
        } else {
            adapter.selectable = true
            updateSaveMode(true)
        }
        // A full refresh is needed because the selectable state of every item changes.
        adapter.notifyDataSetChanged()
    }

    private fun updateSaveMode(needSave: Boolean) {
        if (needSave) {
            binding.ivCheck.visibility = View.VISIBLE
            adapter.selectable = true
            binding.ivEdit.isSelected = true
        } else {
            // INVISIBLE rather than GONE keeps the space of the check icon in the layout.
            binding.ivCheck.visibility = View.INVISIBLE
            binding.ivEdit.isSelected = false
            adapter.selectable = false
        }

        // Right after a mode change this always reads "(0)", since the selection was just cleared.
        binding.tvSaveEditMode.text =
            getString(R.string.save_photo) + " (${adapter.selected.size})"
    }

    fun savePhoto() {
        AnalyticsTracker.trackSaveAiPortrayPic(packName)
        adapter?.selected?.let { selected ->
            showAiDialog()
            saveFailed = false
            // flatMap runs the downloads side by side, so copies finish in any order. Work runs on
            // the IO scheduler and the callbacks on the main thread, because they update views.
            disposables.add(Observable.fromIterable(selected)
                .flatMap { it.downloadTempImage() }
                .map { it.saveImage() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::onSaveSuccess,
                    ::onSaveError,
                    ::onSaveComplete
                ))
        }
    }

    private fun String.downloadTempImage(): ObservableSource<String> {
        // Each download gets a cache file of its own, as downloads run in parallel.
        val filePath = FileManager.getCacheSubFile("tempSaveImage${System.nanoTime()}.png")
        // The download emits the local file path, which saveImage then copies.
        return FileDownloader().download(this, File(filePath))
    }

    /**
     * A false result marks the run as failed but does not stop the other images.
     */
    private fun String.saveImage(): Boolean = copyFileContent(this@PortrayTaskResultActivity, this)

    private fun onSaveSuccess(success: Boolean) {
        if (!success) saveFailed = true
    }

    /**
     * An error ends the stream, so onSaveComplete never runs: the mode stays on selecting and no
     * toast appears.
     */
    private fun onSaveError(t: Throwable) {
        dismissAiDialog()
    }

    private fun onSaveComplete() {
        // Resetting to 0 makes the observer clear the selection and hide the selection UI.
        counterViewModel.counter.value = 0
        dismissAiDialog()

        // For example, with three images selected and one copy returning false, the error toast
        // shows even though two were saved.
        if (saveFailed) showSaveError() else toast(getString(R.string.saved_in_your_photos))
    }

    fun showSaveError() = toast(getString(R.string.picture_save_error))

    companion object {
        // start writes these keys and onCreate reads them back.
        private val keyOrder = "key_order"
        private val keyName = "key_name"
        fun start(
            context: Context,
            packOrder: PortrayResultTaskModel,
            name: String
        ) =
            context.startActivity(Intent(context, PortrayTaskResultActivity::class.java).apply {
                putExtra(keyOrder, packOrder)
                putExtra(keyName, name)
            })
    }

    /**
     * getResources passes the same design size to autoConvertDensity, so both values must change
     * together.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Density is re-applied on each main-thread call, so layouts keep scaling to the design
        // size even if something resets the display metrics. Calls from other threads get the
        // resources unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return resources
    }

}
