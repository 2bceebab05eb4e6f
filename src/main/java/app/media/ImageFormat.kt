package app.media

/**
 * The formats the app gives media it makes or fetches itself; key is the mime type stored on the media.
 */
enum class ImageFormat(val key: String) {
    PNG("image/png"),
    MP4("video/mp4")
}
