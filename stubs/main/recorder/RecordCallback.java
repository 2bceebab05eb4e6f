// Stand-in for the event listener of the app's CameraKit fork (not served): told of each camera event.
package recorder;

public interface RecordCallback {
    void onCameraOpened(RecordEvent recordEvent);

    void onCameraClosed(RecordPrepareEvent recordEvent);

    void onPhotoCaptured(RecordFinishEvent callback);

    void onVideoStarted(RecordStartEvent recordEvent);
}
