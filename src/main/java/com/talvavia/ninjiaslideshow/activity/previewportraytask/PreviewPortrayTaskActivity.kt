/*
 * Shows a task model's image URLs in a horizontal carousel that loops without end. The start
 * helper passes in the model and the index of the first image to show. onCreate reads both extras,
 * sets up the scaling layout manager and the page snap helper, and lets the snap listener keep
 * currentUrl on the centred page. Both action buttons download currentUrl into a cache file on an
 * IO thread. One then opens a share sheet, and the other copies the file out and shows a toast,
 * with a progress dialog up until the download completes or fails. The subscriptions are collected
 * in disposables, which are disposed in onDestroy.
 */
package com.talvavia.ninjiaslideshow.activity.previewportraytask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.leochuan.ScaleLayoutManager
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import com.talvavia.ninjiaslideshow.views.SnapPositionListener
import com.talvavia.ninjiaslideshow.views.SnapScrollListener
import com.talvodex.ninjiaslideshow.viart.cn.R
import portray.PortrayResultAdapter
import java.io.File
import app.download.FileDownloader
import app.media.FileManager
import app.media.MediaShare
import app.binding.PreviewPortrayTaskBinding
import snap.PageSnapHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import util.copyFileContent
import util.toast

class PreviewPortrayTaskActivity : BaseActivity<PreviewPortrayTaskBinding>(){

    companion object{
        /**
         * onCreate reads the model back with getSerializableExtra, so it has to travel as a
         * Serializable extra; index is a position in the model's urls.
         */
        fun start(context: Context, packOrder: PortrayResultTaskModel, index:Int){
            val intent = Intent(context, PreviewPortrayTaskActivity::class.java)
            intent.putExtra(orderKey, packOrder)
            intent.putExtra(indexKey, index)
            context.startActivity(intent)
        }
        private const val KEY_ORDER = "key_order"
        /**
         * These getters expose the private keys, so start and onCreate always use the same
         * strings.
         */
        val orderKey: String
            get() = KEY_ORDER
        private const val KEY_INDEX = "key_index"
        val indexKey: String
            get() = KEY_INDEX

    }

    var taskModel: PortrayResultTaskModel? = null

    val snapHelper by lazy { PageSnapHelper() }

    private val disposables = CompositeDisposable()

    /**
     * Lazy, so the adapter is built on first access in onCreate, after taskModel has been read;
     * touching it earlier would give it a null model.
     */
    val adapter by lazy {
        PortrayResultAdapter().apply {
            setModel(taskModel)
        }
    }

    /**
     * URL of the centred page; null when there is no model or the position is outside urls.
     */
    var currentUrl: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val index = intent.getIntExtra(indexKey, 0)
        // as? yields null if the extra is missing or of another type; currentUrl then stays null
        // and the buttons pass an empty string to the downloader.
        taskModel = intent.getSerializableExtra(orderKey) as? PortrayResultTaskModel
        currentUrl = taskModel?.urls?.getOrNull(index)


        // Items sit 8dp apart; a minimum scale of 1.0 keeps side items from shrinking.
        val layoutManager = ScaleLayoutManager.Builder(this, SizeUtils.dp2px(8F))
            .setMaxVisibleItemCount(3)
            .setOrientation(RecyclerView.HORIZONTAL)
            .setMinScale(1.0f)
            .setMoveSpeed(0.95f)
            .setDistanceToBottom(0)
            .build()

        // In infinite mode, the snapped positions are used directly as indices into urls, and
        // getOrNull returns null for any that fall out of range.
        layoutManager.setInfinite(true)
        binding.effectRecycler.layoutManager = layoutManager

        binding.effectRecycler.adapter = adapter
        // The carousel jumps to the tapped image before the snap helper is attached.
        binding.effectRecycler.scrollToPosition(index)

        snapHelper.attachToRecyclerView(binding.effectRecycler)

        binding.effectRecycler.addOnScrollListener(
            SnapScrollListener(
                snapHelper,
                object : SnapPositionListener {
                    // Only settled snaps update currentUrl; the scrolling callbacks are left
                    // empty.
                    override fun onSnapPositionChanged(position: Int) {
                        currentUrl = taskModel?.urls?.getOrNull(position)
                    }
                    override fun onSnapPositionScrolling(position: Int) {

                    }
                    override fun onScrollStarted() {

                    }
                })
        )

        binding.ivClose.setOnClickListener {
            val iv = it
            // The view is disabled and re-enabled 500 ms later, so a double tap is dropped.
            it.isClickable = false
            onBackPressed()
            it.postDelayed(Runnable { iv.isClickable = true }, 500)
        }
        binding.action1.setOnClickListener {
            val iv = it
            it.isClickable = false
            // A null currentUrl becomes an empty string, so the list always holds exactly one
            // item.
            val list = mutableListOf(currentUrl ?: "")
            showAiDialog()
            // Every download targets the same cache file name, so each one overwrites the last.
            disposables.add(Observable.fromIterable(list)
                .flatMap { file -> FileDownloader().download(file, File(FileManager.getCacheSubFile("tempSaveImage.png"))) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // onNext receives the downloaded path and hands the file to the share
                        // flow.
                        it ->
                        MediaShare.shareMedia(this, "", File(it), "more", "", true)
                    },
                    {
                        // On error, onComplete does not run, so the dialog has to be dismissed
                        // here as well.
                        toast(getString(R.string.picture_save_error))
                        dismissAiDialog()
                    },
                    {
                        dismissAiDialog()
                    }))
            // Re-enabling is timed from the tap, not from the end of the download, so a tap after
            // 500 ms can start another download.
            it.postDelayed(Runnable { iv.isClickable = true }, 500)
        }

        binding.action2.setOnClickListener {
            val iv = it
            it.isClickable = false
            val list = mutableListOf(currentUrl ?: "")
            showAiDialog()
            disposables.add(Observable.fromIterable(list)
                .flatMap { file -> FileDownloader().download(file, File(FileManager.getCacheSubFile("tempSaveImage.png"))) }
                .map { copyFileContent(this, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        toast(getString(R.string.saved_in_your_photos))
                    },
                    {
                        toast(getString(R.string.picture_save_error))
                        dismissAiDialog()
                    },
                    {
                        dismissAiDialog()
                    }))
            it.postDelayed(Runnable { iv.isClickable = true }, 500)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels downloads still running, so their callbacks never reach a destroyed
        // activity.
        disposables.dispose()
    }

    override fun createBinding(): PreviewPortrayTaskBinding {
        return PreviewPortrayTaskBinding.inflate(layoutInflater)
    }
}
