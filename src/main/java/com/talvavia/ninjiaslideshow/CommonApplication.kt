/*
 * Sets up process-wide state when the app starts and releases image memory when the system asks.
 * onCreate first stores the application context and installs a global RxJava error handler. SDK
 * setup runs only once the terms flag is set. Asset loading and default-template installation then
 * run on background threads. The companion object holds the singletons that later code reaches
 * through it: the context, a lazily built Engine, a video cache proxy and a registered IWXAPI.
 */
package com.talvavia.ninjiaslideshow

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import assets.AssetLoader
import app.bootstrap.SdkInitializer
import com.blankj.utilcode.util.Utils
import com.danikula.videocache.HttpProxyCacheServer
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import engine.Engine
import kotlin.concurrent.thread
import me.jessyan.autosize.AutoSizeConfig
import io.reactivex.plugins.RxJavaPlugins
import app.prefs.AppPreferences
import app.prefs.alreadyAgreeTerms
import app.prefs.alreadyInstallDefaultTemplate
import app.user.UserSession

class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        AutoSizeConfig.getInstance().setUseDeviceSize(true)
        // requireContext reads this lateinit field and throws if it is called before onCreate has
        // run.
        context = applicationContext
        UserSession.getUid()
        // RxJava's default handler rethrows errors it cannot deliver, which crashes the process;
        // routing them to ignoreError drops them instead.
        RxJavaPlugins.setErrorHandler(::ignoreError)

        if (AppPreferences.alreadyAgreeTerms) {
            UserSession.getLoginModelLiveData()
            Utils.init(this)
            SdkInitializer.initAll()
        }

        // Nothing joins this thread, so the rest of onCreate carries on while assets are still
        // loading.
        thread {
            AssetLoader.load(context.assets)
        }
        // copyRes runs on the main thread and finishes before the template thread below starts.
        TemplateManager.copyRes(context)
        thread {
            if (!AppPreferences.alreadyInstallDefaultTemplate) {
                TemplateManager.initDefaultTemplate(context)
                // The flag is set only after initDefaultTemplate returns normally, so an install
                // that throws is tried again on a later launch.
                AppPreferences.alreadyInstallDefaultTemplate = true
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // When the UI is hidden the whole Glide memory cache is cleared; every level is also
        // passed on to Glide's own trimming.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
    }

    companion object AppContextHolder {
        private lateinit var api: IWXAPI
        private lateinit var context: Context

        private var engine: Engine? = null
        private var proxy: HttpProxyCacheServer? = null

        fun requireContext(): Context = context

        /**
         * The first call builds the Engine and later calls return it, ignoring their context
         * argument; only the application context is kept.
         */
        fun requireEngine(context: Context): Engine = engine ?: createEngine(context).also { engine = it }

        fun createEngine(context: Context): Engine {
            return Engine(context.applicationContext)
        }

        /** One video cache proxy for the app, made on first use. */
        fun getProxy(context: Context): HttpProxyCacheServer =
            proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }

        /**
         * registerWxApi must be called first, or this lateinit read throws.
         */
        fun requireWxApi(): IWXAPI = api

        fun registerWxApi(api: IWXAPI) {
            this.api = api
        }

        private fun ignoreError(e: Throwable) {
            // Errors passed to the global handler are deliberately ignored.
        }
    }
}
