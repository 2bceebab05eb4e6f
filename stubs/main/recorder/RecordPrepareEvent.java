// Stand-in for the error event of the app's CameraKit fork (not served): what went wrong.
package recorder;

public class RecordPrepareEvent extends RecordEvent {
    private final String message;

    public RecordPrepareEvent(String message) {
        super(ERROR);
        this.message = message;
    }

    public String getMessage() { return message; }
}
