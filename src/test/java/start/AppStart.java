// The app's start under Robolectric, its host: the stand-in backend runs on 127.0.0.1 and the app is
// pointed at it, then the manifest's launcher activity starts the way a phone starts it and each
// activity it starts is started in turn. A first-time user agrees to the terms when they are asked
// and closes the paywall; the screen reached is written to target/start-screen.png and its texts are
// printed. Run it with: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import device.WeChatHost;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The activities started, in order; the last one is the screen reached. */
    public static final List<Activity> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        BackendServer server = startBackend();
        try {
            Activity screen = launch(true);
            for (Activity a : started) {
                System.out.println("started: " + a.getClass().getName());
            }
            File png = new File("target/start-screen.png");
            screenshot(screen, png);
            System.out.println("screen reached: " + screen.getClass().getName() + " -> " + png.getPath());
            for (String text : visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }

    private static int port;

    /**
     * The backend's port, chosen once per run: the app's ApiClient reads its address once, so every
     * server started in this run takes the same port.
     */
    public static synchronized int port() throws Exception {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
        }
        return port;
    }

    /** Starts the stand-in backend and points the app's ApiClient at it. */
    public static BackendServer startBackend() throws Exception {
        return BackendServer.start(port());
    }

    /**
     * Starts the manifest's launcher activity and follows each activity it starts. With asUser, the
     * terms dialog is agreed to and the paywall is closed, as a first-time user does.
     */
    public static Activity launch(boolean asUser) throws Exception {
        started.clear();
        controllers.clear();
        Application app = RuntimeEnvironment.getApplication();
        // A phone has an Android ID; the app sends it as its device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978");
        // WeChat, which sign-in and pay go through, is on the device.
        WeChatHost.install(app);
        // A phone lists its H.264 encoder; the export prefers the soft encoder and falls back to it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar}).build()).build());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        start(main);
        for (int i = 0; i < 10; i++) {
            settle();
            if (asUser) {
                clickInDialog("tv_agree");
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            start(next);
        }
        Activity top = top();
        if (asUser && top.getClass().getSimpleName().equals("PurchaseActivity")) {
            top.onBackPressed();
            settle();
            top = top();
        }
        return top;
    }

    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * Starts the activity the intent names, as the system does: a singleTask activity that runs
     * already takes the intent through onNewIntent.
     */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> running : controllers) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && running.get().getClass() == type
                    && !running.get().isFinishing()) {
                return running.newIntent(intent).get();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        started.add(controller.get());
        return controller.get();
    }

    /** Builds and starts the next activity the app started of this type, passing over the others. */
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The last started activity that is not finishing. */
    public static Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return started.get(started.size() - 1);
    }

    /** Runs the main looper until the app's requests to the backend have come back. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Settles until done holds, failing when it still does not after that many rounds. */
    public static void waitFor(int tries, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            settle();
        }
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(60, done);
    }

    /** Clicks the view with this id name in the dialog on screen, if there is one. */
    public static boolean clickInDialog(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = dialog.findViewById(id);
        if (view == null) {
            return false;
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Drawn at the screen's density, as the window is; layers would otherwise be scaled to the bitmap's.
        bitmap.setDensity(root.getResources().getDisplayMetrics().densityDpi);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
