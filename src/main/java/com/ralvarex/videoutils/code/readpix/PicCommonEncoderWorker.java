/*
 * Saves a single JPEG still from a stream of RGBA frames taken from an encode bridge. run calls
 * setUp, which fails only when there is no config, and reports the outcome through setStarted.
 * doEncode then drains frames: the first is copied into a bitmap and compressed to
 * config.filePath, and every frame's buffer goes back to the bridge. Draining stops on
 * interruption, after fpsTotle frames, or when the bridge is empty and setEndUse(true) was called.
 * The class also holds bitmap helpers for vertical scaling, flipping and reading pixels.
 */
package com.ralvarex.videoutils.code.readpix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.ralvarex.videoutils.code.AbstractWorker;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;

import java.io.FileOutputStream;

public class PicCommonEncoderWorker extends AbstractWorker {
    private static final boolean VERBOSE = false;
    private static final String TAG = "GifCommonEncoderWorker";
    private final Bridge.EncodeBridge encodeBridge;
    private byte[] frameData;
    private final VideoConfig config;
    private int mVideoColorFormat;
    private boolean useSofeEncode = false;//使用软编
    private int trackIndex = 0;
    private boolean isUserRgbToYuv = false;
    /**
     * Number of frames to drain before stopping; the picture comes from the first, and the rest
     * are only recycled.
     */
    private int fpsTotle;

    public PicCommonEncoderWorker(VideoConfig config, Bridge.EncodeBridge encodeBridge,int fpsTotle) {
        super("PicCommonEncoderWorker");
        this.config = config;
        this.encodeBridge = encodeBridge;
        this.fpsTotle=fpsTotle;
    }

    public boolean isEnd=false;
    /**
     * When true, an empty poll ends the loop; otherwise the loop polls the bridge again.
     */
    private boolean isUseEnd = false;

    private
    void doEncode() {
        while (true) {
            if (isInterrupted()) {
                break;
            }
            Bridge.VideoFrame videoFrame = encodeBridge.getDecodedFrame();

            if (videoFrame != null) {
                count++;
                // only the first frame is saved as the picture
                if (count == 1) {
                    // Sized to the output at 4 bytes per pixel, so the frame buffer must hold at
                    // least width x height x 4 bytes (307200 for 320 x 240); otherwise
                    // copyPixelsFromBuffer throws.
                    Bitmap bitmap = Bitmap.createBitmap(config.videoOutputWith, config.videoOutputHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(videoFrame.byteBuffer);
                    saveBitmap(bitmap, config.filePath);
                    // The bitmap is only needed for the save, so its pixel memory is freed right
                    // away.
                    bitmap.recycle();
                }
                // Every frame, saved or not, is handed back so the producer does not run out of
                // buffers.
                encodeBridge.recycleBuffer(videoFrame.byteBuffer);
                if(count>=fpsTotle)
                    break;
            } else if(isUseEnd){
                break;
            }
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to path, replacing any existing file. Exceptions
     * are printed and not passed on, so callers cannot tell whether the save worked.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    /**
     * Scales the height by sy and keeps the width, e.g. 100 x 200 with sy 0.5 becomes 100 x 100.
     * createBitmap may return the same object when nothing changes, as with sy 1, so the source is
     * recycled only when a new bitmap was made.
     */
    private Bitmap scaleBitmap(Bitmap bm, float sy) {

        if (bm == null) {
            return null;
        }
        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1.f, sy);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, false);
        if (resizedBitmap.equals(bm)) {
            return resizedBitmap;
        } else {
            bm.recycle();
            return resizedBitmap;
        }
    }

    /**
     * Mirrors the rows vertically, then stretches the result into a width x height ARGB_8888
     * bitmap. The caller still owns source.
     */
    public Bitmap convert(Bitmap source, int width, int height) {
        final int w = source.getWidth();
        final int h = source.getHeight();

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Matrix m = new Matrix();
        m.postScale(1, -1);   //镜像垂直翻转
        // The flip is done with filtering turned on, and source itself is left untouched.
        Bitmap newb = Bitmap.createBitmap(source, 0, 0, w, h, m, true);

        Rect oldRect = new Rect(0, 0, newb.getWidth(), newb.getHeight());

        Rect mRect = new Rect(0, 0, width, height);

        // Draws the whole flipped image into the whole target, scaling each axis separately. For
        // example, a 640 x 480 source drawn into 320 x 240 is halved both ways; the aspect ratio
        // is not kept when the two differ.
        c.drawBitmap(newb, oldRect, mRect, null);
        return result;
    }


    /**
     * Pixels come back as packed ARGB ints in row order with a stride of the width, so pixel (x,
     * y) sits at y * width + x; a 4 x 3 bitmap gives 12 ints.
     */
    public int[] getImageData(Bitmap bmp) {
        int wide = bmp.getWidth();
        int high = bmp.getHeight();
        int[] pixs = new int[wide * high];
        bmp.getPixels(pixs, 0, wide, 0, 0, wide, high);
        return pixs;
    }

    private int count = 0;

    @Override
    public void run() {
        if (setUp()) {
            encodeBridge.setStarted(1);
            doEncode();
        } else {
            encodeBridge.setStarted(-1);
        }
        // Set before release, whether or not setUp succeeded.
        isEnd = true;
        try {
            release();
        } catch (Exception e) {

        }

    }

    @Override
    public boolean setUp() {
        if (config == null)
            return false;

        new StringBuilder().append("width * height = ").append(config.videoOutputWith).append(" * ")
                .append(config.videoOutputHeight).append(" ,videoFrameRate:").append(config.videoFrameRate)
                .append(" ,iFrameInterval:").append(config.videoIFrameInterval);
        mVideoColorFormat = chooseVideoEncoder();
        useSofeEncode = true;
        // Publishes the same fixed colour-format value as the GIF worker; decode workers in this
        // package read a bridge's value through getColorformat.
        encodeBridge.setColorformat(1094862674);
        if (isUserRgbToYuv) {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 3 / 2];
        } else {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
        }
        return true;
    }

    private int chooseVideoEncoder() {
        int id = 0;

        return id;
    }

    private void release() {

    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEndUse(boolean isUseEnd) {
        this.isUseEnd = isUseEnd;
    }

}
