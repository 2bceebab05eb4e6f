/*
 * Wraps an Android MediaCodec video decoder that renders into a SurfaceTexture built over a
 * caller-supplied GL texture id. configure must succeed first: it creates the buffer info, surface
 * and started codec, then registers the instance in the static instancesById map under the
 * caller's id. After that, each decodeFrame call feeds one packet and, when a frame comes out,
 * renders it and waits briefly for the texture. release tears everything down. The SurfaceTexture
 * listener and decodeFrame share the frameAvailable flag.
 */
package com.ralvarex.video.decode;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.HashMap;

import logging.Logger;

public class MediaCodecDecode {
    public int id;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public MediaCodec codec;
    public MediaFormat format;
    public MediaCodec.BufferInfo bufferInfo = null;
    /**
     * It is volatile so that decodeFrame's wait loop sees the write made by the frame-available
     * listener.
     */
    public volatile boolean frameAvailable = false;
    /**
     * renderedCount and inputCount bound the wait in decodeFrame: once more frames have been
     * rendered than packets queued, the wait loop does not run.
     */
    public int renderedCount = 0;
    public int inputCount = 0;
    /**
     * Starts true, and decodeFrame clears it on the first 4-byte input. Nothing here sets it back
     * to true.
     */
    public boolean endOfStreamPending = true;
    public static boolean enabled = true;
    public static boolean supported = true;
    /**
     * Starts at -1 so the first instance gets id 0. The id is used only in the constructor's log
     * line and is separate from the long key in instancesById.
     */
    public static int instanceCounter = -1;
    public static HashMap<Long, MediaCodecDecode> instancesById = new HashMap<>();

    public static boolean setFrameAvailable(MediaCodecDecode decode, boolean available) {
        decode.frameAvailable = available;
        return available;
    }

    public MediaCodecDecode() {
        int i = instanceCounter + 1;
        instanceCounter = i;
        this.id = i;
        StringBuilder sb = new StringBuilder();
        sb.append("MediaCodecDecode MediaCodecDecode new  id= ");
        sb.append(instanceCounter);
        Logger.log(sb.toString());
    }

    /**
     * Returns 1 when no output buffer arrived within the 10 ms dequeue timeout, and 0 otherwise.
     * It also returns 0 when configure has not succeeded or in_data is null. An exception from any
     * codec call is printed and ends the call with the count reached so far.
     */
    public int decodeFrame(byte[] in_data, int in_data_len, int PTS) {
        int out_packages_count = 0;
        // The 4-byte end-of-stream input is not counted as a packet.
        if (in_data_len != 4) {
            this.inputCount++;
        }
        this.frameAvailable = false;
        if (!(in_data == null || this.codec == null || this.bufferInfo == null)) {
            try {
                // a length of 4 queues the end-of-stream marker, only once
                if (in_data_len == 4) {
                    if (this.endOfStreamPending) {
                        this.endOfStreamPending = false;
                        int inputBufIndex = this.codec.dequeueInputBuffer(10000);
                        // Retries until the codec frees an input slot, sleeping 50 ms between
                        // tries, so the check below always passes.
                        while (inputBufIndex < 0) {
                            Thread.sleep(50);
                            inputBufIndex = this.codec.dequeueInputBuffer(10000);
                        }
                        if (inputBufIndex >= 0) {
                            this.codec.queueInputBuffer(inputBufIndex, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                } else {
                    int inputBufIndex2 = this.codec.dequeueInputBuffer(10000);
                    // The same retry runs here without a sleep, so the call waits until an input
                    // slot frees up.
                    while (inputBufIndex2 < 0) {
                        inputBufIndex2 = this.codec.dequeueInputBuffer(10000);
                    }
                    if (inputBufIndex2 >= 0) {
                        ByteBuffer inputBuffer = this.codec.getInputBuffers()[inputBufIndex2];
                        inputBuffer.clear();
                        // The whole array is copied in, but only in_data_len bytes are declared to
                        // the codec, with PTS as the presentation time.
                        inputBuffer.put(in_data);
                        this.codec.queueInputBuffer(inputBufIndex2, 0, in_data_len, PTS, 0);
                    }
                }
                int outputBufIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000);
                if (outputBufIndex < 0) {
                    out_packages_count = 1;
                }
                if (outputBufIndex >= 0) {
                    this.renderedCount++;
                    this.frameAvailable = false;
                    updateSurfaceTexture();
                    // Passing true renders the buffer to the surface, which later fires the
                    // frame-available listener.
                    this.codec.releaseOutputBuffer(outputBufIndex, true);
                    // wait briefly for the rendered frame to reach the texture
                    long startTime = System.currentTimeMillis();
                    // Calls updateTexImage repeatedly for at most about 8 ms, stopping once the
                    // listener reports the frame.
                    while (!this.frameAvailable && this.inputCount >= this.renderedCount) {
                        updateSurfaceTexture();
                        if (System.currentTimeMillis() - startTime > 8) {
                            break;
                        }
                    }
                    updateSurfaceTexture();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out_packages_count;
    }

    public void updateSurfaceTexture() {
        this.surfaceTexture.updateTexImage();
    }

    /**
     * Maps codec types 1 to 4 to MIME types. Any other value gives the empty string, which
     * configure still passes on to format and decoder creation.
     */
    public final String getMimeType(int codecType) {
        String mime = "";
        if (codecType == 1) {
            return "video/avc";
        }
        if (codecType == 2) {
            return "video/hevc";
        }
        if (codecType == 3) {
            return "video/mp4v-es";
        }
        if (codecType == 4) {
            return "video/x-ms-wmv";
        }
        return mime;
    }

    /**
     * Returns 1 when the decoder is created, configured and started, and -1 otherwise. The early
     * -1 returns register nothing. A failure during codec setup releases this instance. A success
     * stores it in instancesById, replacing any entry already held under the same id.
     */
    public int configure(long id, int textureid_mediacodec, int codecType, int width, int height, byte[] csd0, byte[] csd1, String _extraInfoString) {
        StringBuilder sb = new StringBuilder();
        sb.append("MediaCodecDecode textureid_mediacodec ");
        sb.append(textureid_mediacodec);
        Logger.log(sb.toString());
        int result = -1;
        if (!enabled) {
            return -1;
        }
        if (!supported) {
            return -1;
        }
        try {
            this.bufferInfo = new MediaCodec.BufferInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.bufferInfo == null) {
            return -1;
        }
        if (textureid_mediacodec < 0) {
            return -1;
        }
        // The SurfaceTexture and Surface are built once per instance, so later configure calls
        // reuse the first texture id.
        if (this.surface == null) {
            this.surfaceTexture = new SurfaceTexture(textureid_mediacodec);
            this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture texture) {
                    MediaCodecDecode.setFrameAvailable(MediaCodecDecode.this, true);
                }
            });
            this.surface = new Surface(this.surfaceTexture);
        }
        if (this.surface == null) {
            return -1;
        }
        try {
            String mediaCodecType = getMimeType(codecType);
            this.format = MediaFormat.createVideoFormat(mediaCodecType, width, height);
            this.format.setInteger("width", width);
            this.format.setInteger("height", height);
            // The maximum input size is the frame rounded up to whole 16x16 blocks. For 1920x1080
            // that is 120 * 68 * 256 = 2088960 bytes.
            int maxsize = (((width + 15) / 16) * ((height + 15) / 16) * 16 * 16) + 0;
            this.format.setInteger("max-input-size", maxsize);
            this.format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
            this.format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1));
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" mediaFormat ");
            sb2.append(this.format.toString());
            Logger.log(sb2.toString());
            // A codec from an earlier configure call is released before the new one takes its
            // place.
            if (this.codec != null) {
                this.codec.release();
                this.codec = null;
            }
            this.codec = MediaCodec.createDecoderByType(mediaCodecType);
            if (this.surface != null) {
                this.codec.configure(this.format, this.surface, null, 0);
                this.codec.start();
            }
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != 1) {
            release();
        } else {
            instancesById.put(Long.valueOf(id), this);
        }
        return result;
    }

    /**
     * Releases the codec, then the surface, then the SurfaceTexture, each in its own try so that a
     * failure in one still frees the rest. The fields are set to null, so a second call does
     * nothing. The map entry is removed by the caller, not here.
     */
    public void release() {
        StringBuilder sb = new StringBuilder();
        sb.append("stop: ");
        sb.append(Thread.currentThread());
        if (this.codec != null) {
            try {
                this.codec.flush();
                this.codec.stop();
                this.codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.codec = null;
            this.format = null;
        }
        if (this.surface != null) {
            try {
                this.surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            try {
                this.surfaceTexture.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.surfaceTexture = null;
        }
    }
}
