// Stand-in for the CameraView of the app's CameraKit fork (CameraKit is not served, and the host has no camera): a
// plain view for the camera device. Resuming opens it, a capture hands back a frame the size of the view, and a
// recording writes a clip of the recorded length into the given file (through the host's ffmpeg where there is
// one) when it stops. Results arrive on the main thread, as a camera's do.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.io.File;
import java.util.function.Consumer;
import recorder.RecordCallback;
import recorder.RecordEvent;
import recorder.RecordFinishEvent;
import recorder.RecordResultCallback;
import recorder.RecordStartEvent;

public class CameraView extends FrameLayout {
    private RecordCallback listener;
    private int facing;
    private int flash;
    private boolean opened;
    private File videoFile;
    private Consumer<RecordStartEvent> videoCallback;
    private long videoStart;

    public CameraView(Context context) { this(context, null); }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public int getFacing() { return facing; }

    public void setFacing(int facing) { this.facing = facing; }

    public int getFlash() { return flash; }

    public void setFlash(int flash) { this.flash = flash; }

    public void setRecordCallback(RecordCallback listener) { this.listener = listener; }

    /** Opens the camera. */
    public void resumeRecording() {
        if (opened) return;
        opened = true;
        post(() -> {
            if (listener != null) listener.onCameraOpened(new RecordEvent(RecordEvent.CAMERA_OPENED));
        });
    }

    /** Closes the camera; a recording under way ends first. */
    public void pauseRecording() {
        if (videoFile != null) stopRecording();
        opened = false;
    }

    /** Takes a picture: one frame the size of the view (720x1280 before layout). */
    public void setRecordResultCallback(RecordResultCallback callback) {
        int w = getWidth() > 0 ? getWidth() : 720, h = getHeight() > 0 ? getHeight() : 1280;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        RecordFinishEvent event = new RecordFinishEvent(frame);
        post(() -> {
            if (listener != null) listener.onPhotoCaptured(event);
            callback.onRecordDone(event);
        });
    }

    public void startRecording(File file, Consumer<RecordStartEvent> callback) {
        videoFile = file;
        videoCallback = callback;
        videoStart = SystemClock.uptimeMillis();
    }

    public void stopRecording() {
        File file = videoFile;
        Consumer<RecordStartEvent> callback = videoCallback;
        if (file == null) return;
        videoFile = null;
        double seconds = Math.max(0.1, (SystemClock.uptimeMillis() - videoStart) / 1000.0);
        int w = (getWidth() > 0 ? getWidth() : 720) / 2 * 2, h = (getHeight() > 0 ? getHeight() : 1280) / 2 * 2;
        try {
            new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    "color=c=gray:s=" + w + "x" + h + ":d=" + seconds, "-pix_fmt", "yuv420p", file.getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecordStartEvent event = new RecordStartEvent(file);
        post(() -> {
            if (listener != null) listener.onVideoStarted(event);
            callback.accept(event);
        });
    }
}
