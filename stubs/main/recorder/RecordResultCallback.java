// Stand-in for the one-shot capture callback of the app's CameraKit fork (not served).
package recorder;

public interface RecordResultCallback {
    void onRecordDone(RecordEvent event);
}
