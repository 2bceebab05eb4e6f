// Stand-in for MediaPipe's ImageSegmenterResult (tasks-vision is not served).
package com.google.mediapipe.tasks.vision.imagesegmenter;

import com.google.mediapipe.framework.image.MPImage;
import java.util.List;
import java.util.Optional;

/**
 * Holds confidence masks only, without MediaPipe's category mask or timestamp.
 */
public final class ImageSegmenterResult {
    private final List<MPImage> confidenceMasks;

    ImageSegmenterResult(List<MPImage> confidenceMasks) { this.confidenceMasks = confidenceMasks; }

    public Optional<List<MPImage>> confidenceMasks() { return Optional.ofNullable(confidenceMasks); }
}
