package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class WindowHelper {

    /**
     * When enabled, the content is laid out under a transparent status bar; disabled leaves the
     * window as the theme sets it.
     */
    public static void apply(Activity activity, boolean enabled) {
        if (!enabled) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
