// Stand-in for ML Kit's SelfieSegmenterOptions (ML Kit selfie segmentation is not served): holds the detector
// mode (1 stream, 2 single image), which the stand-in segmenter does not need.
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {
    final int detectorMode;

    private SelfieSegmenterOptions(int detectorMode) { this.detectorMode = detectorMode; }

    public static class Builder {
        private int detectorMode = 1;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public SelfieSegmenterOptions build() { return new SelfieSegmenterOptions(detectorMode); }
    }
}
