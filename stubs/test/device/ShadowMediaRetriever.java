// Device stand-in for the phone's MediaMetadataRetriever: what it tells of a media file (duration in ms,
// video width, height and rotation) is read from the file by Debian's ffprobe; a source it cannot read
// has no metadata.
package device;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaRetriever {
    private final Map<Integer, String> metadata = new HashMap<>();

    @Implementation
    protected void setDataSource(String path) {
        metadata.clear();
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
