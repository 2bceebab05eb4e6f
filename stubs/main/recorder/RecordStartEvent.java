// Stand-in for the clip-recorded event of the app's CameraKit fork (not served): the file the clip was written to.
package recorder;

import java.io.File;

public class RecordStartEvent extends RecordEvent {
    private final File file;

    public RecordStartEvent(File file) {
        super(VIDEO_CAPTURED);
        this.file = file;
    }

    public File getFile() { return file; }
}
