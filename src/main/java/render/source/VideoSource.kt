/*
 * Feeds video frames into an external GL texture: a SurfaceTexture on textureId backs a Surface
 * that a VideoPlayer decodes into, and playback starts as soon as the object is built. The first
 * frame marks the source ready, updateTexture latches the newest frame and its transform matrix,
 * and clear releases everything off the calling thread.
 */
package render.source

import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import render.Layer
import kotlin.concurrent.thread

data class VideoSource(
    var videoPath: String,
    var textureId: Int,
    var layer: Layer,
    var isReady: Boolean = false,
    var readyTime: Int = 0,
    var startSeekTime: Int = 0,
    var autoPlay: Boolean = true,
    var isLoop: Boolean = true,
    var isMute: Boolean = false,
    var endPosition: Int = -1
) : TextureSource {

    var surfaceTexture: SurfaceTexture = SurfaceTexture(textureId)
        private set
    var surface: Surface = Surface(surfaceTexture)
        private set
    /**
     * Properties initialise in order, so surface exists before the player is built, and init runs
     * after both.
     */
    private var player = VideoPlayer(videoPath, surface, startSeekTime)
    var onReady: (() -> Unit)? = null

    init {
        if (isMute) player.mediaPlayer.setVolume(0f, 0f)
        player.start(autoPlay, isLoop)
        surfaceTexture.setOnFrameAvailableListener {
            // Only the first frame sets isReady, and readyTime stores the playback position at
            // that moment in milliseconds.
            if (!isReady) {
                isReady = true
                readyTime = player.getCurrentPosition()
            }
        }
        // onReady is called when playback completes, not when the first frame arrives.
        player.onCompletion = {
            onReady?.invoke()
        }
    }


    fun updateTexture(target : Layer? = null) {
        try {
            // updateTexImage must run on the thread whose GL context owns the texture.
            surfaceTexture.updateTexImage()
            surfaceTexture.getTransformMatrix(layer.tempMatrix)
            target?.apply {
                // The same transform is also written into the optional target layer.
                surfaceTexture.getTransformMatrix(target.tempMatrix)
            }
        } catch (e: Exception) {
        }
    }

    fun setBufferSize(bufferSize: Size) {
        surfaceTexture.setDefaultBufferSize(bufferSize.width, bufferSize.height)
    }

    override fun clear() {
        // Surface, player and SurfaceTexture are released on a new thread, not the caller's.
        thread {
            surface.release()
            player.release()
            surfaceTexture.release()
        }
    }
}
