package app.network

import bo.h_2
import co.a_2
import com.blankj.utilcode.util.AppUtils
import do_.k_2
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object ApiClient {
    val api: ApiService
    /**
     * Debug builds talk plain HTTP to port 7201.
     */
    private var baseUrl = if (AppUtils.isAppDebug()) "http://203.0.113.10:7201" else "https://api.example"

    init {
        // Retrofit uses the first converter factory that accepts a type, so order matters;
        // SignInterceptor runs before logging, so logs show the signed request.
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(h_2.d())
            .addConverterFactory(k_2.f())
            .addConverterFactory(a_2.f())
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
