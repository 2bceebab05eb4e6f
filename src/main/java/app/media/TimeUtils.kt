package app.media

import java.util.Locale

object TimeUtils {

    /** Milliseconds as "mm:ss"; minutes are not wrapped at an hour. */
    fun formatDuration(ms: Int): String {
        val seconds = ms / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
