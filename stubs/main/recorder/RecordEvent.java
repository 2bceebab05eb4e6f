// Stand-in for the camera event of the app's CameraKit fork (not served): what happened, by name.
package recorder;

public class RecordEvent {
    public static final String CAMERA_OPENED = "CameraOpened";
    public static final String CAMERA_STOPPED = "CameraStopped";
    public static final String IMAGE_CAPTURED = "ImageCaptured";
    public static final String VIDEO_CAPTURED = "VideoCaptured";
    public static final String ERROR = "Error";

    private final String type;

    public RecordEvent(String type) { this.type = type; }

    public String getType() { return type; }
}
