// Stand-in for ML Kit's FaceLandmark (ML Kit face detection is not served): a landmark's position.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
    public static final int LEFT_EYE = 4;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;

    private final PointF position;

    FaceLandmark(int type, PointF position) {
        this.position = position;
    }

    public PointF getPosition() { return position; }
}
