/*
 * Handles a tap on the music control. It logs the tap, then uses the display scene's current music
 * info to choose between RemoteMusicActivity and the background music fragment. The control is
 * disabled and then restored after delayMillis, so a double tap acts only once.
 */
package com.talvavia.ninjiaslideshow.activity.template

import app.bootstrap.AnalyticsTracker
import android.view.View
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity

internal class MusicClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        target.isClickable = false
        AnalyticsTracker.trackClickMusic()
        // Missing info, a null path or an empty path all open RemoteMusicActivity; otherwise the
        // background music fragment opens.
        if (activity.sceneViewModel.displayScene.backgroundMusicInfoLiveData.value?.path.isNullOrEmpty()) {
            RemoteMusicActivity.start(activity)
        } else {
            activity.showBackgroundMusicFragment(true)
        }
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
