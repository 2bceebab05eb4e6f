/*
 * Shows the music list held by MusicPlayerViewModel so the user can preview a track, return it to
 * the caller, delete it, or extract audio from a video. onCreate starts loading and observing the
 * list. The first emission builds the adapter and its listeners, and later emissions only refresh
 * it. Extraction begins when MediaSelectActivity returns under request code 1000. The chosen video
 * is copied to a temp file and converted to a local music file on a background thread. The result
 * is numbered, added to the view model and stored in the database.
 */
package com.talvavia.ninjiaslideshow.activity.selectmusic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.FileUtils
import com.ralvarex.video.nativejni.VideoNative
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import app.prefs.AppPreferences
import app.prefs.extractNameCount
import com.talvavia.ninjiaslideshow.database.AppDataBase
import app.media.FileManager
import app.media.MediaTrimmer
import app.media.MimeTypes
import app.media.VideoInfoReader
import app.binding.SelectMusicBinding
import util.showTwoButtonDialog
import util.toast
import music.player.MusicPlayerViewModel
import app.ui.music.MusicListAdapter
import mediaselect.MediaSelectType
import music.MusicRepository
import kotlin.concurrent.thread
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import com.luck.picture.lib.entity.LocalMedia

class SelectMusicActivity : BaseActivity<SelectMusicBinding>() {
    private var disposable: Disposable? = null
    private var adapter: MusicListAdapter? = null

    private val viewModel: MusicPlayerViewModel by viewModels()

    companion object {
        // Callers must match this request code in their own onActivityResult to read the
        // RemoteMusicModel sent back under the "musicPath" extra.
        fun launch(context: Activity) {
            context.startActivityForResult(
                Intent(
                    context, SelectMusicActivity::class.java
                ),
                10003112
            )
        }
    }

    override fun createBinding(): SelectMusicBinding {
        return SelectMusicBinding.inflate(layoutInflater)
    }

    private fun setupClickListeners() {
        val backView = binding.ivBack
        // Ignore repeated taps on the back button for 500 ms
        backView.setOnClickListener {
            backView.isClickable = false
            finish()
            backView.postDelayed({ backView.isClickable = true }, 500L)
        }

        binding.ivExtractMusic.setOnClickListener {
            openMediaSelect(it)
        }
    }

    /**
     * The request code 1000 passed here is the one onActivityResult checks before extracting
     * audio.
     */
    private fun openMediaSelect(it: View?) {
        MediaSelectActivity.start(this, MediaSelectType.SINGLE_VIDEO, 1, 1000)
    }


    /**
     * The load is started before the observer is attached, so the first list emission reaches a
     * ready observer.
     */
    private fun observeMusicList() {
        loadMusic()
        viewModel.musicList.observe(this) { list ->
            binding.clEmptyMusic.isVisible = list.isEmpty()
            // The adapter is built only once, so its listeners are wired a single time. Later
            // emissions reuse it through updateData.
            if (adapter == null) {
                val selectedId = viewModel.selectedId
                this.adapter = MusicListAdapter(list, selectedId)
                (binding.swipeTarget.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false;
                binding.swipeTarget.adapter = adapter
                adapter?.setListener(object : MusicListAdapter.MusicActionListener {
                    override fun onMusicAction(music: RemoteMusicModel) {
                        // Only tracks longer than one second can be returned. A null duration
                        // counts as 0, and 0.8 seconds also triggers the toast.
                        if ((music.duration ?: 0f) > 1f) {
                            val intent = Intent()
                            intent.putExtra("musicPath", music)
                            setResult(RESULT_OK, intent)
                            finish()
                        } else {
                            toast(getString(R.string.music_too_short))
                        }

                    }

                    override fun onMusicClicked(music: RemoteMusicModel, index: Int) {
                        // Tapping the current track again stops it. Tapping another track releases
                        // the old player before switching.
                        if (music == viewModel.currentMusic) {
                            viewModel.currentMusic = null
                            viewModel.releasePlayer()
                            adapter?.selectedMusic = null
                        } else {
                            viewModel.releasePlayer()
                            viewModel.currentMusic = music
                            adapter?.selectedMusic = music
                            music.downloadMusic { remoteMusicModel, file ->
                                if (viewModel.currentMusic == remoteMusicModel) {
                                    viewModel.playMusic(this@SelectMusicActivity)
                                }
                            }

                        }
                    }

                })
                adapter?.onMusicSelected = { music ->
                    showTwoButtonDialog(
                        this@SelectMusicActivity,
                        getString(R.string.sure_to_delete_muisc),
                        "",
                        getString(R.string.cancel),
                        getString(R.string.delete)
                    ) {
                        // Playback and selection are cleared before deletion so the player is not
                        // left on the removed track. Any exception here is swallowed, so
                        // deleteMusic still runs.
                        try {
                            viewModel.currentMusic = null
                            viewModel.releasePlayer()
                            adapter?.selectedMusic = null
                        } catch (e: Exception) {

                        }
                        viewModel.deleteMusic(music)
                    }
                }
            } else {
                adapter?.updateData(list, viewModel.selectedId)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the single-video picker started in openMediaSelect are handled.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            val mediaList = data?.getParcelableArrayListExtra<LocalMedia>("extra_result_media")
            mediaList?.let {
                // The duration is in milliseconds and is converted to seconds when the model is
                // built. For example, 12500 becomes 12.5f.
                val duration = mediaList[0].duration
                if (MimeTypes.isVideo(mediaList[0].mimeType)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val sourceFilePath =
                        FileManager.getTempFilePath("temp_${currentTimeMillis}.${mediaList[0].mimeType.split("/").last()}")
                    FileUtils.createOrExistsFile(sourceFilePath)
                    // The dialog is dismissed on both the success and the error path of the
                    // subscription below.
                    showAiDialog()
                    Observable.create<String?> {
                        val uri = Uri.parse(mediaList[0].path)
                        FileManager.copyUriToFile(uri, sourceFilePath)
                        // A copy that is unreadable goes to onError, which skips conversion
                        // entirely.
                        if (VideoInfoReader.isReadable(sourceFilePath)) {
                            it.onNext(sourceFilePath)
                        } else {
                            it.onError(Throwable())
                        }
                    }.map {
                        // This runs on the new thread chosen by subscribeOn, so the conversion
                        // stays off the main thread.
                        val localMusicPath =
                            MusicRepository.newLocalMusicPath()
                        try {
                            MediaTrimmer().trimMedia(
                                sourceFilePath,
                                localMusicPath,
                                -1,
                                -1,
                                true,
                                false
                            )
                        } catch (e: Exception) {
                            // If trimMedia throws, any partial output is removed and the native
                            // conversion writes to the same path.
                            FileUtils.delete(localMusicPath)
                            VideoNative.videoToMp3(
                                sourceFilePath, localMusicPath,
                                "", "", ""
                            )
                        }
                        // The temp copy is deleted after either conversion route.
                        FileUtils.delete(sourceFilePath);

                        return@map   localMusicPath;
                    }.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            dismissAiDialog()

                            val appPreferences = AppPreferences
                            // Both branches increment the stored count, but only counts below 9
                            // get a leading zero. For example, 3 becomes "04" and 9 becomes "10".
                            val name = if (appPreferences.extractNameCount < 9) {
                                appPreferences.extractNameCount = appPreferences.extractNameCount + 1
                                "0" + appPreferences.extractNameCount
                            } else {
                                appPreferences.extractNameCount = appPreferences.extractNameCount + 1
                                appPreferences.extractNameCount.toString()
                            }

                            val musicName = getString(R.string.extract_music_name, name)


                            // The id is derived from the display name, so two extractions with the
                            // same name get the same id.
                            val music = RemoteMusicModel(
                                id = musicName.hashCode(),
                                music_url = it,
                                pname_en = musicName,
                                duration = duration.toInt() / 1000f,
                                type = MusicType.FROM_VIDEO.ordinal
                            )
                            // The in-memory list is updated at once, while the database insert
                            // runs on a plain thread to keep it off the main thread.
                            viewModel.addMusic(
                                music

                            )
                            thread {
                                AppDataBase.getInstance().musicDao().insert(
                                    music
                                )
                            }


                        }, {
                            // On failure only the dialog is closed, and the user gets no message.
                            dismissAiDialog()
                        }, {})


                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If isRestored() is true, the activity closes before any observer or listener is set up.
        if (isRestored()) {
            finish()
            return
        }
        observeMusicList()
        setupClickListeners()
    }

    override fun onDestroy() {
        // Disposing here stops delivery of any pending subscription result once the activity is
        // gone.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Releasing the player on stop ends the preview when the screen is hidden. A later tap on
        // a track sets up playback again through onMusicClicked.
        viewModel.releasePlayer()
    }


    private fun loadMusic() {
        viewModel.loadMusic(this)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
