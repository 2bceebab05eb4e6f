package com.ralvarex.videoutils;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Native side of the encoder worker: colour conversion and the software H.264 encoder, one
 * context per export. Its natives come with the render engine library that VideoNative loads.
 */
public class EncoderUtils {
    /** The render worker converts to YUV on the GPU, so frames reach the encoder as 4:2:0. */
    public static boolean isUserRgbToYuv = true;

    public static native long initJniVideoContext();

    public static native void closeJniVideoContext(long context);

    public static native void setEncoderConfig(long context, int profile, int level, int width, int height,
                                               int frameRate, int iFrameInterval, int bitrate, String preset);

    public static native boolean openSoftEncoder(long context);

    /** Encodes one frame; returns the number of encoded bytes put in out (0 while the encoder buffers). */
    public static native int softEncode(long context, MediaCodec.BufferInfo info, ByteBuffer out, byte[] frame,
                                        long timeStamp, int srcColorFormat, int dstColorFormat,
                                        int width, int height, boolean flip, int rotate);

    /** Converts frame into out; returns the number of bytes written. */
    public static native int convertImage(long context, ByteBuffer out, byte[] frame, int srcColorFormat,
                                          int dstColorFormat, int width, int height, boolean flip, int rotate);

    /** True while the encoder still holds frames after the last input. */
    public static native boolean delayedFrames(long context);

    public static native int delayedSoftEncode(long context, MediaCodec.BufferInfo info, ByteBuffer out);

    public static native void delayedCloseSoftEncoder(long context);
}
