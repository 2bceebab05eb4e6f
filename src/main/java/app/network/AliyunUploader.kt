/*
 * Uploads a local file as a multipart form post to the host named in an AliyunToken and reports
 * the URL it can be fetched from. upload wraps the work in a cold Observable, so nothing is sent
 * until a subscriber arrives. uploadFile then builds the form from the token's fields and enqueues
 * it on the one shared OkHttpClient. The OkHttp callback ends the stream: a success emits one URL
 * and completes, and any failure ends it with an error.
 */
package app.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object AliyunUploader {
    private val client: OkHttpClient

    init {
        client = OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(::handleResponse)
            .build()
    }

    // Responses that carry a body are rebuilt before being handed on.
    private fun handleResponse(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val contentType = response.body() ?: return response
        return response.newBuilder().build()
    }
    private val callbacks = arrayOfNulls<((Long, Long, Boolean) -> Unit)>(1)
    fun upload(filePath: String, aliyunToken: AliyunToken): Observable<String> {
        // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path
        // without slashes is used whole.
        val fileName = filePath.split("/").last()
        // Each subscription runs a new upload, and disposing does not cancel an enqueued call,
        // because no cancellation is registered on the emitter.
        return Observable.create<String> { emitter ->
            uploadFile(aliyunToken,fileName, filePath,emitter)
        }
    }

    private fun uploadFile(aliyunToken: AliyunToken,
                           fileName: String,
                           filePath: String, emitter: ObservableEmitter<String>) {

        try {
            val multipartBuilder = MultipartBody.Builder()
            multipartBuilder.setType(MultipartBody.FORM)
            // The key is dir joined straight onto the file name with no separator added, so dir
            // "img/" and "a.jpg" give "img/a.jpg".
            multipartBuilder.addFormDataPart("key", aliyunToken.dir + fileName)
            multipartBuilder.addFormDataPart("OSSAccessKeyId", aliyunToken.accessid)
            multipartBuilder.addFormDataPart("policy", aliyunToken.policy)
            multipartBuilder.addFormDataPart("Signature", aliyunToken.signature)
            multipartBuilder.addFormDataPart("callback", aliyunToken.callback)
            val file = File(filePath)
            // Every file is labelled image/jpg, whatever its real type.
            val fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
            multipartBuilder.addFormDataPart("file", fileName, fileRequestBody)
            val request = Request.Builder().url(aliyunToken.host).post(multipartBuilder.build()).build()
            // Because the call is enqueued, the callbacks below, and so every emission, run on
            // OkHttp's threads rather than the subscriber's.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    response.body()?.close()
                    if (response.isSuccessful) {
                        // The result URL is cdnhost followed by the same key that was sent in the
                        // key form part.
                        val imgUrl = aliyunToken.cdnhost + aliyunToken.dir + fileName
                        emitter.onNext(imgUrl)
                        emitter.onComplete()
                    } else {
                        // Any non-2xx status ends the stream with a plain error that carries no
                        // status code.
                        emitter.onError(Throwable("UnSuccessful"))
                    }
                }
            })
        } catch (e: Exception) {
            // Exceptions raised while building the request, such as a host that is not a valid
            // URL, reach the subscriber as errors instead of escaping from create.
            emitter.onError(e)
        }
    }

}
