package app.network

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.blankj.utilcode.util.AppUtils
import retrofit2.converter.scalars.ScalarsConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object ApiClient {
    val api: ApiService
    /**
     * The api.base.url system property, when set, points the client at another server; otherwise
     * debug builds talk plain HTTP to port 7201.
     */
    private var baseUrl = System.getProperty("api.base.url") ?: if (AppUtils.isAppDebug()) "http://203.0.113.10:7201" else "https://api.example"

    init {
        // Retrofit uses the first converter factory that accepts a type, so order matters;
        // SignInterceptor runs before logging, so logs show the signed request.
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(SignInterceptor())
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // Bodies carry session ids and signatures, so they are only logged in debug builds.
                        setLevel(if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
                    })
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(ApiService::class.java)
    }
}
