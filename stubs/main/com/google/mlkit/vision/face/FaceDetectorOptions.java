// Stand-in for ML Kit's FaceDetectorOptions (ML Kit face detection is not served): the modes the app sets.
package com.google.mlkit.vision.face;

/**
 * build hands back the builder's single options object, so setter calls after build change options
 * already built, unlike ML Kit.
 */
public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;

    int performanceMode = PERFORMANCE_MODE_FAST;
    int landmarkMode = LANDMARK_MODE_NONE;
    int contourMode = CONTOUR_MODE_NONE;

    public static class Builder {
        private final FaceDetectorOptions options = new FaceDetectorOptions();

        public Builder setPerformanceMode(int mode) {
            options.performanceMode = mode;
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            options.landmarkMode = mode;
            return this;
        }

        public Builder setContourMode(int mode) {
            options.contourMode = mode;
            return this;
        }

        public FaceDetectorOptions build() { return options; }
    }
}
