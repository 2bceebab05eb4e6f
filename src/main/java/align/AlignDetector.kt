package align

import java.nio.FloatBuffer
import qn.f_2

interface AlignDetector {
    fun process(width : Int, height: Int, starFeatureModel : StarFeatureModel)
    /**
     * Both input and result are nullable, so callers must handle a null landmark list.
     */
    fun detectLandmarks(array: ByteArray?): List<f_2?>?
    fun getOutput(): StarFeatureModel
    fun release()
    fun toFloatBuffer(landmarks: MutableList<out f_2?>?): FloatBuffer?
}
