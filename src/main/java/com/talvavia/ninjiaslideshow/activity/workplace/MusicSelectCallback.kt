/*
 * Receives a chosen music model, stores a BackgroundMusicInfo built from it on the activity's
 * display scene, then signals the RxJava emitter with one item and completion.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import io.reactivex.ObservableEmitter

class MusicSelectCallback(private val activity: WorkplaceActivity, private val emitter: ObservableEmitter<Int>) :
    Function2<RemoteMusicModel?, Int, Unit> {
    override fun invoke(data: RemoteMusicModel?, type: Int) {
        val displayScene = activity.viewModel.displayScene
        // A null model yields an empty path and a duration of 0.
        val localPath = data?.getRemoteMusicInfoPath() ?: ""
        // Duration is in seconds, the music info expects milliseconds
        val duration = ((data?.duration ?: 0f) * 1000).toInt()
        displayScene.backgroundMusicInfo = BackgroundMusicInfo(localPath, 0, duration, 100, data)
        // Emitting one value and then completing means subscribers see exactly one item; calls
        // after completion deliver nothing.
        emitter.onNext(1)
        emitter.onComplete()
    }
}
