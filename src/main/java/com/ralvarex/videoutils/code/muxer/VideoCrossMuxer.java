package com.ralvarex.videoutils.code.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP4 muxer shared by the video and audio writers: it starts once every expected track has been
 * added, and samples that come before that are dropped.
 */
public class VideoCrossMuxer {
    public enum SampleType {VIDEO, AUDIO}

    private final String outputPath;
    private final boolean hasVideo;
    private final boolean hasAudio;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started = false;

    public VideoCrossMuxer(String outputPath, boolean hasVideo, boolean hasAudio) {
        this.outputPath = outputPath;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open " + outputPath, e);
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public synchronized int addTrack(MediaFormat format, SampleType type) {
        int track = muxer.addTrack(format);
        if (type == SampleType.VIDEO) {
            videoTrack = track;
        } else {
            audioTrack = track;
        }
        if ((!hasVideo || videoTrack >= 0) && (!hasAudio || audioTrack >= 0)) {
            muxer.start();
            started = true;
        }
        return track;
    }

    public synchronized void writeSampleData(SampleType type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!started || info.size <= 0) {
            return;
        }
        muxer.writeSampleData(type == SampleType.VIDEO ? videoTrack : audioTrack, buffer, info);
    }

    /** Closes the file; later calls do nothing. */
    public synchronized void stop() {
        if (muxer == null) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } finally {
            muxer.release();
            muxer = null;
            started = false;
        }
    }

    public void finish() {
        stop();
    }
}
