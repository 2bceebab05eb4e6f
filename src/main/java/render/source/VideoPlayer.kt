/*
 * Plays a video file with MediaPlayer into a given Surface. start stores the play options and the
 * start time, and prepare then resets, configures and asynchronously prepares the player.
 * onPrepared attaches the surface, starts playback, applies any pending seek and pauses when
 * autoPlay is off. release frees the player and sets releasedLatch, and a failed setup in prepare
 * calls it as well.
 */
package render.source

import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import java.io.File

class VideoPlayer(var videoPath: String, val surface: Surface, var seekPosition: Int) : MediaPlayer.OnPreparedListener {

    val mediaPlayer = MediaPlayer()
    var isPlaying = false
    var duration = 1000
    var isLoop = true
    var autoPlay = true
    var startTimeMillis = 0L
    var readyTime = 0L
    var releasedLatch = false

    /**
     * Returns 0 when MediaPlayer throws, for example after release.
     */
    fun getCurrentPosition(): Int {
        var currentPosition = 0
        try {
            currentPosition = mediaPlayer.currentPosition
        } catch (e: Exception) {
        }
        return currentPosition
    }


    fun start(autoPlay: Boolean, isLoop: Boolean) {
        this.autoPlay = autoPlay
        this.isLoop = isLoop
        startTimeMillis = System.currentTimeMillis()
        prepare()
    }

    fun prepare() {
        try {
            // reset returns the player to its idle state so setDataSource can be called again on a
            // reused player.
            mediaPlayer.reset()
            val videoFile = File(videoPath)
            mediaPlayer.setDataSource(videoFile.path)
            mediaPlayer.setScreenOnWhilePlaying(true)
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setOnCompletionListener {
                onCompletion?.invoke()
            }
            mediaPlayer.isLooping = isLoop
            // prepareAsync returns at once, and playback begins only in onPrepared.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
            e.printStackTrace()
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        try {
            duration = mediaPlayer.duration
            mediaPlayer.setSurface(surface)
            mediaPlayer.start()
            if (seekPosition != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // SEEK_CLOSEST_SYNC seeks to the nearest sync frame and needs API 26, so older
                    // versions use the int overload.
                    mediaPlayer.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                } else {
                    mediaPlayer.seekTo(seekPosition)
                }
            }
            // The seek is one-shot: clearing it means a later prepare starts from the beginning.
            seekPosition = 0
            // Milliseconds from start to prepared: a start at 1000 and a prepare at 1250 give 250.
            readyTime = System.currentTimeMillis() - startTimeMillis
            if (!autoPlay) {
                // With autoPlay off the player is still started and seeked before this pause, and
                // isPlaying stays false.
                mediaPlayer.pause()
            } else {
                isPlaying = true
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Read when playback completes, so it may be assigned after prepare.
     */
    var onCompletion: (() -> Unit)? = null

    fun release() {
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
        } finally {
            releasedLatch = true
        }
    }

    companion object
}
