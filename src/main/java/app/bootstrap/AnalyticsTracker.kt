/*
 * Sends named product events to a ThinkingData analytics instance held in one nullable field. init
 * must run first: it creates the instance, attaches device identifiers as super properties and
 * turns on automatic capture of install, start, end, screen-view and click events. Each helper
 * passes a fixed event name and, for most, a small map of event values to track, which copies them
 * into a JSON object, adds channel, AppsFlyer id and user id, and sends it. Until init has run,
 * sdk is null and every send is silently skipped.
 */
package app.bootstrap

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.prefs.AppPreferences
import app.prefs.androidId
import app.prefs.appsflyerId
import app.prefs.userFreeTrialOption
import app.prefs.vipFromWhere
import app.user.UserSession
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK.AutoTrackEventType
import com.blankj.utilcode.util.AppUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

object AnalyticsTracker {
    /**
     * Null until init runs; all calls go through ?. so events tracked earlier are dropped instead
     * of failing.
     */
    private var sdk: ThinkingAnalyticsSDK? = null

    fun init(context: Context) {
        // The instance is built from the key in string resources and the receiver URL; distinctId
        // read next comes from this instance.
        sdk = ThinkingAnalyticsSDK.sharedInstance(context, context.getString(R.string.think_key), "https://analytics.example")
        val deviceId = sdk?.distinctId
        // LinkedHashMap keeps the insertion order of the super properties when turned into JSON.
        val superProperties: MutableMap<String, Any> = LinkedHashMap()
        //通用属性
        superProperties["ta_distinct_id"] = deviceId ?: ""
        // Read from preferences; SdkInitializer calls init before it writes androidId, so here it
        // holds the value stored by an earlier start.
        superProperties["device_id"] = AppPreferences.androidId
        // The SDK attaches super properties to every later event, so track does not add these two
        // keys itself.
        sdk?.setSuperProperties(JSONObject(superProperties as Map<*, *>))
        //开启自动采集
        val types: MutableList<AutoTrackEventType> = ArrayList()
        types.add(AutoTrackEventType.APP_INSTALL)
        types.add(AutoTrackEventType.APP_START)
        types.add(AutoTrackEventType.APP_END)
        types.add(AutoTrackEventType.APP_VIEW_SCREEN)
        types.add(AutoTrackEventType.APP_CLICK)
        // These automatic events are captured by the SDK without any call to track.
        sdk?.enableAutoTrack(types)
    }

    /**
     * properties default to an empty map, so events like ViewLarger carry only the fields track
     * adds itself.
     */
    fun track(eventName: String, properties: Map<String, Any> = LinkedHashMap()) {

        try {
            val bundle = Bundle()
            val propertiesJson = JSONObject()
            // Every entry goes into propertiesJson as is, whatever its type, including empty
            // strings.
            for (item in properties.entries) {
                val value = item.value
                if (value is String) {
                    if (!TextUtils.isEmpty(value)) {
                        bundle.putString(item.key, value)
                    }
                } else if (value is Long) {
                    bundle.putLong(item.key, value)
                }
                propertiesJson.put(item.key, item.value)
            }
            //设置公共事件属性
            bundle.putString("Version", AppUtils.getAppVersionName())
            bundle.putString("Locale", Locale.getDefault().country ?: "US")

            //设置渠道
            propertiesJson.put(
                "Channel",
                CommonApplication.requireContext().getString(R.string.channel_key)
            )
            // These puts come after the caller's entries, and JSONObject.put replaces an existing
            // key, so Channel, appsflyer_id and uid always override caller values of the same
            // name.
            propertiesJson.put("appsflyer_id", AppPreferences.appsflyerId)
            propertiesJson.put("uid", UserSession.getUid()) //记录uid
            sdk?.track(eventName, propertiesJson)
        } catch (e: Exception) {
            // Any exception while building or sending is caught here, so callers never see a
            // failure and that event is not sent.
            e.localizedMessage
        }
    }

    // 第一次激活
    fun trackFirstLaunch() {
        // The appsflyer_id passed here is replaced in track by the same preference read again.
        track("FirstLaunch", mapOf("appsflyer_id" to AppPreferences.appsflyerId))
    }

    // 再次启动
    fun trackOpenApp() {
        track("OpenApp", mapOf("appsflyer_id" to AppPreferences.appsflyerId))
    }

    fun trackShowVipPage() {
        // group is "A" only when userFreeTrialOption is 1; any other value, e.g. 0 or 2, gives
        // "B". where is vipFromWhere as stored at call time.
        track("ShowVIPPage", mapOf("appsflyer_id" to AppPreferences.appsflyerId,
            "where" to AppPreferences.vipFromWhere,
            "group" to (if(AppPreferences.userFreeTrialOption == 1) "A" else "B")))
    }

    fun trackCloseVipPage() {
        track("CloseVIPPage", mapOf("appsflyer_id" to AppPreferences.appsflyerId))
    }

    fun trackClickPurchase() {
        // Carries the same where and group fields as ShowVIPPage, computed the same way.
        track("ClickPurchase", mapOf("appsflyer_id" to AppPreferences.appsflyerId,
            "where" to AppPreferences.vipFromWhere,
            "group" to (if(AppPreferences.userFreeTrialOption == 1) "A" else "B")))
    }

    fun trackClickTopTab(tabName:String) {
        track("ClickTopTab", mapOf("tab_name" to tabName))
    }

    fun trackClickVideo(templateName:String, is_vip:Int, templateType:String, where:String) {
        // is_vip is sent as a string, so 1 becomes "1", not a number.
        track("ClickVideo", mapOf("video_name" to templateName, "is_vip" to "$is_vip",
            "type" to templateType, "where" to where))
    }

    fun trackClickTab(tabName:String) {
        track("ClickTab", mapOf("tab_name" to tabName))
    }

    fun trackViewLarger() {
        track("ViewLarger")
    }

    fun trackAiMakeVideo(templateName:String) {
        track("AiMakeVideo", mapOf("template_name" to templateName))
    }

    fun trackShareWork(where:String) {
        track("ShareWork", mapOf("where" to where))
    }

    fun trackClickCanvas() {
        track("ClickCanvas")
    }

    fun trackClickCanvasColor(color:String) {
        track("ClickCanvasColor", mapOf("color" to color))
    }

    fun trackClickCanvasScale(scale:String) {
        track("ClickCanvasScale", mapOf("scale" to scale))
    }

    fun trackAdjustParam(templateName:String) {
        track("AdjustParam", mapOf("template_name" to templateName))
    }

    fun trackChooseEffect(name:String) {
        // The name is sent under template_name, the same key used by AiMakeVideo, AdjustParam and
        // AddFavorite.
        track("ChooseEffect", mapOf("template_name" to name))
    }

    fun trackClickNext() {
        track("ClickNext")
    }

    fun trackClickReplace() {
        track("ClickReplace")
    }

    fun trackClickPlus() {
        track("ClickPlus")
    }

    fun trackScreenShot(templateName:String) {
        track("ScreenShot", mapOf("template_name" to templateName))
    }

    fun trackClickAdjust() {
        track("ClickAdjust")
    }

    fun trackAdjustParameter(name:String) {
        track("AdjustParameter", mapOf("parameter_name" to name))
    }

    fun trackAddFavorite(name:String) {
        track("AddFavorite", mapOf("template_name" to name))
    }

    fun trackClickFilter() {
        track("ClickFilter")
    }

    fun trackAddFilter(name:String) {
        track("AddFilter", mapOf("filter_name" to name))
    }

    fun trackClickMusic() {
        track("ClickMusic")
    }

    fun trackAddMusic(name:String) {
        track("AddMusic", mapOf("music_name" to name))
    }

    fun trackClickFont() {
        track("ClickFont")
    }

    fun trackAddFont() {
        track("AddFont")
    }

    fun trackClickSticker() {
        track("ClickSticker")
    }

    fun trackAddSticker() {
        track("AddSticker")
    }

    fun trackClickTransitionsGroup() {
        track("ClickTransitionsGroup")
    }

    fun trackAddTransitionsGroup(name:String) {
        track("AddTransitionsGroup", mapOf("group_name" to name))
    }

    fun trackClickTrim() {
        track("ClickTrim")
    }

    fun trackClickHome() {
        track("ClickHome")
    }

    fun trackClickSetting() {
        track("ClickSetting")
    }

    fun trackClickMore(categoryName:String) {
        track("ClickMore", mapOf("category_name" to categoryName))
    }

    fun trackExportEdit(hasMusic:String, musicName:String, filterName:String, haveFilter:String, hasVideo:String) {
        // All flags arrive as strings and are passed through unchanged; keys, not parameter order,
        // identify them.
        track("ExportEdit", mapOf("has_music" to hasMusic, "has_video" to hasVideo, "filter_name" to filterName,
            "has_filter" to haveFilter, "music_name" to musicName))
    }

    fun trackAiPortrayPic(name:String) {
        // The event name is ClickAIPortray, which differs from the method name.
        track("ClickAIPortray", mapOf("name" to name))
    }

    fun trackCheckAiPortrayResult(name:String) {
        track("CheckAIPortrayResult", mapOf("name" to name))
    }

    fun trackSaveAiPhoto(templateName:String) {
        track("SaveAIPhoto", mapOf("template_name" to templateName))
    }

    fun trackExportTemplate(name:String, isVideo:String, filterName:String, haveFilter:String, hasSticker:String, hasFont:String) {
        // Sends the same keys as ExportEffect; only the event name differs.
        track("ExportTemplate", mapOf("template_name" to name, "has_video" to isVideo, "filter_name" to filterName,
        "has_filter" to haveFilter, "has_font" to hasFont, "has_sticker" to hasSticker))
    }

    fun trackExportEffect(name:String, isVideo:String, filterName:String, haveFilter:String, hasSticker:String, hasFont:String) {
        track("ExportEffect", mapOf("template_name" to name, "has_video" to isVideo, "filter_name" to filterName,
            "has_filter" to haveFilter, "has_font" to hasFont, "has_sticker" to hasSticker))
    }

    fun trackSaveAiPortrayPic(name:String) {
        // The value goes under name, like ClickAIPortray and CheckAIPortrayResult.
        track("SaveAIPortrayPic", mapOf("name" to name))
    }
}
