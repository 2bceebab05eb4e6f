// Device stand-in for the phone's MP4 muxer: Robolectric's MediaMuxer writes the bare samples; this one
// keeps the H.264 (Annex-B) samples of the video track and, when the muxer stops, has Debian's ffmpeg
// put them into a real MP4 at the muxer's path, at the track's frame rate.
package device;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(MediaMuxer.class)
public class ShadowMp4Muxer extends ShadowMediaMuxer {
    /** One muxer's path and its video track, whose samples go to a file beside it until the muxer stops. */
    private static class Output {
        String path;
        int videoTrack = -1, frameRate = 30;
        File raw;
        FileOutputStream samples;
    }

    private static final Map<Long, Output> outputs = new ConcurrentHashMap<>();

    @RealObject
    private MediaMuxer muxer;

    @Override
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        Output output = new Output();
        output.path = path;
        outputs.put(ReflectionHelpers.getField(muxer, "mNativeObject"), output);
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        int track = ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        Output output = outputs.get(handle);
        List<String> names = Arrays.asList(keys);
        int mime = names.indexOf(MediaFormat.KEY_MIME), rate = names.indexOf(MediaFormat.KEY_FRAME_RATE);
        // Only the first AVC track is recorded, and only its samples reach the MP4, whereas
        // Android's MediaMuxer writes every track that was added, so an audio track is dropped
        // here.
        if (output != null && output.videoTrack < 0 && mime >= 0 && MediaFormat.MIMETYPE_VIDEO_AVC.equals(values[mime])) {
            output.videoTrack = track;
            if (rate >= 0) output.frameRate = ((Number) values[rate]).intValue();
            try {
                output.raw = new File(output.path + ".h264");
                output.samples = new FileOutputStream(output.raw);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return track;
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int trackIndex, ByteBuffer byteBuf, int offset, int size,
                                                long presentationTimeUs, int flags) {
        Output output = outputs.get(handle);
        if (output == null || trackIndex != output.videoTrack) return;
        // The presentation time and flags are ignored: the samples are simply joined, and ffmpeg
        // spaces them at frameRate (30 when the format has none), whereas MediaMuxer uses each
        // sample's timestamp.
        byte[] bytes = new byte[size];
        ByteBuffer source = byteBuf.duplicate();
        source.position(offset);
        source.get(bytes);
        try {
            output.samples.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        Output output = outputs.remove(handle);
        if (output == null || output.samples == null) return;
        try {
            output.samples.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Ffmpeg.run("-framerate", String.valueOf(output.frameRate), "-f", "h264", "-i", output.raw.getPath(),
                "-c", "copy", "-f", "mp4", output.path);
        output.raw.delete();
    }
}
