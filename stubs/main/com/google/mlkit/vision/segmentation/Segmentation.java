// Stand-in for ML Kit's Segmentation (ML Kit selfie segmentation and its model are not served): its segmenters
// take the pixels unlike the image's border colour (MediaPipe stand-in's ImageRegions) as the person, with
// confidence 1, the rest with 0. Answers come through Google's real Task.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mediapipe.tasks.vision.core.ImageRegions;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Segmentation {
    private Segmentation() {}

    public static Segmenter getClient(SelfieSegmenterOptions options) {
        return new Segmenter() {
            @Override
            public Task<SegmentationMask> process(InputImage image) {
                try {
                    return Tasks.forResult(segment(image.getBitmapInternal()));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {}
        };
    }

    private static SegmentationMask segment(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int bg = ImageRegions.borderColor(px, w, h);
        ByteBuffer buffer = ByteBuffer.allocateDirect(px.length * 4).order(ByteOrder.nativeOrder());
        for (int c : px) buffer.putFloat(ImageRegions.isForeground(c, bg) ? 1f : 0f);
        buffer.rewind();
        return new SegmentationMask(buffer, w, h);
    }
}
