// Stand-in for Bugly's crash-report host (Tencent's servers, which can't be had here): the served SDK's
// init is kept from reaching the network, so reports are accepted and dropped.
package device;

import android.content.Context;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Bugly.class)
public class ShadowBugly {
    @Implementation
    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
    }
}
