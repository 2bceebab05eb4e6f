// Stand-in for MediaPipe's FaceLandmarkerResult (tasks-vision is not served).
package com.google.mediapipe.tasks.vision.facelandmarker;

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;
import java.util.List;

/**
 * Holds landmarks only, without MediaPipe's blendshapes, matrixes or timestamp.
 */
public final class FaceLandmarkerResult {
    private final List<List<NormalizedLandmark>> faceLandmarks;

    FaceLandmarkerResult(List<List<NormalizedLandmark>> faceLandmarks) { this.faceLandmarks = faceLandmarks; }

    public List<List<NormalizedLandmark>> faceLandmarks() { return faceLandmarks; }
}
