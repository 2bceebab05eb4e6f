// Stand-in for MediaPipe's PoseLandmarkerResult (tasks-vision is not served).
package com.google.mediapipe.tasks.vision.poselandmarker;

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;
import java.util.List;

/**
 * Holds image landmarks only, without MediaPipe's world landmarks or timestamp.
 */
public final class PoseLandmarkerResult {
    private final List<List<NormalizedLandmark>> landmarks;

    PoseLandmarkerResult(List<List<NormalizedLandmark>> landmarks) { this.landmarks = landmarks; }

    public List<List<NormalizedLandmark>> landmarks() { return landmarks; }
}
