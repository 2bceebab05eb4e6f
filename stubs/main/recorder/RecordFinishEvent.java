// Stand-in for the picture-taken event of the app's CameraKit fork (not served): the captured frame.
package recorder;

import android.graphics.Bitmap;

public class RecordFinishEvent extends RecordEvent {
    private final Bitmap bitmap;

    public RecordFinishEvent(Bitmap bitmap) {
        super(IMAGE_CAPTURED);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }
}
