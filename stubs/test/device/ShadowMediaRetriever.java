// Device stand-in for the phone's MediaMetadataRetriever: what it tells of a media file (duration in ms,
// video width, height and rotation) is read from the file by Debian's ffprobe, and a scaled frame is taken
// from it by Debian's ffmpeg; a source it cannot read has no metadata and no frame.
package device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaRetriever {
    private final Map<Integer, String> metadata = new HashMap<>();
    private String source = "";

    @Implementation
    protected void setDataSource(String path) {
        metadata.clear();
        source = path;
        String out;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                    "format=duration:stream=width,height:stream_side_data=rotation", "-of", "default=nw=1", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            out = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) out = "";
        } catch (IOException | InterruptedException e) {
            out = "";
        }
        for (String line : out.split("\n")) {
            String[] pair = line.trim().split("=", 2);
            if (pair.length < 2 || pair[1].equals("N/A")) continue;
            switch (pair[0]) {
                case "duration": metadata.put(MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(Math.round(Double.parseDouble(pair[1]) * 1000))); break;
                case "width": metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, pair[1]); break;
                case "height": metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, pair[1]); break;
                case "rotation": metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        String.valueOf((Integer.parseInt(pair[1]) % 360 + 360) % 360)); break;
                default: break;
            }
        }
        if (metadata.containsKey(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) {
            metadata.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
    }

    /** An open file (as Glide hands over a video) is read from its start into a copy, kept for its frames. */
    @Implementation
    protected void setDataSource(FileDescriptor fd) {
        metadata.clear();
        try {
            File copy = File.createTempFile("retriever", null);
            copy.deleteOnExit();
            FileChannel in = new FileInputStream(fd).getChannel(); // not closed: the caller owns fd
            try (FileChannel out = FileChannel.open(copy.toPath(), StandardOpenOption.WRITE)) {
                in.transferTo(0, in.size(), out);
            }
            setDataSource(copy.getPath());
        } catch (IOException e) {
            // Nothing readable there: no metadata.
        }
    }

    /** The frame at timeUs (the first for a negative time), scaled to fit dstWidth x dstHeight keeping its shape. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        try {
            Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(Math.max(0, timeUs) / 1e6),
                    "-i", source, "-frames:v", "1", "-vf", "scale=" + dstWidth + ":" + dstHeight
                    + ":force_original_aspect_ratio=decrease", "-f", "image2pipe", "-c:v", "png", "-")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] png = process.getInputStream().readAllBytes();
            return process.waitFor() == 0 ? BitmapFactory.decodeByteArray(png, 0, png.length) : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    /** ffprobe reads a file or an http address itself; other uris are read through the resolver into a copy. */
    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            setDataSource(uri.getPath());
            return;
        }
        if (scheme.startsWith("http")) {
            setDataSource(uri.toString());
            return;
        }
        metadata.clear();
        File copy = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy = File.createTempFile("retriever", null);
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            setDataSource(copy.getPath());
        } catch (IOException | RuntimeException e) {
            // No content there: no metadata.
        } finally {
            if (copy != null) copy.delete();
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        return metadata.get(key);
    }
}
