package app.media

/**
 * Told by VideoTrimmer.cutVideo: cancel() before a new trim starts, transcode(output, name) once the
 * trimmed file is written.
 */
interface Transcoder {
    fun transcode(inputPath: String?, outputPath: String?)

    fun cancel() {}
}
