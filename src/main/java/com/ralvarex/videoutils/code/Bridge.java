package com.ralvarex.videoutils.code;

import com.ralvarex.videoutils.code.render.EncodeEndCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hand-over between the render thread and the encoder thread.
 */
public class Bridge {

    /** One rendered frame and its presentation time in microseconds. */
    public static class VideoFrame {
        public final ByteBuffer byteBuffer;
        public final long timeStamp;

        public VideoFrame(ByteBuffer byteBuffer, long timeStamp) {
            this.byteBuffer = byteBuffer;
            this.timeStamp = timeStamp;
        }
    }

    /**
     * A small cycle of frame buffers: the renderer fills an empty one and queues it, the encoder
     * takes it and gives it back. The renderer waits for the encoder to start before drawing.
     */
    public static class EncodeBridge {
        private static final int CYCLE_BUFFERS = 3;

        public EncodeEndCallback callback;
        private final BlockingQueue<ByteBuffer> emptyBuffers = new ArrayBlockingQueue<>(CYCLE_BUFFERS);
        private final BlockingQueue<VideoFrame> decodedFrames = new LinkedBlockingQueue<>();
        private final CountDownLatch startLatch = new CountDownLatch(1);
        private volatile int started = 0;
        private volatile boolean done = false;
        private volatile int colorformat = 0;
        private int bufferSize;

        public void initCycleBuffers(int size) {
            bufferSize = size;
            emptyBuffers.clear();
            for (int i = 0; i < CYCLE_BUFFERS; i++) {
                emptyBuffers.add(ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()));
            }
        }

        /** Blocks until the encoder has set itself up; false when it failed. */
        public boolean waitToStart() {
            try {
                startLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            return started > 0;
        }

        public void setStarted(int started) {
            this.started = started;
            startLatch.countDown();
        }

        /** Blocks until the encoder gives a buffer back; a fresh one when interrupted. */
        public ByteBuffer getEmpytBuffer() {
            try {
                ByteBuffer buffer = emptyBuffers.take();
                buffer.clear();
                return buffer;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
            }
        }

        public void addDecodedFrame(ByteBuffer buffer, long timeStamp) {
            buffer.rewind();
            decodedFrames.add(new VideoFrame(buffer, timeStamp));
        }

        /** The next rendered frame, or null when none comes within 10 ms. */
        public VideoFrame getDecodedFrame() {
            try {
                return decodedFrames.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        public void recycleBuffer(ByteBuffer buffer) {
            if (buffer.capacity() == bufferSize) {
                emptyBuffers.offer(buffer);
            }
        }

        public void setDone() {
            done = true;
        }

        /** True once the renderer has ended and every frame it queued has been taken. */
        public boolean isDone() {
            return done && decodedFrames.isEmpty();
        }

        public int getColorformat() {
            return colorformat;
        }

        public void setColorformat(int colorformat) {
            this.colorformat = colorformat;
        }
    }
}
