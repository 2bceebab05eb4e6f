/*
 * Captures a selfie photo or video and returns the saved file to whoever launched the screen for a
 * result. A tap installs a result callback that saves the camera's finished bitmap as a PNG in the
 * cache directory and opens MediaPreviewActivity. A long press starts a timestamped MP4 recording
 * unless the screen is photo-only, and releasing the finger stops it. A 10 ms timer drives the
 * time label and the button's progress, and stops the recording at maxDuration. When a later
 * activity result comes back OK, the last outputPath and elapsedTime are sent back and the screen
 * finishes.
 */
package com.talvavia.ninjiaslideshow.activity.snapselfie

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.views.RecordingMode
import app.binding.ActivitySnapSelfieBinding
import com.luck.picture.lib.entity.LocalMedia
import app.prefs.AppPreferences
import app.prefs.alreadyTakeMedia
import app.media.BitmapHelper
import app.media.FileManager
import app.media.TimeUtils
import app.camera.onRequestPermissionsResult
import app.camera.requestCameraPermission
import util.openAppSettings
import util.showTwoButtonDialog
import gl.GlUtils
import recorder.RecordCallback
import recorder.RecordEvent
import recorder.RecordFinishEvent
import recorder.RecordPrepareEvent
import recorder.RecordResultCallback
import recorder.RecordStartEvent
import java.io.File
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

class SnapSelfieActivity : BaseActivity<ActivitySnapSelfieBinding>() {
    /**
     * Holds the running timer subscription. It is disposed before a new timer starts, in
     * stopRecording, and in the recording-complete callback.
     */
    private var disposable: Disposable? = null
    // 最大录制时间ms
    private var maxDuration = 30000
    /**
     * Counted by timer ticks, not read from the camera. It is reset to 0 in startRecording and
     * returned as the "time" extra, so a photo returns whatever value it last held.
     */
    private var elapsedTime = 0L
    private var isRecordingStopped = false
    /**
     * Once true, onPause and onResume leave the camera alone because the activity is already
     * finishing.
     */
    private var isResultDelivered = false
    /**
     * When true, the long press does nothing and the first-use guide stays hidden.
     */
    private var isOnlyPic = false


    companion object {

        const val KEY_RESULT_PATH = "key_result_path"

        const val REQUEST_CODE_CAMERA = 100
        const val REQUEST_CODE_STORAGE = 101
        const val REQUEST_CODE_SETTINGS = 102

        val KEY_FIRST_PROCESS = "KEY_FIRST_PROCESS"
        val KEY_IS_ONLY_PIC = "KEY_IS_ONLY_PIC"

        /**
         * Starts the screen for a result. On RESULT_OK the caller gets a "path" String extra and a
         * "time" Long extra in milliseconds.
         */
        fun launch(
            context: Activity,
            requestCode: Int,
            isFirstProcess: Boolean = false,
            isOnlyPic: Boolean = false
        ) {
            Intent().apply {
                putExtra(KEY_FIRST_PROCESS, isFirstProcess)
                putExtra(KEY_IS_ONLY_PIC, isOnlyPic)
                setClass(context, SnapSelfieActivity::class.java)
            }.run {
                context.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Overwritten by each recording and each saved photo. Only the latest value is returned in
     * onActivityResult.
     */
    var outputPath: String = "" // 输出文件路径
    var isFirstProcess: Boolean = false
    var initialPath: String = ""

    override fun createBinding(): ActivitySnapSelfieBinding {
        return ActivitySnapSelfieBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored reports a recreated instance, the screen closes instead of
        // reinitialising the camera.
        if (isRestored()) {
            finish()
            return
        }
        isFirstProcess = intent.getBooleanExtra(KEY_FIRST_PROCESS, false)
        isOnlyPic = intent.getBooleanExtra(KEY_IS_ONLY_PIC, false)
        // All four camera events are ignored. Results arrive through the record result callback
        // and the startRecording completion block instead.
        registerCameraCallback()
        initListeners()

        // The guide shows only until the user has taken media once, and never in photo-only mode.
        if (!AppPreferences.alreadyTakeMedia && !isOnlyPic) {
            binding.llGuide.visibility = View.VISIBLE
        } else {
            binding.llGuide.visibility = View.INVISIBLE
        }
        GlUtils.setMode(0)
    }

    override fun onPause() {
        super.onPause()
        // Pause errors are swallowed inside pauseCamera, so pausing before the camera is ready
        // does not crash.
        if (!isResultDelivered) {
            pauseCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isResultDelivered) {
            // Runs on every resume, so permission is re-checked after the user returns from the
            // settings screen.
            requestCameraPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards only the request code and grant results to the shared camera-permission
        // handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun pauseCamera() {
        try {
            binding.camera.pauseRecording()
        } catch (_: Exception) {
        }
    }

    fun resumeRecording() {
        try {
            binding.camera.resumeRecording()
        } catch (_: Exception) {
        }
    }

    fun registerCameraCallback() {
        // Every handler is empty, so registering this callback has no visible effect in this
        // screen.
        binding.camera.setRecordCallback(object : RecordCallback {
            override fun onCameraOpened(recordEvent: RecordEvent) {
            }

            override fun onCameraClosed(recordEvent: RecordPrepareEvent) {
            }

            override fun onPhotoCaptured(callback: RecordFinishEvent) {
            }

            override fun onVideoStarted(recordEvent: RecordStartEvent) {
            }
        }
        )
    }

    fun initListeners() {
        binding.run {
            record.run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        //防止快速双击
                        isClickable = false
                        AppPreferences.alreadyTakeMedia = true
                        binding.llGuide.visibility = View.INVISIBLE
                        // The callback is replaced on every tap. The cast assumes the camera
                        // reports the finished capture as a RecordFinishEvent.
                        binding.camera.setRecordResultCallback(object :
                            RecordResultCallback {
                            override fun onRecordDone(event: RecordEvent) {
                                saveAndPreview(event as RecordFinishEvent)
                            }
                        })
                        postDelayed({
                            isClickable = true
                        }, 500)
                    }
                })

                setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        // Returning false leaves the long press unconsumed, so photo-only mode
                        // behaves like a plain tap.
                        if (isOnlyPic) {
                            return false
                        } else {
                            AppPreferences.alreadyTakeMedia = true
                            binding.llGuide.visibility = View.INVISIBLE
                            outputPath =
                                "${FileManager.getCacheSubDir()}${File.separator}${System.currentTimeMillis()}.mp4"
                            startRecording()
                            return true
                        }
                    }

                })

                // This runs after every touch, including a short tap. It returns false so click
                // and long-click detection still happen.
                setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        // This can run when nothing is recording, which is why stopRecording wraps
                        // the camera call in try/catch.
                        stopRecording()
                    }
                    false
                }
            }

            ivSwitch.run {
                setOnClickListener {
                    isClickable = false
                    // Toggles between 0 and 1; any value other than 0 becomes 0.
                    if (binding.camera.facing == 0) {
                        binding.camera.facing = 1
                    } else {
                        binding.camera.facing = 0
                    }
                    postDelayed({
                        isClickable = true
                    }, 500)
                }
            }

            ivFlash.run {
                setOnClickListener {
                    isClickable = false
                    // The icon's selected state mirrors the flash value: 1 is selected, 0 is not.
                    if (binding.camera.flash == 1) {
                        binding.camera.flash = 0
                        binding.ivFlash.isSelected = false
                    } else {
                        binding.camera.flash = 1
                        binding.ivFlash.isSelected = true
                    }
                    postDelayed({
                        isClickable = true
                    }, 500)
                }
            }

            tvCancel.run {
                setOnClickListener {
                    isClickable = false
                    // 取消录制，销毁当前页面
                    setResult(RESULT_CANCELED)
                    finish()
                    postDelayed({
                        isClickable = true
                    }, 500)
                }
            }
        }
    }


    /**
     * Each photo gets a new millisecond-timestamped PNG path, so earlier captures are not
     * overwritten. This path becomes the returned result if the preview later comes back OK.
     */
    private fun saveAndPreview(event: RecordFinishEvent) {
        outputPath =
            "${FileManager.getCacheSubDir()}${File.separator}${System.currentTimeMillis()}.png"
        BitmapHelper.saveBitmap(event.bitmap, File(outputPath))
        MediaPreviewActivity.start(this, LocalMedia.generateLocalMedia(this, outputPath))
    }


    /**
     * Any request code is accepted and the returned data is ignored. Only the result code decides
     * whether outputPath and elapsedTime are delivered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val resultIntent = Intent()
            resultIntent.run {
                putExtra("path", outputPath)
                putExtra("time", elapsedTime)
            }
            setResult(RESULT_OK, resultIntent)
            isResultDelivered = true
            finish()
        }
    }

    //展示权限弹窗
    fun showPermissionDialog() {
        val title = getString(R.string.permission_dialog_title)
        val message = getString(R.string.go_setting_open_camera_permission)
        val highlightWord = getString(R.string.cancel)
        val buttonText = getString(R.string.confirm)
        showTwoButtonDialog(
            this@SnapSelfieActivity,
            title, message, highlightWord, buttonText
        ) {
            openAppSettings(this@SnapSelfieActivity)

        }
    }

    /**
     * Shows the same strings and action as showPermissionDialog.
     */
    fun showPermissionRationale() {
        val title = getString(R.string.permission_dialog_title)
        val message = getString(R.string.go_setting_open_camera_permission)
        val highlightWord = getString(R.string.cancel)

        val buttonText = getString(R.string.confirm)
        showTwoButtonDialog(
            this@SnapSelfieActivity,
            title, message, highlightWord, buttonText
        ) {
            openAppSettings(this@SnapSelfieActivity)
        }
    }

    /**
     * Ticks every 10 ms on a background scheduler and updates the views on the main thread.
     * Example: at 15000 ms the label shows 15000 ms formatted and progress is 15000/30000 = 0.5.
     * At 30000 ms stopRecording is called, which disposes this subscription.
     */
    fun startTimer() {
        disposable?.dispose()
        disposable =
            Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    elapsedTime += 10
                    if (elapsedTime >= maxDuration) {
                        stopRecording()
                    }
                    binding.tvTime.text = TimeUtils.formatDuration(elapsedTime.toInt())
                    binding.record.currentProgress = elapsedTime.toFloat() / maxDuration
                }, {})
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Hides Cancel and Switch and shows the time label before the camera starts. The completion
     * block restores the views, opens the preview and stops the timer.
     */
    fun startRecording() {
        elapsedTime = 0
        updateRecordingViews(false)

        outputPath = "${FileManager.getCacheSubDir()}${File.separator}${System.currentTimeMillis()}.mp4"
        val outPutFile = File(outputPath)
        // The target file is created up front, before the camera writes to it.
        FileUtils.createOrExistsFile(outPutFile)

        binding.camera.run {
            startRecording(outPutFile) {
                updateRecordingViews(true)
                MediaPreviewActivity.start(this@SnapSelfieActivity, LocalMedia.generateLocalMedia(this@SnapSelfieActivity, outputPath))
                disposable?.dispose()
            }
        }

        // The timer starts after the recording request, so elapsedTime counts from this point
        // rather than from the camera's first frame.
        startTimer()
        binding.record.currentState = RecordingMode.RECORDING
    }

    /**
     * Only stops capture and resets the button. The preview is opened by the completion block
     * given in startRecording.
     */
    fun stopRecording() {
        isRecordingStopped = true
        disposable?.dispose()
        try {
            binding.camera.stopRecording()
        } catch (_: Exception) {
        }
        binding.record.currentProgress = 0f
        binding.record.currentState = RecordingMode.NORMAL
    }

    /**
     * A true argument means idle: Cancel and Switch are visible and the timer label is hidden.
     */
    fun updateRecordingViews(isStop: Boolean) {
        binding.tvCancel.visibility = if (isStop) View.VISIBLE else View.GONE
        binding.ivSwitch.visibility = if (isStop) View.VISIBLE else View.GONE
        binding.tvTime.visibility = if (isStop) View.GONE else View.VISIBLE
    }
}
