/*
 * Shows a guide screen for the discover item held by the shared HomeViewModel: a looping preview
 * video plus its localized title and name. The video streams through the application's proxy into
 * an ExoPlayer that follows the activity's pause, resume and destroy callbacks. The action button
 * first checks PortrayTaskStore for an unfinished task. If there is none, it opens profile choice
 * or media selection depending on the item's type.
 */
package com.talvavia.ninjiaslideshow.activity.potrayguide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import util.appViewModels
import androidx.core.net.toUri
import binding.PortrayGuideBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.choosemultiprofile.ChooseMultiProfileActivity
import com.talvavia.ninjiaslideshow.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.report.ReportActivity
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.Util
import app.home.HomeViewModel
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import mediaselect.MediaSelectType
import app.portray.PortrayTaskStore
import util.toast

class PortrayGuideActivity : BaseActivity<PortrayGuideBinding>() {
    /**
     * Created only by playCoverGif, so it stays null when no discover item exists and the safe
     * calls in the lifecycle methods then do nothing.
     */
    var player: ExoPlayer? = null
    lateinit var mainViewModel: HomeViewModel

    companion object {
        fun start(context: Activity) {
            val i = Intent().apply { setClass(context, PortrayGuideActivity::class.java) }
            context.startActivity(i)
        }
    }


    /**
     * Playback is held off until the source is set and prepared, then started. The URL is
     * rewritten by the proxy's getProxyUrl, and the non-null assertion throws if that returns
     * null.
     */
    fun playCoverGif(gifUrl: String) {
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build()
        player?.setRepeatMode(1)
        player?.playWhenReady = false
        binding.playerView.setPlayer(player)
        binding.playerView.setControllerAutoShow(false)
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "Viart"))
        val videoSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(CommonApplication.getProxy(CommonApplication.requireContext())
                .getProxyUrl(gifUrl)
                ?.toUri()!!))
        player?.setMediaSource(videoSource)
        player?.prepare()
        player?.playWhenReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Discover data and profiles are read from this shared model, so the screen shows whatever
        // item was selected before it opened.
        mainViewModel = appViewModels<HomeViewModel>().value
        mainViewModel.discover?.let {
            // A missing cover_gif is passed on as an empty string rather than skipping playback.
            playCoverGif(it.cover_gif ?: "")
            binding.tvTitle.text = it.getInternationalTitle()
            binding.tvName.text = it.getInternationalName()
        }
        // Each button is disabled for 500 ms after a click to ignore repeated taps
        val reportView = binding.ivReport
        reportView.setOnClickListener {
            reportView.isClickable = false
            ReportActivity.start(
                this,
                mainViewModel.discover?.id?.toString() ?: ""
            )
            reportView.postDelayed({ reportView.isClickable = true }, 500L)
        }
        val backView = binding.ivBack
        backView.setOnClickListener {
            backView.isClickable = false
            onBackPressed()
            backView.postDelayed({ backView.isClickable = true }, 500L)
        }
        val actionView = binding.tvAction
        actionView.setOnClickListener {
            actionView.isClickable = false
            var hasTask = false
            PortrayTaskStore.singleTaskLive.value?.run {
                // Any status other than 3 or 4 counts as an unfinished task. For example, status 1
                // shows the toast and blocks navigation.
                if (status != 3L && status != 4L) {
                    toast(getString(R.string.already_have_portray_task))
                    hasTask = true
                }
            }
            if (!hasTask) {
                mainViewModel.discover?.run {
                    // Types other than 1 and 2 do nothing, though the button is still re-enabled
                    // below.
                    when (type) {
                        1 -> {
                            val profiles = mainViewModel.profiles.value
                            // A null or empty profile list sends the user to media selection
                            // instead of profile choice, after resetting
                            // gotoWhereAfterCreateAIProfile to 0.
                            if ((profiles?.size ?: 0) > 0) {
                                ChooseSingleProfileActivity.start(this@PortrayGuideActivity)
                            } else {
                                mainViewModel.commitAiModel?.gotoWhereAfterCreateAIProfile = 0
                                MediaSelectActivity.start(
                                    this@PortrayGuideActivity,
                                    MediaSelectType.MULTI_PIC,
                                    20,
                                    100,
                                    true,
                                    0,
                                    true
                                )
                            }
                        }

                        2 -> {
                            ChooseMultiProfileActivity.start(this@PortrayGuideActivity)
                        }
                    }
                }
            }
            // Runs on every path, including the blocked one, so the button never stays disabled.
            actionView.postDelayed({ actionView.isClickable = true }, 500L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player created in playCoverGif. It is never rebuilt, so nothing may use it
        // after this point.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing only clears playWhenReady, so onResume can continue from the same position.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun createBinding(): PortrayGuideBinding {
        return PortrayGuideBinding.inflate(layoutInflater)
    }
}
