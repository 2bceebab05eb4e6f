/*
 * Downloads a URL with OkHttp inside an RxJava Observable, streams the body into a file and emits
 * the file's canonical path. A network interceptor wraps each response body in
 * ProgressResponseBody. That body reads its listener from slot 0 of a one-element array it shares
 * with this class, so the listener that download stores there is the one called as bytes arrive.
 * Setting cancelled to true stops the write loop, deletes the file and throws. Each instance has a
 * single listener slot, so a second download call on the same instance replaces the first call's
 * listener.
 */
package app.download

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class FileDownloader {
    /**
     * Because the interceptor is a network interceptor, every body this client reads goes through
     * progressInterceptor and reports progress.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addNetworkInterceptor(this::progressInterceptor)
        .build()

    /**
     * Volatile so that a value set on another thread is seen by the write loop. Each save resets
     * it to false first, so a cancel set before the response arrives is lost.
     */
    @Volatile
    var cancelled: Boolean = false

    /**
     * The array is passed by reference to ProgressResponseBody, so changing slot 0 changes which
     * listener later reads call, without wrapping the body again.
     */
    private val progressListeners = arrayOfNulls<((Long, Long, Boolean) -> Unit)?>(1)

    fun download(
        remoteUrl: String,
        file: File,
        listener: ((Long, Long, Boolean) -> Unit)? = null
    ): Observable<String> {
        progressListeners[0] = listener
        return getResponse(remoteUrl).map {
            saveResponseAsync(file, it)
        }.doOnError(::onDownloadError)
    }

    fun downloadNoThread(
        remoteUrl: String,
        file: File,
        listener: ((Long, Long, Boolean) -> Unit)? = null
    ): Observable<String> {
        progressListeners[0] = listener
        return getResponseWithNoThread(remoteUrl)
            .map {
                saveResponseNoThread(file, it)
            }
            .doOnError(::onNoThreadError)
    }

    private fun saveResponseAsync(file: File, response: Response): String {
        cancelled = false
        writeToFile(response, file)
        return file.canonicalPath
    }

    private fun saveResponseNoThread(file: File, response: Response): String {
        cancelled = false
        writeToFile(response, file)
        return file.canonicalPath
    }

    private fun onDownloadError(e: Throwable) {
        progressListeners[0] = null
    }

    private fun onNoThreadError(e: Throwable) {
        progressListeners[0] = null
    }

    /**
     * The call blocks, so the thread is chosen by the caller's scheduler. A response is emitted
     * only if its status is 2xx and it has a body. Otherwise the response is closed and the error
     * message is the response's toString text.
     */
    private fun fetchResponse(url: String, emitter: ObservableEmitter<Response>): Unit {
        val request = Request.Builder()
            .url(url).build()
        val response = client.newCall(request).execute()
        if (response.isSuccessful && response.body() != null) {
            emitter.onNext(response)
            emitter.onComplete()
        } else {
            response.close()
            emitter.onError(Throwable(response.toString()))
        }
    }

    private fun fetchResponseNoThread(url: String, emitter: ObservableEmitter<Response>): Unit {
        val request = Request.Builder()
            .url(url).build()
        val response = client.newCall(request).execute()
        if (response.isSuccessful && response.body() != null) {
            emitter.onNext(response)
            emitter.onComplete()
        } else {
            response.close()
            emitter.onError(Throwable(response.toString()))
        }
    }


    /**
     * subscribeOn(io) moves the blocking call, and the file write in the later map, off the
     * subscribing thread.
     */
    private fun getResponse(url: String): Observable<Response> {
        return Observable.create<Response> {
            fetchResponse(url, it)
        }.subscribeOn(Schedulers.io())
    }

    private fun getResponseWithNoThread(url: String): Observable<Response> {
        return Observable.create<Response> {
            fetchResponseNoThread(url, it)
        }
    }

    /**
     * A response without a body is returned unchanged and reports no progress.
     */
    private fun progressInterceptor(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val responseBody = originalResponse.body() ?: return originalResponse
        return originalResponse.newBuilder()
            .body(ProgressResponseBody(responseBody, progressListeners))
            .build()
    }

    private fun writeToFile(
        response: Response, file: File
    ) {
        if (!file.exists()) {
            file.parentFile?.mkdirs();
            file.createNewFile()
        }
        // If the body is null, the first read returns right away and leaves an empty file.
        val fw = response.body()?.byteStream()
        val fos = FileOutputStream(file)
        val buffer = ByteArray(4 * 1024)
        try {
            // The flag is checked before each 4 KiB chunk, so a cancel takes effect within one
            // chunk.
            while (!cancelled) {
                val len = fw?.read(buffer) ?: return
                if (len == -1) {
                    return
                }
                fos.write(buffer, 0, len)
            }
            // Only reached when the download was cancelled
            file.delete()
            // The throw leaves map as an Observable error, so doOnError also clears the listener.
            throw IOException("Download cancelled")
        } finally {
            fw?.close()
            fos.close()
            response.body()?.close()
            // The slot is cleared on every exit, whether the file is finished, cancelled or fails.
            progressListeners[0] = null
        }
    }
}
