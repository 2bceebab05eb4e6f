/*
 * Runs on a worker thread that pulls decoded frames from the encode bridge, converts each to YUV
 * 4:2:0, encodes it and writes the encoded samples to the video track of the muxer. setUp() must
 * run first: it opens the native context, picks a MediaCodec encoder and colour format, then
 * starts either the hardware MediaCodec encoder or the native soft encoder, trying the configured
 * one first and the other as fallback. doEncode() then sends each frame through
 * hwAbgrFrame()/onProcessedYuvFrame() or swArgbFrame(), depending on which encoder started. When
 * the bridge reports done, it drains the encoder and signals the bridge callback. run() calls
 * release() on every path.
 */
package com.ralvarex.videoutils.code.readpix;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.ralvarex.videoutils.EncoderUtils;
import com.ralvarex.videoutils.code.AbstractWorker;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.muxer.VideoCrossMuxer;

import java.nio.ByteBuffer;

public class VideoCommonEncoderWorker extends AbstractWorker {
    private static final String TAG = VideoCommonEncoderWorker.class.getSimpleName();
    /**
     * Format used to configure the hardware codec; in soft mode it is also the format given to
     * muxer.addTrack.
     */
    private MediaFormat videoFormat;
    /**
     * Set as a side effect of chooseVideoEncoder(); null when no encoder supports config.mimeType.
     */
    private MediaCodecInfo vmci;
    /**
     * Stays null in soft mode, after a failed hardware setup and after release().
     */
    private MediaCodec encoder;
    public long count = 0;
    public long zTime = 0;
    /**
     * Index returned by the latest muxer.addTrack call.
     */
    private int trackIndex = 0;
    private int loopCount = 0;
    private static final int STEP = 10;
    private MediaFormat videoOutputFormat;
    private final VideoConfig config;
    private final Bridge.EncodeBridge encodeBridge;
    /**
     * When true, incoming frames hold width*height*3/2 bytes of YUV; otherwise they hold 4 bytes
     * per pixel.
     */
    private boolean isUserRgbToYuv = EncoderUtils.isUserRgbToYuv;
    private final VideoCrossMuxer muxer;
    /**
     * Colour format chosen by chooseVideoEncoder(); 0 when none was matched.
     */
    private int mVideoColorFormat;
    /**
     * Set by whichever setUp path succeeds and read by every later step to pick the hardware or
     * soft code path.
     */
    private boolean useSofeEncode = false;
    /**
     * One reusable frame-sized copy buffer, sized in setUp() for the input layout and overwritten
     * by each frame.
     */
    private byte[] frameData;
    /**
     * Native handle from initJniVideoContext(), passed to every EncoderUtils call and closed in
     * release().
     */
    private long jniContext;
    private static final boolean VERBOSE = false;
    /**
     * Soft mode only: output buffer that the native encoder fills with one encoded sample.
     */
    private ByteBuffer mSoftEncodedBuffer;
    /**
     * Hardware mode only: target buffer for native colour conversion.
     */
    private ByteBuffer mYuvBuffer;

    /**
     * choose the video encoder by name.
     *
     * @param name_ if not null, the encoder must match by this name
     */
    @SuppressLint("LongLogTag")
    private MediaCodecInfo chooseVideoEncoder(String name_) {
        // Walks the platform codec list and returns the first encoder whose supported types
        // include config.mimeType (case-insensitive); with a non-null name it also needs that
        // substring in the codec name. It returns null when nothing matches.
        int nbCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(config.mimeType)) {
                    if (name_ == null) {
                        return mci;
                    }

                    // A mime match with the wrong name does not stop the search; later types and
                    // codecs are still checked.
                    if (mci.getName().contains(name_)) {
                        return mci;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only stores references; codecs and native resources are created later, in setUp() on the
     * worker thread.
     */
    public VideoCommonEncoderWorker(VideoConfig config, VideoCrossMuxer muxer, Bridge.EncodeBridge encodeBridge) {
        super("VideoCommonEncoderWorker");
        this.config = config;
        this.muxer = muxer;
        this.encodeBridge = encodeBridge;
    }

    private void doEncode() {
        // Exits only on interrupt or after the done branch; an interrupt skips the flush and the
        // done callback.
        while (!isInterrupted()) {
            // A null result is skipped, so the loop polls until a frame arrives or the bridge
            // reports done.
            Bridge.VideoFrame data = encodeBridge.getDecodedFrame();
            if (data != null) {
                if (useSofeEncode) {
                    swArgbFrame(data.byteBuffer, config.videoOutputWith, config.videoOutputHeight, data.timeStamp);
                } else {
                    byte[] buffData = hwAbgrFrame(data.byteBuffer, config.videoOutputWith, config.videoOutputHeight);
                    if (buffData != null) {
                        onProcessedYuvFrame(buffData, data.timeStamp);
                    }
                }
                // The frame buffer goes back to the bridge after its bytes have been copied out,
                // in both modes.
                encodeBridge.recycleBuffer(data.byteBuffer);
            }
            // Checked after the frame step, so a frame fetched in this pass is encoded before the
            // flush.
            if (encodeBridge.isDone()) {
                //flush
                while (useSofeEncode && EncoderUtils.delayedFrames(jniContext)) {
                    // Drains the frames the native encoder still holds, writing each through the
                    // same slice logic as swArgbFrame().
                    int size = EncoderUtils.delayedSoftEncode(jniContext, info, mSoftEncodedBuffer);
                    if (size > 0) {
                        mSoftEncodedBuffer.position(0);
                        mSoftEncodedBuffer.limit(size);
                        // The slice exposes exactly bytes 0..size-1; for size 1200 the muxer sees
                        // a 1200-byte buffer.
                        ByteBuffer mSoftEncodedBuffer2 = mSoftEncodedBuffer.slice();
                        muxer.writeSampleData(VideoCrossMuxer.SampleType.VIDEO, mSoftEncodedBuffer2, info);
                        currentPresentationMs = info.presentationTimeUs;
                        outputProgress();
                    }
                }

                if (!useSofeEncode) {
                    // Blocks until an input slot is free so the empty end-of-stream buffer can be
                    // queued.
                    int eosIndex = encoder.dequeueInputBuffer(-1);
                    if (eosIndex >= 0) {
                        encoder.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
                        while (true) {
                            // Blocks with no timeout; the loop ends only when a buffer carrying
                            // the end-of-stream flag is released.
                            int outIndex = encoder.dequeueOutputBuffer(info, -1);
                            if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                outputBuffers = encoder.getOutputBuffers();
                            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                videoOutputFormat = encoder.getOutputFormat();
                                // The hardware track is added only when the codec reports its
                                // output format, before its first real sample.
                                trackIndex = muxer.addTrack(videoOutputFormat, VideoCrossMuxer.SampleType.VIDEO);
                            } else if (outIndex >= 0) {
                                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                                    currentPresentationMs = info.presentationTimeUs;
                                    muxer.writeSampleData(VideoCrossMuxer.SampleType.VIDEO, outputBuffers[outIndex], info);
                                    outputProgress();
                                }
                                encoder.releaseOutputBuffer(outIndex, false);
                                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                    break;
                                }
                            }
                        }
                    }
                }

                // Signals completion only after every remaining encoded sample has been written.
                encodeBridge.callback.done();
                break;
            }
        }
    }

    /**
     * Splits interleaved chroma rows into planar I420. The source holds a full Y plane, then
     * height/2 rows of width bytes, each row being width/2 U bytes then width/2 V bytes. For width
     * 4, height 2: bytes 0-7 are Y, source row [8,9 | 10,11] becomes U at 8-9 and V at 10-11,
     * giving 12 bytes. Odd sizes truncate through integer division.
     */
    public static byte[] getYUV420DataFromAYUV(byte[] yuvBytes, int width, int height) {

        byte[] data = new byte[width * height * 3 / 2];
        int yLength = width * height;
        int uLength = width * height / 4;
        int ySrcIndex = 0;
        int uSrcIndex = yLength;
        // V data starts half a row after U in every source chroma row.
        int vSrcIndex = uSrcIndex + width / 2;
        System.arraycopy(yuvBytes, ySrcIndex, data, 0, yLength);
        int uDstIndex = yLength;
        int vDstIndex = uDstIndex + uLength;
        // Each pass copies one chroma row: the source steps by width, the destination by width/2.
        for (int i = 0; i < height / 2; i++) {
            System.arraycopy(yuvBytes, uSrcIndex + i * width, data, uDstIndex + i * width / 2, width / 2);
            System.arraycopy(yuvBytes, vSrcIndex + i * width, data, vDstIndex + i * width / 2, width / 2);
        }

        return data;
    }

    /**
     * Hardware-path conversion of one frame into the layout the codec expects. It returns a new
     * array of width*height*3/2 bytes, or null when native conversion produced nothing, and the
     * caller then skips the frame.
     */
    private byte[] hwAbgrFrame(ByteBuffer decodedFrame, int width, int height) {
        // 808596553 = I420, 842094158 = NV12, 825382478 = NV21 (FourCC)
        int DstColorFormat = useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? 808596553 : 842094158;

        int totalOutPutLen = 0;
        // Reads from the bridge buffer's current position and advances it; ByteBuffer.get throws
        // if fewer bytes remain.
        if (isUserRgbToYuv) {
            final byte[] cameraSourceData = frameData;
            int cameraDataLen = width * height * 3 / 2;
            decodedFrame.get(cameraSourceData, 0, cameraDataLen);
            if (DstColorFormat == 808596553) {
                return getYUV420DataFromAYUV(cameraSourceData, width, height);
            } else if (DstColorFormat == 842094158 || DstColorFormat == 825382478) {
                // I420 input is first made planar, then converted natively to NV12 in mYuvBuffer.
                if (encodeBridge.getColorformat() == 808596553) {
                    totalOutPutLen = EncoderUtils.convertImage(jniContext, mYuvBuffer,
                            getYUV420DataFromAYUV(cameraSourceData, width, height),
                            808596553,
                            DstColorFormat,
                            width, height, false, 0);
                } else {
                    // Otherwise the YUV bytes are passed through unchanged as a fresh copy,
                    // because frameData is reused for the next frame.
                    byte[] cameraTargetData = new byte[cameraDataLen];
                    System.arraycopy(cameraSourceData, 0, cameraTargetData, 0, cameraDataLen);
                    return cameraTargetData;
                }
            }
        } else {
            final byte[] cameraSourceData = frameData;
            int cameraDataLen = width * height * 4;
            // Four bytes per pixel: 1280x720 reads 3,686,400 bytes.
            decodedFrame.get(cameraSourceData, 0, cameraDataLen);
            // FourCC "ABGR"
            int soruceColorFormat = 1380401729;

            totalOutPutLen = EncoderUtils.convertImage(jniContext, mYuvBuffer,
                    cameraSourceData,
                    soruceColorFormat,
                    DstColorFormat,
                    width, height, true, 180);
        }
        // Copies one full YUV 4:2:0 frame out of the shared direct buffer into an array owned by
        // the caller.
        if (totalOutPutLen > 0) {
            mYuvBuffer.position(0);
            mYuvBuffer.limit(totalOutPutLen);
            int cameraTargetDataLen = width * height * 3 / 2;
            byte[] cameraTargetData = new byte[cameraTargetDataLen];
            mYuvBuffer.get(cameraTargetData, 0, cameraTargetDataLen);
            return cameraTargetData;
        }
        return null;
    }

    /**
     * Allocates only the direct buffer the active mode uses, sized as one YUV 4:2:0 frame, e.g.
     * 1,382,400 bytes at 1280x720.
     */
    private void initYuvConfig() {
        if (useSofeEncode) {
            mSoftEncodedBuffer = ByteBuffer.allocateDirect(config.videoOutputWith * config.videoOutputHeight * 3 / 2);
        } else {
            mYuvBuffer = ByteBuffer.allocateDirect(config.videoOutputWith * config.videoOutputHeight * 3 / 2);
        }
    }

    /**
     * Feeds one frame to the hardware codec, then drains whatever output is ready without waiting.
     */
    private void onProcessedYuvFrame(byte[] yuvData, long timeStamp) {
        final ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        final ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        // Waits indefinitely for a free input slot; the frame is queued with its bridge timestamp.
        int inputBufferIndex = encoder.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(yuvData, 0, yuvData.length);
            encoder.queueInputBuffer(inputBufferIndex, 0, yuvData.length, timeStamp, 0);

        }

        // Timeout 0 makes this non-blocking; any output still pending is drained on the next frame
        // or by the end-of-stream flush.
        int outIndex = encoder.dequeueOutputBuffer(info, 0);
        while (outIndex >= 0) {
            // codec config data is not written to the muxer
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                ByteBuffer outputBuffer = outputBuffers[outIndex];
                currentPresentationMs = info.presentationTimeUs;
                muxer.writeSampleData(VideoCrossMuxer.SampleType.VIDEO, outputBuffer, info);
                outputProgress();
            }
            encoder.releaseOutputBuffer(outIndex, false);
            outIndex = encoder.dequeueOutputBuffer(info, 0);
        }
        // The loop above stops on any negative index; a format change here registers the track
        // before later samples are written.
        if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            videoOutputFormat = encoder.getOutputFormat();
            trackIndex = muxer.addTrack(videoOutputFormat, VideoCrossMuxer.SampleType.VIDEO);
        }
    }

    /**
     * Called from run() whether setup succeeded or not; the codec is stopped before release and
     * nulled so later checks see it gone.
     */
    private void release() {
        if (null != encoder) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (useSofeEncode) {
            EncoderUtils.delayedCloseSoftEncoder(jniContext);
        }
        // release context
        EncoderUtils.closeJniVideoContext(jniContext);
    }

    /**
     * With no matching encoder, vmci.getName() throws inside the try, so this returns false and
     * the soft fallback can run.
     */
    private boolean setUpHardEncoder() {
        try {
            encoder = MediaCodec.createByCodecName(vmci.getName());
            encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            useSofeEncode = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A codec that was created but could not start is released, so the soft fallback
            // and release() do not use it.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        }
        return false;
    }

    private boolean setUpSoftEncoder() {
        // Passes output size, frame rate, I-frame interval, bitrate and the "veryfast" setting to
        // the native encoder before it is opened.
        EncoderUtils.setEncoderConfig(jniContext, 2, 1, config.videoOutputWith, config.videoOutputHeight, config.videoFrameRate, config.videoIFrameInterval, config.videoBitrate, "veryfast");

        if (!EncoderUtils.openSoftEncoder(jniContext)) {
            return false;
        }
        useSofeEncode = true;
        return true;
    }

    // either set up soft or hard
    @Override
    public boolean setUp() {
        // Without a config nothing is created, and run() reports the failed start.
        if (config == null) {
            return false;
        }

        // init context
        jniContext = EncoderUtils.initJniVideoContext();

        // Must come before the hardware setup, which reads the vmci set here.
        mVideoColorFormat = chooseVideoEncoder();
        videoFormat = MediaFormat.createVideoFormat(config.mimeType, config.videoOutputWith, config.videoOutputHeight);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mVideoColorFormat);
        videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.videoFrameRate);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.videoIFrameInterval);
        boolean resSetUp = false;
        // try the preferred encoder first, fall back to the other one
        if (config.useSoftEncode) {
            // Short-circuit order: the second encoder is tried only if the preferred one fails.
            resSetUp = (setUpSoftEncoder() || setUpHardEncoder());
        } else {
            resSetUp = (setUpHardEncoder() || setUpSoftEncoder());
        }

        if (resSetUp) {
            // I420 (808596553) or NV12 (842094158)
            int colorFormat = (useSofeEncode
                    || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) ?
                    808596553 : 842094158;
            // Publishes the planar or semi-planar layout the conversion step produces, I420 in
            // soft mode.
            encodeBridge.setColorformat(colorFormat);
            // frameData must hold a whole incoming frame: 3/2 bytes per pixel for YUV input, 4
            // otherwise.
            if (isUserRgbToYuv){
                frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 3 / 2];
            }else {
                frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
            }
            initYuvConfig();
            // The soft path has no codec format-change event, so the track is added now from the
            // configured format.
            if (useSofeEncode) {
                trackIndex = muxer.addTrack(videoFormat, VideoCrossMuxer.SampleType.VIDEO);
            }
            return true;
        }
        return resSetUp;
    }


    private int chooseVideoEncoder() {
        // choose the first encoder matching the mime type.
        vmci = chooseVideoEncoder(null);
        // No encoder for the mime type gives colour format 0.
        if (vmci == null) {
            return 0;
        }

        int matchedColorFormat = 0;
        MediaCodecInfo.CodecCapabilities cc = vmci.getCapabilitiesForType(config.mimeType);
        for (int i = 0; i < cc.colorFormats.length; i++) {
            int cf = cc.colorFormats[i];
            String.format("vencoder %s supports color fomart 0x%x(%d)", vmci.getName(), cf, cf);

            // choose YUV for h.264, prefer the bigger one.
            if (cf >= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && cf <= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                if (cf > matchedColorFormat) {
                    matchedColorFormat = cf;
                }
            }
        }

        for (int i = 0; i < cc.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel pl = cc.profileLevels[i];
            String.format("vencoder %s support profile %d, level %d", vmci.getName(), pl.profile, pl.level);
        }

        String.format("vencoder %s choose color format 0x%x(%d)", vmci.getName(), matchedColorFormat, matchedColorFormat);
        return matchedColorFormat;
    }


    private void outputProgress() {
    }

    /**
     * True whenever no MediaCodec is held, which includes the whole soft-encode run.
     */
    public boolean isEnd() {
        return !(encoder != null);
    }

    @Override
    public void run() {
        // Reports 1 to the bridge before encoding starts, or -1 when setup fails.
        if (setUp()) {
            encodeBridge.setStarted(1);
            doEncode();
        } else {
            encodeBridge.setStarted(-1);
        }
        // Exceptions during release are swallowed so the thread ends quietly.
        try {
            release();
        } catch (Exception e) {
        }
    }

    /**
     * Soft-path step: converts and encodes one frame natively, then writes the encoded sample if
     * any. It returns false when the native call reports size 0 or less, and nothing is written
     * then.
     */
    private boolean swArgbFrame(ByteBuffer decodedFrame, int width, int height, long timeStamp) {
        int size;
        if (isUserRgbToYuv) {
            decodedFrame.get(frameData, 0, width * height * 3 / 2);
            byte[] yuv420Data = getYUV420DataFromAYUV(frameData, width, height);
            // doEncode() calls this only in soft mode, so the target here is always I420.
            int dstColorFormat = useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? 808596553 : 842094158;
            size = EncoderUtils.softEncode(jniContext, info, mSoftEncodedBuffer, yuv420Data, timeStamp, 808596553,
                    dstColorFormat, width, height, false, 0);
        } else {
            decodedFrame.get(frameData, 0, width * height * 4);
            size = EncoderUtils.softEncode(jniContext, info, mSoftEncodedBuffer, frameData, timeStamp, 1380401729,
                    useSofeEncode || mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? 808596553 : 842094158,
                    width, height, true, 180);
        }
        // The native call fills the shared info with the sample metadata that the muxer write
        // below uses.
        if (size > 0) {
            mSoftEncodedBuffer.position(0);
            mSoftEncodedBuffer.limit(size);
            ByteBuffer encodedData = mSoftEncodedBuffer.slice();
            muxer.writeSampleData(VideoCrossMuxer.SampleType.VIDEO, encodedData, info);
            currentPresentationMs = info.presentationTimeUs;
            outputProgress();
            return true;
        }
        return false;
    }
}
