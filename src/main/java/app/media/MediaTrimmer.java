/*
 * Cuts a time range out of a media file and writes it as MP4 by copying compressed samples from
 * MediaExtractor to MediaMuxer without decoding. Matching audio and video tracks are selected and
 * registered with the muxer, one read buffer is sized from their largest declared input size, and
 * the source's rotation is carried over. The extractor is then seeked near the start time, and
 * samples are copied in extractor order until the end time or the end of the data.
 */
package app.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class MediaTrimmer {
    @SuppressLint("NewApi")
    public void trimMedia(String sourcePath, String outputPath, int startTimeMs, int endTimeMs,
                          boolean keepAudio, boolean keepVideo) throws IOException {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
        mediaExtractor.setDataSource(sourcePath);
        int trackCount = mediaExtractor.getTrackCount();
        MediaMuxer mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Maps extractor track index to muxer track index
        HashMap hashMap = new HashMap(trackCount);
        // Starts at -1 so that the check below can tell when no selected track declares
        // KEY_MAX_INPUT_SIZE.
        int sampleMaxSize = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
            String string = trackFormat.getString(MediaFormat.KEY_MIME);
            // A track is kept only when its MIME prefix matches a requested kind.
            if ((string.startsWith("audio/") && keepAudio) || (string.startsWith("video/") && keepVideo)) {
                mediaExtractor.selectTrack(i);
                // The muxer's index can differ from the extractor's when tracks are skipped, e.g.
                // keeping only the audio at extractor index 1 gives muxer index 0, hence the map.
                int addTrack = mediaMuxer.addTrack(trackFormat);
                hashMap.put(i, addTrack);
                if (trackFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int integer = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    if (integer > sampleMaxSize) {
                        sampleMaxSize = integer;
                    }
                }
            }
        }
        // Fallback of 1 MiB (1,048,576 bytes).
        if (sampleMaxSize < 0) {
            sampleMaxSize = 1 * 1024 * 1024;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String extractMetadata;
        try {
            mediaMetadataRetriever.setDataSource(sourcePath);
            // Read here so that the orientation hint can be set before mediaMuxer.start, since the
            // muxer accepts it only before starting.
            extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            mediaMetadataRetriever.release();
        }
        if (extractMetadata != null) {
            int parseInt = Integer.parseInt(extractMetadata);
            if (parseInt >= 0) {
                mediaMuxer.setOrientationHint(parseInt);
            }
        }
        if (startTimeMs > 0) {
            // SEEK_TO_CLOSEST_SYNC lands on a keyframe, so output can begin before the requested
            // start: with startTimeMs 2500 and keyframes at 2.0 s and 4.0 s, copying begins at
            // 2,000,000 µs; 1000L keeps the conversion to microseconds in long arithmetic.
            mediaExtractor.seekTo(startTimeMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        // One buffer is reused for every sample, which is why it must hold the largest sample of
        // any selected track.
        ByteBuffer allocate = ByteBuffer.allocate(sampleMaxSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        mediaMuxer.start();
        try {
        while (true) {
            bufferInfo.offset = 0;
            bufferInfo.size = mediaExtractor.readSampleData(allocate, 0);
            // readSampleData returns a negative size once no samples remain, which ends the copy
            // normally.
            if (bufferInfo.size < 0) {
                bufferInfo.size = 0;
                mediaMuxer.stop();
                mediaMuxer.release();
                return;
            }
            // Timestamps are copied unchanged, so the output keeps source times starting at the
            // seek point rather than at zero.
            bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
            // A non-positive end time means copy to the end of the source
            if (endTimeMs <= 0 || bufferInfo.presentationTimeUs <= endTimeMs * 1000L) {
                bufferInfo.flags = mediaExtractor.getSampleFlags();
                // Samples arrive interleaved across tracks, and the first sample of any track past
                // the end time stops the whole copy, e.g. endTimeMs 5000 keeps a sample at
                // 5,000,000 µs and stops at 5,033,333.
                mediaMuxer.writeSampleData((Integer) hashMap.get(mediaExtractor.getSampleTrackIndex()), allocate, bufferInfo);
                mediaExtractor.advance();
            } else {
                mediaMuxer.stop();
                mediaMuxer.release();
                return;
            }
        }
        } catch (RuntimeException e) {
            // stop throws IllegalStateException if the muxer never started or has already stopped;
            // that error is swallowed so the original exception is the one rethrown.
            try {
                mediaMuxer.stop();
            } catch (IllegalStateException ignored) {
            }
            throw e;
        } finally {
            mediaMuxer.release();
        }
        } finally {
            // Releases the extractor on every path, including a failed setDataSource.
            mediaExtractor.release();
        }
    }
}
