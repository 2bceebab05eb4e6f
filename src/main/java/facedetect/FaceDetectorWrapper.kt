package facedetect

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.Closeable

/**
 * One ML Kit face detector for the caller's context; null options use the detector's defaults.
 */
class FaceDetectorWrapper(context: Context, options: FaceDetectorOptions?) : Closeable {

    private val detector: FaceDetector =
        if (options != null) FaceDetection.getClient(options) else FaceDetection.getClient()

    fun process(image: InputImage): Task<List<Face>> = detector.process(image)

    override fun close() {
        detector.close()
    }
}
