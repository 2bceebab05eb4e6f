package generator;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the bitmaps handed to addFrame into an H.264 MP4 file. Encoding runs on the writer's own
 * thread, reached through getHandler(); finish() ends the stream there and then calls the frame
 * callback's onComplete.
 */
public class VideoWriter {
    private static final String MIME_TYPE = "video/avc";
    private static final int TIMEOUT_US = 10000;

    public interface FrameCallback {
        void onComplete();
    }

    public static class WriterConfig {
        public final File outputFile;
        public final int width;
        public final int height;
        public final int bitRate;
        public final EGLContext sharedContext;

        public WriterConfig(File outputFile, int width, int height, int bitRate, EGLContext sharedContext) {
            this.outputFile = outputFile;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.sharedContext = sharedContext;
        }
    }

    private final HandlerThread thread;
    private final Handler handler;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private WriterConfig config;
    private FrameCallback frameCallback;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private int trackIndex = -1;

    public VideoWriter() {
        thread = new HandlerThread("VideoWriter");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean isConfigured() {
        return config != null;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    /**
     * Sets up the encoder and muxer on the writer's thread. If either fails, frames are dropped
     * and finish() still reports completion.
     */
    public void configure(WriterConfig config) {
        this.config = config;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, config.width, config.height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                try {
                    muxer = new MediaMuxer(config.outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    encoder = MediaCodec.createEncoderByType(MIME_TYPE);
                    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    encoder.start();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    if (encoder != null) {
                        encoder.release();
                        encoder = null;
                    }
                }
            }
        });
    }

    /**
     * Encodes one frame; call it on the writer's thread. A bitmap of another size is scaled to
     * the configured one. The bitmap is recycled afterwards.
     */
    public void addFrame(long presentationTimeNs, Bitmap bitmap) {
        if (encoder == null) {
            return;
        }
        int width = config.width;
        int height = config.height;
        Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int index;
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(false);
        }
        writeYuv(frame, encoder.getInputImage(index));
        encoder.queueInputBuffer(index, 0, width * height * 3 / 2, presentationTimeNs / 1000, 0);
        drain(false);
        if (frame != bitmap) {
            frame.recycle();
        }
        bitmap.recycle();
    }

    /**
     * Ends the stream on the writer's thread: the encoder's last samples are written, the file is
     * closed, the callback is told and the thread quits.
     */
    public void finish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (encoder != null) {
                    int index = encoder.dequeueInputBuffer(-1);
                    encoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drain(true);
                }
                release();
                if (frameCallback != null) {
                    frameCallback.onComplete();
                }
                thread.quitSafely();
            }
        });
    }

    /**
     * Writes the encoder's ready samples to the muxer. With endOfStream it waits until the
     * end-of-stream sample has come out.
     */
    private void drain(boolean endOfStream) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // codec config data is not written to the muxer
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && trackIndex >= 0) {
                    muxer.writeSampleData(trackIndex, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Converts the ARGB pixels to YUV 4:2:0 (BT.601, limited range) in the encoder's input image,
     * one U and V sample per 2x2 block.
     */
    private static void writeYuv(Bitmap frame, Image image) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Image.Plane[] planes = image.getPlanes();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                put(planes[0], x, y, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    put(planes[1], x / 2, y / 2, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    put(planes[2], x / 2, y / 2, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static void put(Image.Plane plane, int x, int y, int value) {
        plane.getBuffer().put(y * plane.getRowStride() + x * plane.getPixelStride(), (byte) value);
    }

    private void release() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (muxer != null) {
            if (trackIndex >= 0) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
    }
}
