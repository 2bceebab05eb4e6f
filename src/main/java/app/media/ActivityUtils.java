/*
 * Checks whether a context's activity is still usable. isContextAlive finds the activity directly
 * or behind a wrapper and asks isActivityFinished; a null context, or one with no activity behind
 * it, counts as alive.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {


    public static boolean isContextAlive(Context context) {
        boolean isFinished = false;
        if (context instanceof Activity) {
            isFinished = isActivityFinished((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            // Only one wrapper level is unwrapped before giving up.
            if (wrapper.getBaseContext() instanceof Activity) {
                isFinished = isActivityFinished((Activity) wrapper.getBaseContext());
            }
        }
        return !isFinished;
    }

    public static boolean isActivityFinished(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
