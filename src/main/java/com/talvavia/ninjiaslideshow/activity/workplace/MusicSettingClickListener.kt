/*
 * Opens the remote music screen when the scene has no background music info, otherwise the music
 * panel, and re-enables the button after delay milliseconds.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity

class MusicSettingClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: WorkplaceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isClickable = false
        // Only a null music info counts here, so an info with an empty path opens the panel
        // instead.
        if (activity.viewModel.displayScene.backgroundMusicInfo == null) {
            RemoteMusicActivity.start(activity)
        } else {
            activity.toggleMusicPanel(true)
        }
        button.postDelayed(ReenableMusicSettingClickRunnable(button), delay)
    }
}
