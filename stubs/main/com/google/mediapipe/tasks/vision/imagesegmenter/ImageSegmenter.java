// Stand-in for MediaPipe's ImageSegmenter with the selfie multiclass model (neither is served): gives the six
// confidence masks (background, hair, body skin, face skin, clothes, others) from the image's colours: pixels
// like the border are background, skin-coloured ones are face skin in the upper part of the skin region and
// body skin below it, dark ones hair, the rest clothes.
package com.google.mediapipe.tasks.vision.imagesegmenter;

import android.content.Context;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.ImageRegions;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import java.util.ArrayList;
import java.util.List;

public class ImageSegmenter implements AutoCloseable {
    private final boolean confidenceMasks;

    private ImageSegmenter(ImageSegmenterOptions options) { confidenceMasks = options.confidenceMasks; }

    public static ImageSegmenter createFromOptions(Context context, ImageSegmenterOptions options) {
        return new ImageSegmenter(options);
    }

    public ImageSegmenterResult segment(MPImage image) {
        if (!confidenceMasks) return new ImageSegmenterResult(null);
        int w = image.getWidth(), h = image.getHeight();
        int[] px = image.argb();
        int bg = ImageRegions.borderColor(px, w, h);
        float[] skin = ImageRegions.skinBox(px, w, h);
        float faceBottom = skin == null ? 0f : skin[1] + Math.min(skin[3] - skin[1], (skin[2] - skin[0]) * 1.3f * w / h);
        float[][] masks = new float[6][px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int lum = ((c >> 16 & 0xff) + (c >> 8 & 0xff) + (c & 0xff)) / 3;
            int k;
            if (!ImageRegions.isForeground(c, bg)) k = 0;
            else if (ImageRegions.isSkin(c)) k = (i / w) / (float) h < faceBottom ? 3 : 2;
            else if (lum < 60) k = 1;
            else k = 4;
            masks[k][i] = 1f;
        }
        List<MPImage> out = new ArrayList<>();
        for (float[] m : masks) out.add(MPImage.ofFloats(m, w, h));
        return new ImageSegmenterResult(out);
    }

    @Override
    public void close() {}

    public abstract static class ImageSegmenterOptions {
        boolean confidenceMasks = true;

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final ImageSegmenterOptions options = new ImageSegmenterOptions() {};

            public Builder setBaseOptions(BaseOptions baseOptions) { return this; }

            public Builder setOutputConfidenceMasks(boolean value) {
                options.confidenceMasks = value;
                return this;
            }

            public Builder setRunningMode(RunningMode mode) { return this; }

            public ImageSegmenterOptions build() { return options; }
        }
    }
}
