package music

import android.media.MediaPlayer
import org.json.JSONObject

/**
 * The engine's music requests (VideoNative ENGINE_EVENT_PLAYEMUSIC): {"path", "start" (ms),
 * "volume" (0..1)} plays that file from start; a request without a path stops the music.
 */
object MusicHandler {

    private var player: MediaPlayer? = null

    @JvmStatic
    @Synchronized
    fun handle(param: String?): String {
        val json = runCatching { JSONObject(param ?: "") }.getOrNull() ?: JSONObject()
        player?.release()
        player = null
        val path = json.optString("path")
        if (path.isEmpty()) {
            return "{}"
        }
        return try {
            val volume = json.optDouble("volume", 1.0).toFloat()
            val mp = MediaPlayer()
            player = mp
            mp.apply {
                setDataSource(path)
                prepare()
                setVolume(volume, volume)
                seekTo(json.optInt("start", 0))
                start()
            }
            JSONObject().put("duration", player?.duration ?: 0).toString()
        } catch (e: Exception) {
            player?.release()
            player = null
            "{}"
        }
    }
}
