// Stand-in for MediaPipe's FaceLandmarker (tasks-vision and its model are not served): finds the skin region of
// the image, takes its upper part as the face and lays the 478 mesh points over it (eyes, nose, mouth and
// forehead at a face's proportions, the rest around the face's outline). No skin region: no face.
package com.google.mediapipe.tasks.vision.facelandmarker;

import android.content.Context;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.ImageRegions;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import java.util.ArrayList;
import java.util.List;

public class FaceLandmarker implements AutoCloseable {
    private static final int POINTS = 478;
    /** Mesh index, then x and y as a share of the face box. */
    private static final float[][] FEATURES = {
        {10, .5f, 0f}, {152, .5f, 1f}, {168, .5f, .36f}, {1, .5f, .62f}, {4, .5f, .6f},
        {33, .2f, .42f}, {130, .17f, .42f}, {133, .4f, .42f}, {243, .42f, .42f}, {159, .3f, .38f}, {145, .3f, .46f},
        {263, .8f, .42f}, {359, .83f, .42f}, {362, .6f, .42f}, {463, .58f, .42f}, {386, .7f, .38f}, {374, .7f, .46f},
        {61, .35f, .78f}, {291, .65f, .78f}, {13, .5f, .76f}, {14, .5f, .8f},
    };

    private final int numFaces;

    private FaceLandmarker(FaceLandmarkerOptions options) { numFaces = options.numFaces; }

    public static FaceLandmarker createFromOptions(Context context, FaceLandmarkerOptions options) {
        return new FaceLandmarker(options);
    }

    public FaceLandmarkerResult detect(MPImage image) {
        List<List<NormalizedLandmark>> faces = new ArrayList<>();
        float[] skin = ImageRegions.skinBox(image.argb(), image.getWidth(), image.getHeight());
        if (skin != null && numFaces > 0) {
            float left = skin[0], top = skin[1], w = skin[2] - skin[0];
            float h = Math.min(skin[3] - skin[1], w * 1.3f * image.getWidth() / image.getHeight());
            List<NormalizedLandmark> points = new ArrayList<>(POINTS);
            for (int i = 0; i < POINTS; i++) {
                double a = 2 * Math.PI * i / POINTS;
                points.add(NormalizedLandmark.create(left + w * (float) (.5 + .5 * Math.sin(a)),
                        top + h * (float) (.5 - .5 * Math.cos(a)), 0f));
            }
            for (float[] f : FEATURES) {
                points.set((int) f[0], NormalizedLandmark.create(left + w * f[1], top + h * f[2], -.05f));
            }
            faces.add(points);
        }
        return new FaceLandmarkerResult(faces);
    }

    @Override
    public void close() {}

    public abstract static class FaceLandmarkerOptions {
        int numFaces = 1;

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final FaceLandmarkerOptions options = new FaceLandmarkerOptions() {};

            public Builder setBaseOptions(BaseOptions baseOptions) { return this; }

            public Builder setNumFaces(Integer numFaces) {
                options.numFaces = numFaces;
                return this;
            }

            public Builder setRunningMode(RunningMode mode) { return this; }

            public FaceLandmarkerOptions build() { return options; }
        }
    }
}
