/*
 * Runs MediaPipe face landmark detection on the pixels now in the GL viewport and redraws the
 * frame as an overlay built from those landmarks. processFrame sizes a shared RGBA buffer to the
 * viewport, reads pixels back and detects only when the frame index calls for it; other frames
 * reuse the landmarks cached from the last detection. A call with type 1 must come first, since
 * only it creates the landmarker; after release, detection yields no landmarks until another
 * type-1 call.
 */
package align

import android.opengl.GLES20.*
import androidx.core.content.ContextCompat
import com.google.mediapipe.tasks.core.BaseOptions
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.google.mediapipe.tasks.vision.core.RunningMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarker
import com.google.mediapipe.framework.image.ByteBufferImageBuilder
import render.OverlayDrawer
import util.toast

object FaceMeshDetector {
    /**
     * One face, still-image mode: each detect call handles one frame on its own.
     */
    private val taskFile = BaseOptions.builder().setModelAssetPath("face_landmarker.task")
    private val baseOptions = taskFile.build()
    private val optionsBuilder = FaceLandmarker.FaceLandmarkerOptions.builder().setBaseOptions(baseOptions)
        .setNumFaces(1)
        .setRunningMode(RunningMode.IMAGE)

    private val options = optionsBuilder.build()

    /**
     * Closes the landmarker and drops the buffers; the next processFrame reallocates them because
     * they are null.
     */
    fun release() {
        pixelBuffer = null
        pixelArray = null
        landmarks = null
        released = true
        faceLandmarker?.close()
        faceLandmarker = null
    }

    private var pixelBuffer: ByteBuffer? = null
    private var pixelArray: ByteArray? = null
    private var landmarks: FloatArray? = null

    private var faceLandmarker: FaceLandmarker? = null
    private var released: Boolean = false

    var faceTransform: AlignModel = AlignModel(0f, 0f, 0f, 1f)

    //缓存上一次计算的帧index，放置重复计算；
    private var lastFrameIndex: Int = 0


    private var width: Int = 540
    private var height: Int = 960


    /**
     * Type 1 restarts detection: closes any old landmarker, zeroes the faceTransform position and
     * rotation, and builds a new landmarker.
     */
    fun processFrame(param: FaceMeshParam, type: Int): String {
        if (type == 1) {
            release()
            faceTransform?.positionX = 0f
            faceTransform?.positionY = 0f
            faceTransform?.rotateZ = 0f
            released = false
            faceLandmarker = FaceLandmarker.createFromOptions(CommonApplication.requireContext(), options)
        }

        var buf = IntBuffer.allocate(4)
        glGetIntegerv(GL_VIEWPORT, buf)
        val w = buf[2]
        val h = buf[3]
        if (w != width || h != height || pixelBuffer == null || pixelArray == null) {
            width = w
            height = h
            // Four bytes per RGBA pixel, so 540×960 gives 2,073,600 bytes in a direct buffer that
            // glReadPixels fills.
            pixelBuffer = ByteBuffer.allocateDirect(width * height * 4)
            pixelBuffer?.order(ByteOrder.nativeOrder())
            pixelArray = ByteArray(width * height * 4)
        }

        val frameIndex = param.frameIndex
        /** 当前帧和缓存帧index相同，或不需要每帧检测时，不检测
         * index==0 时都会检测一次
         * */
        val detectEveryFrame = TemplateManager.needDetectEveryFrame
        val isNewFrame = frameIndex != lastFrameIndex
        // Frame 0 always detects; other frames detect only when every-frame detection is on and
        // the index differs from the last call. With it off, frames 1, 2, 3 reuse frame 0's
        // landmarks; a null index counts as new.
        val needDetect = (detectEveryFrame && isNewFrame || param.frameIndex == 0)

        if (needDetect) {
            pixelBuffer?.rewind()
            glReadPixels(
                0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixelBuffer
            )
            pixelBuffer?.rewind()
            // 格式 1 为 RGBA
            val mpImage = ByteBufferImageBuilder(pixelBuffer, width, height, 1).build()
            val faceLandmarkerResult = faceLandmarker?.detect(mpImage)
            val faceLandMarks = faceLandmarkerResult?.faceLandmarks()
            val faceLandMark = faceLandMarks?.getOrNull(0)

            // Shown at most once while the TemplateManager flag stays set, and posted to the main
            // executor because the toast needs the main thread.
            if (faceLandMark == null && !TemplateManager.alreadyShowDetectToast) {
                // 未识别到人脸
                ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
                    showNoFaceToast()
                }
                TemplateManager.alreadyShowDetectToast = true
            }
            // Maps landmark x and y from 0..1 into -1..1, negating y, and keeps z; (0.25, 0.25)
            // becomes (-0.5, 0.5). With no face, landmarks becomes null and nothing is drawn.
            landmarks = faceLandMark?.flatMap { listOf(2 * it.x() - 1, -2 * it.y() + 1, it.z()) }?.toFloatArray()
        }


        glClearColor(0f, 0f, 0f, 0f)
        glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT)

        val drawer = OverlayDrawer()

        // The blend factors are read before drawing and passed back to glBlendFunc afterwards, so
        // the earlier RGB factors are in place after the draw.
        buf = IntBuffer.allocate(1)
        val buf3 = IntBuffer.allocate(1)
        // GL_BLEND_SRC_RGB，GL_BLEND_DST_RGB
        glGetIntegerv(GL_BLEND_SRC_RGB, buf)
        glGetIntegerv(GL_BLEND_DST_RGB, buf3)

        landmarks?.let {
            drawer.draw(param.textureId ?: 0, 1, it)
        }

        val kx0 = buf[0]
        val ky = buf3[0]
        glBlendFunc(kx0, ky)


        drawer.finish()

        lastFrameIndex = frameIndex ?: 0

        return "{}"

    }

    fun showNoFaceToast() {
        val text = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
        toast(text)
    }


}
