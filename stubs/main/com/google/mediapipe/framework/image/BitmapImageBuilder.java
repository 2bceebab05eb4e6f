// Stand-in for MediaPipe's BitmapImageBuilder (tasks-vision is not served).
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public class BitmapImageBuilder {
    private final Bitmap bitmap;

    public BitmapImageBuilder(Bitmap bitmap) { this.bitmap = bitmap; }

    public MPImage build() {
        return new MPImage(bitmap, null, MPImage.IMAGE_FORMAT_RGBA, bitmap.getWidth(), bitmap.getHeight());
    }
}
