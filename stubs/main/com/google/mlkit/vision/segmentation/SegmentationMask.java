// Stand-in for ML Kit's SegmentationMask (ML Kit selfie segmentation is not served): one float per pixel, row by
// row, the confidence that the pixel shows the person.
package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;

public class SegmentationMask {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;

    SegmentationMask(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getBuffer() { return buffer; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
