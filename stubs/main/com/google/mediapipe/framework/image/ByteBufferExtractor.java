// Stand-in for MediaPipe's ByteBufferExtractor (tasks-vision is not served).
package com.google.mediapipe.framework.image;

import java.nio.ByteBuffer;

public final class ByteBufferExtractor {
    private ByteBufferExtractor() {}

    public static ByteBuffer extract(MPImage image) {
        if (image.buffer != null) {
            ByteBuffer b = image.buffer.asReadOnlyBuffer().order(image.buffer.order());
            b.rewind();
            return b;
        }
        int[] px = image.argb();
        ByteBuffer b = ByteBuffer.allocateDirect(px.length * 4);
        for (int c : px) {
            b.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >>> 24));
        }
        b.rewind();
        return b.asReadOnlyBuffer();
    }
}
