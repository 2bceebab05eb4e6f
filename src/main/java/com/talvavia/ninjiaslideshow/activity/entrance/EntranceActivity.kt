/*
 * Runs a two-step intro, choosing the page from the mode extra: mode 0 shows the first title,
 * subtitle and looping video, and any other mode shows the second page. On the first page,
 * continue starts a fresh copy of this activity with mode 1 and finishes this one. On the second
 * page, continue opens the purchase screen, records the guide as shown and finishes. The video
 * player pauses and resumes with the activity and is released on destroy.
 */
package com.talvavia.ninjiaslideshow.activity.entrance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import app.binding.EntranceBinding
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import app.prefs.AppPreferences
import app.prefs.alreadyGuideToVip

class EntranceActivity : BaseActivity<EntranceBinding>() {

    /**
     * Set from the intent in onCreate; 0 selects the first page and every other value the second.
     */
    var mode = 0
    var player: ExoPlayer? = null

    companion object {
        private val EXTRA_MODE = "key_mode"

        val extraMode: String
            get() = EXTRA_MODE

        fun start(context: Context, mode: Int) {
            val intent = Intent(context, EntranceActivity::class.java)
            intent.putExtra(extraMode, mode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, so a launch without start() shows the first page.
        mode = intent.getIntExtra(extraMode, 0)
        showGuide(mode)
    }

    override fun createBinding(): EntranceBinding {
        return EntranceBinding.inflate(layoutInflater)
    }

    /**
     * 引导
     */
    fun showGuide(page: Int) {
        //引导页
        val introAId = R.raw.splash1
        val introBId = R.raw.splash1

        if (page == 0) {
            binding.tvFeature1.setText(getString(R.string.guide_a_title))
            binding.tvFeature2.setText(getString(R.string.guide_a_subtitle))
            playRawResource(introAId)
            binding.btnContinue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The button is disabled for 500 ms so repeat taps are dropped while finish
                    // takes effect.
                    binding.btnContinue.setClickable(false)
                    start(this@EntranceActivity, 1)
                    finish()
                    binding.btnContinue.postDelayed(
                        {
                            binding.btnContinue.setClickable(
                                true
                            )
                        }, 500
                    )
                }
            })
        } else {
            binding.tvFeature1.setText(getString(R.string.guide_b_title))
            binding.tvFeature2.setText(getString(R.string.guide_b_subtitle))
            playRawResource(introBId)
            binding.btnContinue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    binding.btnContinue.setClickable(false)
                    PurchaseActivity.start(this@EntranceActivity, "FirstLaunch")
                    // Set on the tap itself, before finish, whatever then happens on the purchase
                    // screen.
                    AppPreferences.alreadyGuideToVip = true
                    finish()
                    binding.btnContinue.postDelayed(
                        {
                            binding.btnContinue.setClickable(
                                true
                            )
                        }, 500
                    )
                }
            })
        }
    }

    /**
     * onCreate calls this once through showGuide; a second call would replace player without
     * releasing the earlier one.
     */
    fun playRawResource(resId: Int) {
        player = ExoPlayer.Builder(this).build()
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(resId))
        val rawResourceDataSource = RawResourceDataSource(this)
        // The raw resource is opened only to read back its resolved uri and is closed at once; the
        // player opens that uri itself when prepared.
        rawResourceDataSource.open(dataSpec)
        val rawUri = rawResourceDataSource.uri!!
        rawResourceDataSource.close()
        player?.setMediaItem(MediaItem.fromUri(rawUri))
        player?.prepare()
        // Repeat mode 2 is ExoPlayer's repeat-all mode, so the single clip loops.
        player?.setRepeatMode(2)
        binding.pvTop.setPlayer(player)
        player?.playWhenReady = true

    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onPause(){
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume(){
        super.onResume()
        player?.playWhenReady = true
    }


}
