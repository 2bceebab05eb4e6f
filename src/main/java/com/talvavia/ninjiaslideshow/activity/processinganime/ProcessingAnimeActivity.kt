/*
 * Shows a waiting screen while an anime AI task runs. It loops a bundled raw video, rotates status
 * tips every 3 seconds, and follows AnimeTaskManager's state LiveData. That state drives a
 * progress view and either closes the screen on error or hands off to the preview when the face
 * task completes. onCreate builds the player, the observer and the tip timer, onPause and onResume
 * pause and resume playback, and onDestroy releases the player and disposes the timer. A restored
 * instance finishes at once.
 */
package com.talvavia.ninjiaslideshow.activity.processinganime

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import app.anime.AnimeAIState
import app.anime.AnimeTaskManager
import app.anime.TaskState
import app.binding.ProcessingAnimeBinding
import app.home.HomeViewModel
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import util.disposeIfNeeded
import util.toast
import util.ApplicationViewModelFactory
import java.util.concurrent.TimeUnit

class ProcessingAnimeActivity :BaseActivity<ProcessingAnimeBinding>(){

    companion object{
        const val KEY_MODEL = "keyModel"
        const val KEY_WIDTH = "key_width"
        const val KEY_HEIGHT = "key_height"
        const val KEY_PATH = "keyPath"

        /**
         * Launches the screen with a bare intent, carrying no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, ProcessingAnimeActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var player : ExoPlayer? = null
    private var tipTimer : Disposable? = null
    private var  disposable : Disposable? =null
    /**
     * Last tip slot chosen by showTips, always between 0 and 3.
     */
    private var tipIndex = 0L
    /**
     * Set in onCreate before observeState, because onStateChanged passes it to
     * AnimeTaskManager.onPreviewRequested.
     */
    lateinit var viewModel: HomeViewModel

    override fun createBinding(): ProcessingAnimeBinding {//将XML文件初始化成ViewBinding对象
        return ProcessingAnimeBinding.inflate(layoutInflater)
    }
    override fun shouldShowToast(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance closes before any player, observer or timer is created, so
        // onDestroy finds them null.
        if (isRestored()) {
            finish()
            return
        }

        // The app-wide HomeViewModel, which holds the loaded template data.
        viewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(this),
            { defaultViewModelProviderFactory }
        ).value
        initPlayer()
        observeState()
        binding.ivBack.setOnClickListener {
            // Clicks stay disabled for 500 ms so a quick double tap triggers only one back press.
            it.isClickable = false
            onBackPressed()
            it.postDelayed({ it.isClickable = true }, 500)
        }

        binding.tvGohome.setOnClickListener {
            it.isClickable = false
            // Opens MainActivity without finishing this screen.
            MainActivity.start(this)
            it.postDelayed({ it.isClickable = true }, 500)

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and stops the tip timer, so no tick reaches the views after
        // destruction.
        player?.release()
        disposable?.disposeIfNeeded()
        tipTimer?.disposeIfNeeded()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses while the screen is not in the foreground, and onResume restarts it.
        player?.setPlayWhenReady(false)
    }
    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }

    private fun observeState() {
        // The observer is bound to this activity's lifecycle, so updates stop when it is
        // destroyed.
        AnimeTaskManager.stateLiveData.observe(this) { state ->
            onStateChanged(state)
        }
        // Tip 1 is set immediately because interval emits its first tick only after 3 seconds.
        binding.tvState.text = getString(R.string.ai_processing_tip1)

        // Ticks are produced on the io scheduler but handled on the main thread, since showTips
        // writes to views.
        tipTimer = Observable
            .interval(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { cnt ->
                    showTips(cnt)
                },
                { e -> onTipTimerError(e) },
                { onTipTimerComplete() }
            )
    }

    private fun showTips(cnt: Long){
        // Ticks count from 0 every 3 seconds, so the text cycles through the tips; for example,
        // tick 5 gives index 1.
        tipIndex = cnt % 4
        when(tipIndex) {
            0L -> binding.tvState.text = getString(R.string.ai_processing_tip1)
            // Tip 2 shows the seek view progress divided by 100 as an integer. For example, a
            // progress of 250.7 becomes 250 and then 2.
            1L -> binding.tvState.text = getString(R.string.ai_processing_tip2, (binding.seekView.progress.toInt() / 100).toString())
            2L -> binding.tvState.text = getString(R.string.ai_processing_tip3)
            3L -> binding.tvState.text = getString(R.string.ai_processing_tip4)
        }
    }

    private fun onStateChanged(state: AnimeAIState) {
        // Every state update copies its progress into the seek view.
        binding.seekView.progress = state.progress.toFloat()
        // A non-empty error is shown as a toast and the screen finishes. The completion check
        // below still runs on the same state.
        if (!state.onError.isNullOrEmpty()) {
            state.onError?.let { toast(it) }
            finish()
        }
        if (state.changeFaceTaskState == TaskState.COMPLETE) {
            // The completed task hands over this activity, its finish method as a callback, and
            // the shared view model.
            AnimeTaskManager.onPreviewRequested(this, ::finish,viewModel)
        }
    }

    // Errors of the tip timer are ignored
    private fun onTipTimerError(e: Throwable) {}

    private fun onTipTimerComplete() {}


    private fun initPlayer() {
        player = ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(this)).build()
        val uri = RawResourceDataSource.buildRawResourceUri(R.raw.processinganime)
        val mediaItem = DataSpec(uri)
        val mediaSource = RawResourceDataSource(this)
        // The raw data source is opened only to resolve the resource URI, then closed. The !!
        // throws if no URI was resolved.
        mediaSource.open(mediaItem)
        player?.setMediaItem(MediaItem.fromUri(mediaSource.uri!!))
        mediaSource.close()
        player?.prepare()
        player?.addListener(object :Player.Listener{
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // 3: the player is ready to play
                if (playbackState == 3)
                {
                    // The placeholder image covers the player view until the video is ready to
                    // play.
                    binding.ivPlaceholder.visibility = View.INVISIBLE
                }
            }
        })
        // 2: repeat the whole playlist
        player?.setRepeatMode(2)
        // The player is attached to the view only after it is prepared and set to repeat.
        binding.playerView.player = player
        player?.setPlayWhenReady(true)
    }
}
