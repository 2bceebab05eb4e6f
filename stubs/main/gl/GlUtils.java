// Stand-in for the GL preview settings of the app's CameraKit fork (not served): keeps the mode the camera
// preview is drawn in; the stand-in camera draws no preview, so nothing reads it back.
package gl;

public final class GlUtils {
    private static int mode;

    private GlUtils() {}

    public static void setMode(int mode) { GlUtils.mode = mode; }
}
