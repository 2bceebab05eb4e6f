/*
 * Records a music click in analytics, then opens the remote music screen if no background music
 * path is set, or the music panel if one is. The button stays unclickable for delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import app.bootstrap.AnalyticsTracker
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity

class MusicClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        AnalyticsTracker.trackClickMusic()
        val musicInfo = activity.viewModel.displayScene.backgroundMusicInfoLiveData.value
        // A null music info and a null or empty path both lead to picking new music.
        if (musicInfo?.path.isNullOrEmpty()) {
            RemoteMusicActivity.start(activity)
        } else {
            activity.toggleMusicPanel(true)
        }
        button.postDelayed(ReenableMusicClickRunnable(button), delay)
    }
}
