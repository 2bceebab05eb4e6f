// Device stand-in for the native libraries VideoNative loads (FFmpeg and the render engine):
// the engine keeps each instance's workplace, scenes and frame; the file operations run Debian's ffmpeg.
package device;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Robolectric shadow that keeps each render instance's state in a static, public map of Workplace
 * records and runs the file operations through the Ffmpeg helper. getInstance takes the next id
 * from a shared counter starting at 1 and registers an empty Workplace. Every other instance
 * method looks the id up with at(), which creates a blank Workplace for an unknown id, so a call
 * after deleteRender starts a fresh record. Scene removal and replacement ignore out-of-range
 * indexes, while insertion clamps the index into the list. Each file operation that writes output
 * first creates the output's parent folder; the cut and conversion methods return ffmpeg's exit
 * code, with an empty filter replaced by a pass-through one.
 */
@Implements(className = "com.ralvarex.video.nativejni.VideoNative", isInAndroidSdk = false)
public class ShadowVideoNative {

    /** What the engine holds for one instance. */
    public static class Workplace {
        public int width, height, frame, backgroundColor;
        public String workPath, resourcePath, config, filter;
        public boolean stopped;
        public final List<String> scenes = new ArrayList<>();
        public final Map<Integer, String> transitions = new ConcurrentHashMap<>();
    }

    private static final AtomicLong nextInstance = new AtomicLong(1);
    public static final Map<Long, Workplace> workplaces = new ConcurrentHashMap<>();

    private static Workplace at(long instance) {
        return workplaces.computeIfAbsent(instance, k -> new Workplace());
    }

    @Implementation
    protected long getInstance() {
        long instance = nextInstance.getAndIncrement();
        workplaces.put(instance, new Workplace());
        return instance;
    }

    @Implementation
    protected void initWorkplace(long instance, int width, int height, String workPath, String resourcePath, String config) {
        Workplace w = at(instance);
        w.width = width;
        w.height = height;
        w.workPath = workPath;
        w.resourcePath = resourcePath;
        w.config = config;
    }

    @Implementation
    protected void updateRender(long instance, int frame) {
        at(instance).frame = frame;
    }

    @Implementation
    protected int getRenderFram(long instance) {
        return at(instance).frame;
    }

    @Implementation
    protected void stopRender(long instance) {
        at(instance).stopped = true;
    }

    @Implementation
    protected void deleteRender(long instance) {
        workplaces.remove(instance);
    }

    @Implementation
    protected void setBackgroundColor(long instance, int color) {
        at(instance).backgroundColor = color;
    }

    @Implementation
    protected void addTransParticipateScene(long instance, String scene) {
        at(instance).scenes.add(scene);
    }

    @Implementation
    protected void removeTransitionParticipateScene(long instance, int index) {
        List<String> scenes = at(instance).scenes;
        if (index >= 0 && index < scenes.size()) scenes.remove(index);
    }

    @Implementation
    protected void replaceTransitionParticipateScene(long instance, int index, String scene) {
        List<String> scenes = at(instance).scenes;
        if (index >= 0 && index < scenes.size()) scenes.set(index, scene);
    }

    @Implementation
    protected void insertTransitionScene(long instance, int index, String scene) {
        List<String> scenes = at(instance).scenes;
        scenes.add(Math.max(0, Math.min(index, scenes.size())), scene);
    }

    @Implementation
    protected void addTransitionScene(long instance, int index, String scene) {
        at(instance).transitions.put(index, scene);
    }

    @Implementation
    protected void removeTransitionScene(long instance, int index) {
        at(instance).transitions.remove(index);
    }

    @Implementation
    protected void setFilterToAllScene(long instance, String filter) {
        at(instance).filter = filter;
    }

    @Implementation
    protected void removeFilterFromAllScene(long instance) {
        at(instance).filter = null;
    }

    @Implementation
    protected static float getEngineVersion() {
        return 3.6f;
    }

    @Implementation
    protected static void checkPakege(Context context) {
    }

    /** The project's scene files are plain JSON: read as they are, nothing is decoded. */
    @Implementation
    protected static String stringFromFile(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Implementation
    protected static void mp4ToYuv(String inputPath, String outputPath) {
        Ffmpeg.makeParent(outputPath);
        Ffmpeg.run("-i", inputPath, "-f", "rawvideo", "-pix_fmt", "yuv420p", outputPath);
    }

    /** The volume (options) was applied when the audio was cut; the video stream is copied. */
    @Implementation
    protected static void VideoAudioMuxer(String videoPath, String audioPath, String outputPath, String options) {
        Ffmpeg.makeParent(outputPath);
        Ffmpeg.run("-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-shortest", "-f", "mp4", outputPath);
    }

    @Implementation
    protected static void H264AACMuxer(String videoPath, String audioPath, String outputPath) {
        Ffmpeg.makeParent(outputPath);
        Ffmpeg.run("-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0",
                "-c", "copy", "-shortest", "-f", "mp4", outputPath);
    }

    /** cutMp3(input, output, end, start, audio filter): an empty end keeps the rest. */
    @Implementation
    protected static int cutMp3(String inputPath, String outputPath, String end, String start, String filter) {
        Ffmpeg.makeParent(outputPath);
        return Ffmpeg.run(Ffmpeg.args(Ffmpeg.range(start, end), "-i", inputPath, "-vn",
                "-af", filter == null || filter.isEmpty() ? "anull" : filter, outputPath));
    }

    /** cutMp4(input, output, video filter, start, end). */
    @Implementation
    protected static int cutMp4(String inputPath, String outputPath, String filter, String start, String end) {
        Ffmpeg.makeParent(outputPath);
        return Ffmpeg.run(Ffmpeg.args(Ffmpeg.range(start, end), "-i", inputPath,
                "-vf", filter == null || filter.isEmpty() ? "null" : filter, "-f", "mp4", outputPath));
    }

    @Implementation
    protected static int videoToMp3(String inputPath, String outputPath, String start, String end, String filter) {
        return toMp3(inputPath, outputPath, start, end, filter);
    }

    @Implementation
    protected static int m4aToMp3(String inputPath, String outputPath, String start, String end, String filter) {
        return toMp3(inputPath, outputPath, start, end, filter);
    }

    private static int toMp3(String inputPath, String outputPath, String start, String end, String filter) {
        Ffmpeg.makeParent(outputPath);
        return Ffmpeg.run(Ffmpeg.args(Ffmpeg.range(start, end), "-i", inputPath, "-vn",
                "-af", filter == null || filter.isEmpty() ? "anull" : filter,
                "-c:a", "libmp3lame", "-f", "mp3", outputPath));
    }

    @Implementation
    protected static int extractFrame(String videoPath, String outputPath, String time) {
        Ffmpeg.makeParent(outputPath);
        return Ffmpeg.run(Ffmpeg.args(Ffmpeg.range(time, null), "-i", videoPath, "-frames:v", "1", outputPath));
    }
}
