/*
 * Forwards an activity and a flag to WindowHelper.apply; applyDefault always passes false.
 */
package app.ui;

import android.app.Activity;

public class ActivityHelper {

    public static void applyDefault(Activity activity) {
        apply(activity, false);
    }

    public static void apply(Activity activity, boolean enabled) {
        WindowHelper.apply(activity, enabled);
    }
}
