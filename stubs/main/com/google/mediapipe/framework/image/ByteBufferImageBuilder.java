// Stand-in for MediaPipe's ByteBufferImageBuilder (tasks-vision is not served).
package com.google.mediapipe.framework.image;

import java.nio.ByteBuffer;

public class ByteBufferImageBuilder {
    private final ByteBuffer buffer;
    private final int width, height, format;

    public ByteBufferImageBuilder(ByteBuffer buffer, int width, int height, int format) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public MPImage build() { return new MPImage(null, buffer, format, width, height); }
}
