/*
 * Starts third-party services at app start in a fixed order: crash reporting tagged with the app
 * channel, the WeChat API, then analytics. Only after analytics exists does it record a first
 * launch and store device details. The first-launch event is sent once, guarded by a stored flag
 * set right after sending. registerWxApi also keeps a receiver that registers the app again
 * whenever WeChat broadcasts a refresh.
 */
package app.bootstrap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.keys.AppKeys
import app.prefs.AppPreferences
import app.prefs.androidId
import app.prefs.firstLaunch
import app.prefs.versionName
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication

object SdkInitializer {

    fun initAll() {
        val app = CommonApplication.requireContext()
        val strategy: BuglyStrategy = BuglyStrategy().apply {
            setAppChannel(app.getString(R.string.channel_key))
        }
        Bugly.init(app, "YOUR_BUGLY_APP_ID", false, strategy)
        registerWxApi()
        // Must run before trackFirstLaunch, otherwise sdk is still null and that event is dropped;
        // it also reads androidId before it is written below.
        AnalyticsTracker.init(CommonApplication.requireContext())

        AppPreferences.apply {
            // false means the first launch is not yet recorded; setting it true stops later starts
            // from sending the event again.
            if (!this.firstLaunch) {
                // 第一次激活
                AnalyticsTracker.trackFirstLaunch()
                this.firstLaunch = true
            }
            this.androidId = DeviceUtils.getAndroidID()
            this.versionName = AppUtils.getAppVersionName()
        }
    }

    fun registerWxApi() {
        // 微信注册
        val app = CommonApplication.requireContext()
        CommonApplication.registerWxApi(WXAPIFactory.createWXAPI(app, AppKeys.getApiKey(), true))
        CommonApplication.requireWxApi().registerApp(AppKeys.getApiKey())
        // Each refresh broadcast re-registers the app with the same key on the stored API
        // instance.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                CommonApplication.requireWxApi().registerApp(AppKeys.getApiKey())
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }
}
