// Stand-in for MediaPipe's MPImage (tasks-vision is not served): an image held as a Bitmap or a ByteBuffer.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MPImage implements AutoCloseable {
    public static final int IMAGE_FORMAT_RGBA = 1;
    public static final int IMAGE_FORMAT_VEC32F1 = 9;

    final Bitmap bitmap;
    final ByteBuffer buffer;
    final int format;
    private final int width;
    private final int height;

    MPImage(Bitmap bitmap, ByteBuffer buffer, int format, int width, int height) {
        this.bitmap = bitmap;
        this.buffer = buffer;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    /** A one-channel float image, as the segmenter's confidence masks are. */
    public static MPImage ofFloats(float[] values, int width, int height) {
        ByteBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder());
        b.asFloatBuffer().put(values);
        return new MPImage(null, b, IMAGE_FORMAT_VEC32F1, width, height);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** The pixels as ARGB ints, row by row from the top. */
    public int[] argb() {
        int[] px = new int[width * height];
        if (bitmap != null) {
            bitmap.getPixels(px, 0, width, 0, 0, width, height);
            return px;
        }
        ByteBuffer b = buffer.duplicate();
        b.rewind();
        for (int i = 0; i < px.length && b.remaining() >= 4; i++) {
            int r = b.get() & 0xff, g = b.get() & 0xff, bl = b.get() & 0xff, a = b.get() & 0xff;
            px[i] = a << 24 | r << 16 | g << 8 | bl;
        }
        return px;
    }

    @Override
    public void close() {}
}
