// Stand-in for the ThinkingData analytics SDK (not served): accepts events and drops them.
package cn.thinkingdata.analytics;

import android.content.Context;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Events, super properties and auto-tracking are ignored here, whereas the ThinkingData SDK
 * records and uploads events.
 */
public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK }

    private static ThinkingAnalyticsSDK instance;
    private final String distinctId = UUID.randomUUID().toString();

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK();
        }
        return instance;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setSuperProperties(JSONObject properties) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public void track(String eventName, JSONObject properties) {
    }
}
