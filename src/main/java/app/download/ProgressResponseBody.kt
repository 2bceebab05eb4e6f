package app.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListeners: Array<((Long, Long, Boolean) -> Unit)?>,
) : ResponseBody() {
    /**
     * Lazy, so every source() call returns the same wrapped source; a new wrapper would restart
     * the byte count.
     */
    private val bufferedSource: BufferedSource by lazy {
        wrapSource(responseBody.source()).buffer()
    }

    /**
     * 获得 MediaType
     * @return MediaType-
     */
    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    /**
     * 获得 BufferedSource
     * @return BufferedSource-
     */
    override fun source(): BufferedSource {
        return bufferedSource
    }

    /**
     * 获得 response body 长度
     * @return contentLength-
     */
    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    /**
     * 对 {@link ResponseBody#source()} 方法进行包装
     * @param source-
     * @return source-
     */
    private fun wrapSource(source: Source): Source {
        return ProgressSource(source)
    }

    /**
     * 自定义的 Source
     */
    private inner class ProgressSource(source: Source) : ForwardingSource(source) {
        private var totalBytesRead = 0L

        /**
         * 对 Source.read(Buffer buffer, long byteCount) 方法进行 hook
         *
         * @param sink-
         * @param byteCount-
         * @return -
         */
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            // The -1 returned at end of stream is not added, so the total stays the byte count.
            totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
            // Read on every call, so a listener cleared by the downloader stops receiving updates
            // at once.
            val listener = progressListeners[0]
            // The length may be -1 when unknown; done is true only on the read that hits end of
            // stream.
            listener?.invoke(
                totalBytesRead,
                responseBody.contentLength(),
                bytesRead == -1L
            )
            return bytesRead
        }
    }

}
