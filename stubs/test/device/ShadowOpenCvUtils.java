// Stand-in for the device part of OpenCV: org.opencv.android.Utils' bitmap natives are Android-only, so the
// conversion is done in Java here (a Robolectric shadow).
package device;

import android.graphics.Bitmap;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * org.opencv.android.Utils' bitmap natives are Android-only (AndroidBitmap_lockPixels) and absent from the desktop
 * OpenCV library the tests load: this Robolectric shadow does the same conversion in Java (ARGB_8888 <-> 8UC4 RGBA,
 * alpha premultiplication ignored). Registered in src/test/resources/robolectric.properties.
 */
@Implements(Utils.class)
public class ShadowOpenCvUtils {

    @Implementation
    protected static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            rgba[4 * i] = (byte) (c >> 16); rgba[4 * i + 1] = (byte) (c >> 8); rgba[4 * i + 2] = (byte) c; rgba[4 * i + 3] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (mat.rows() != h || mat.cols() != w) throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        Mat rgba = new Mat();
        if (mat.type() == CvType.CV_8UC1) Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        else if (mat.type() == CvType.CV_8UC3) Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        else if (mat.type() == CvType.CV_8UC4) mat.copyTo(rgba);
        else throw new IllegalArgumentException("Mat type must be 8UC1, 8UC3 or 8UC4");
        byte[] b = new byte[w * h * 4];
        rgba.get(0, 0, b);
        rgba.release();
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = (b[4 * i + 3] & 0xff) << 24 | (b[4 * i] & 0xff) << 16 | (b[4 * i + 1] & 0xff) << 8 | (b[4 * i + 2] & 0xff);
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
