/*
 * Declares a landmark detector: bytes in, OpenCV points out, a FloatBuffer conversion, a
 * StarFeatureModel output, and release.
 */
package align

import java.nio.FloatBuffer
import org.opencv.core.Point

interface AlignDetector {
    fun process(width : Int, height: Int, starFeatureModel : StarFeatureModel)
    fun detectLandmarks(array: ByteArray?): List<Point>?
    val output: StarFeatureModel?
    fun release()
    fun toFloatBuffer(landmarks: List<Point>?): FloatBuffer?
}
