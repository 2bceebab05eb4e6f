package app.media

import java.net.URLConnection

object MimeTypes {
    /**
     * True for a video mime type, or for a path or uri whose file name says video.
     */
    fun isVideo(mimeOrPath: String?): Boolean {
        if (mimeOrPath.isNullOrEmpty()) return false
        return mimeOrPath.startsWith("video") ||
            URLConnection.guessContentTypeFromName(mimeOrPath.substringAfterLast('/'))?.startsWith("video") == true
    }
}
