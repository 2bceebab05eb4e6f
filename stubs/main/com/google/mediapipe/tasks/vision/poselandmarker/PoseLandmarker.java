// Stand-in for MediaPipe's PoseLandmarker (tasks-vision and its model are not served): takes the region that
// differs from the image's border as the person and places the 33 pose points in it at a standing body's
// proportions (the person's left on the image's right). No such region: no pose.
package com.google.mediapipe.tasks.vision.poselandmarker;

import android.content.Context;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.ImageRegions;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoseLandmarker implements AutoCloseable {
    /** x and y of each pose point as a share of the person's box, in MediaPipe's order. */
    private static final float[] BODY = {
        .5f, .06f, .53f, .05f, .55f, .05f, .57f, .05f, .47f, .05f, .45f, .05f, .43f, .05f, .6f, .06f, .4f, .06f,
        .53f, .08f, .47f, .08f, .7f, .2f, .3f, .2f, .8f, .35f, .2f, .35f, .85f, .5f, .15f, .5f, .86f, .53f, .14f, .53f,
        .85f, .53f, .15f, .53f, .84f, .52f, .16f, .52f, .62f, .52f, .38f, .52f, .6f, .75f, .4f, .75f, .6f, .95f,
        .4f, .95f, .6f, .97f, .4f, .97f, .62f, 1f, .38f, 1f,
    };

    private PoseLandmarker() {}

    public static PoseLandmarker createFromOptions(Context context, PoseLandmarkerOptions options) {
        return new PoseLandmarker();
    }

    public PoseLandmarkerResult detect(MPImage image) {
        float[] box = ImageRegions.foregroundBox(image.argb(), image.getWidth(), image.getHeight());
        if (box == null) return new PoseLandmarkerResult(Collections.emptyList());
        List<NormalizedLandmark> points = new ArrayList<>(BODY.length / 2);
        for (int i = 0; i < BODY.length; i += 2) {
            points.add(NormalizedLandmark.create(box[0] + (box[2] - box[0]) * BODY[i],
                    box[1] + (box[3] - box[1]) * BODY[i + 1], 0f));
        }
        return new PoseLandmarkerResult(Collections.singletonList(points));
    }

    @Override
    public void close() {}

    public abstract static class PoseLandmarkerOptions {
        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            public Builder setBaseOptions(BaseOptions baseOptions) { return this; }

            public Builder setRunningMode(RunningMode mode) { return this; }

            public PoseLandmarkerOptions build() { return new PoseLandmarkerOptions() {}; }
        }
    }
}
