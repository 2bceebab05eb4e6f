// Device stand-in for the soft encoder natives of EncoderUtils: frames go to Debian's ffmpeg (libx264),
// which gives back an H.264 Annex-B stream, handed to the muxer piece by piece.
package device;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each context number from initJniVideoContext keys an Encoder holding the settings that
 * setEncoderConfig stores and openSoftEncoder needs before it starts ffmpeg. A daemon thread
 * copies ffmpeg's output into the shared pending buffer under its lock, and take moves at most the
 * output buffer's capacity from it, keeping the rest for later calls. softEncode writes one
 * frame's width*height*3/2 bytes and returns whatever output has arrived so far, possibly 0.
 * delayedFrames closes ffmpeg's input, and delayedSoftEncode then drains the rest, stamping each
 * piece one frame interval (1,000,000 / frameRate microseconds) after the last.
 */
@Implements(className = "com.ralvarex.videoutils.EncoderUtils", isInAndroidSdk = false)
public class ShadowEncoderUtils {
    private static final int I420 = 808596553, NV12 = 842094158, NV21 = 825382478;

    static class Encoder {
        int width, height, frameRate, iFrameInterval, bitrate;
        String preset = "veryfast";
        Process process;
        OutputStream input;
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        volatile boolean drained;
        long lastTimeStamp;
    }

    private static final AtomicLong nextContext = new AtomicLong(1);
    private static final Map<Long, Encoder> encoders = new ConcurrentHashMap<>();

    @Implementation
    protected static long initJniVideoContext() {
        long context = nextContext.getAndIncrement();
        encoders.put(context, new Encoder());
        return context;
    }

    @Implementation
    protected static void closeJniVideoContext(long context) {
        delayedCloseSoftEncoder(context);
        encoders.remove(context);
    }

    @Implementation
    protected static void setEncoderConfig(long context, int profile, int level, int width, int height,
                                           int frameRate, int iFrameInterval, int bitrate, String preset) {
        Encoder e = encoders.get(context);
        e.width = width;
        e.height = height;
        e.frameRate = frameRate;
        e.iFrameInterval = iFrameInterval;
        e.bitrate = bitrate;
        e.preset = preset;
    }

    @Implementation
    protected static boolean openSoftEncoder(long context) {
        Encoder e = encoders.get(context);
        try {
            e.process = new ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error",
                    "-f", "rawvideo", "-pix_fmt", "yuv420p", "-s", e.width + "x" + e.height,
                    "-r", String.valueOf(e.frameRate), "-i", "pipe:0",
                    "-c:v", "libx264", "-preset", e.preset, "-tune", "zerolatency",
                    "-g", String.valueOf(Math.max(1, e.iFrameInterval * e.frameRate)),
                    "-b:v", String.valueOf(e.bitrate), "-f", "h264", "pipe:1")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException ex) {
            return false;
        }
        e.input = e.process.getOutputStream();
        Thread reader = new Thread(() -> {
            byte[] chunk = new byte[64 * 1024];
            try (InputStream out = e.process.getInputStream()) {
                int n;
                while ((n = out.read(chunk)) > 0) {
                    synchronized (e.pending) {
                        e.pending.write(chunk, 0, n);
                    }
                }
            } catch (IOException ignored) {
            }
            e.drained = true;
        }, "soft-encoder-output");
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    /** Moves what the encoder has given so far (at most out's capacity) into out. */
    private static int take(Encoder e, MediaCodec.BufferInfo info, ByteBuffer out, long timeStamp) {
        synchronized (e.pending) {
            byte[] bytes = e.pending.toByteArray();
            int size = Math.min(bytes.length, out.capacity());
            if (size == 0) return 0;
            out.clear();
            out.put(bytes, 0, size);
            e.pending.reset();
            e.pending.write(bytes, size, bytes.length - size);
            info.set(0, size, timeStamp, 0);
            return size;
        }
    }

    @Implementation
    protected static int softEncode(long context, MediaCodec.BufferInfo info, ByteBuffer out, byte[] frame,
                                    long timeStamp, int srcColorFormat, int dstColorFormat,
                                    int width, int height, boolean flip, int rotate) {
        Encoder e = encoders.get(context);
        try {
            e.input.write(frame, 0, width * height * 3 / 2);
            e.input.flush();
        } catch (IOException ex) {
            return -1;
        }
        e.lastTimeStamp = timeStamp;
        return take(e, info, out, timeStamp);
    }

    @Implementation
    protected static boolean delayedFrames(long context) {
        Encoder e = encoders.get(context);
        if (e == null || e.process == null) return false;
        try {
            e.input.close();
        } catch (IOException ignored) {
        }
        synchronized (e.pending) {
            return !e.drained || e.pending.size() > 0;
        }
    }

    @Implementation
    protected static int delayedSoftEncode(long context, MediaCodec.BufferInfo info, ByteBuffer out) {
        Encoder e = encoders.get(context);
        if (!e.drained) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        e.lastTimeStamp += 1_000_000L / Math.max(1, e.frameRate);
        return take(e, info, out, e.lastTimeStamp);
    }

    @Implementation
    protected static void delayedCloseSoftEncoder(long context) {
        Encoder e = encoders.get(context);
        if (e != null && e.process != null) {
            e.process.destroy();
        }
    }

    /** I420 to NV12/NV21 (the chroma planes interleaved); other conversions are not made here. */
    @Implementation
    protected static int convertImage(long context, ByteBuffer out, byte[] frame, int srcColorFormat,
                                      int dstColorFormat, int width, int height, boolean flip, int rotate) {
        if (srcColorFormat != I420 || (dstColorFormat != NV12 && dstColorFormat != NV21)) return 0;
        int ySize = width * height, quarter = ySize / 4;
        out.clear();
        out.put(frame, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            byte u = frame[ySize + i], v = frame[ySize + quarter + i];
            out.put(dstColorFormat == NV12 ? u : v);
            out.put(dstColorFormat == NV12 ? v : u);
        }
        return ySize + 2 * quarter;
    }
}
