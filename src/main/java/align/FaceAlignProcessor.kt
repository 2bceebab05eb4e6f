/*
 * Finds a body or face anchor in the current GL frame and reports where an overlay should sit.
 * alignFrame reads the viewport pixels and runs a MediaPipe pose or face landmarker chosen by
 * objType. alignPose or alignFace then turns the landmarks into a center-origin position, plus
 * rotation and scale for face anchors, stored in the shared alignModel and returned as JSON.
 * Landmarkers, last results, buffers, view size and lastMode live in the companion and persist
 * across calls. Detectors are created only when cameraId becomes 0 and closed by release, and
 * every call needs a current GL context.
 */
package align

import android.graphics.PointF
import android.opengl.GLES20.*
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.models.AlignObjectType
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarker
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarkerResult
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarker
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarkerResult
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.framework.image.ByteBufferImageBuilder
import util.getChestPoint
import util.getFaceResult
import util.getForeheadResult
import util.getHeadTopPoint
import util.getLeftEyeResult
import util.getNoseTipResult
import util.getRightEyeResult
import util.getWaistPoint
import util.toast

class FaceAlignProcessor {

    companion object {
        private val instance = FaceAlignProcessor()
        /**
         * Both landmarkers run in IMAGE mode, so each detect call handles one frame on its own.
         * The face model is limited to one face.
         */
        private val poseBaseBuilder = BaseOptions.builder().setModelAssetPath("pose_landmarker_lite.task")
        private val poseBaseOptions = poseBaseBuilder.build()
        private val poseOptionsBuilder = PoseLandmarker.PoseLandmarkerOptions.builder().setBaseOptions(poseBaseOptions).setRunningMode(RunningMode.IMAGE)
        private val poseOptions = poseOptionsBuilder.build()


        private val faceBaseBuilder = BaseOptions.builder().setModelAssetPath("face_landmarker.task")
        private val faceBaseOptions = faceBaseBuilder.build()
        private val faceOptionsBuilder = FaceLandmarker.FaceLandmarkerOptions.builder().setBaseOptions(faceBaseOptions).setNumFaces(1).setRunningMode(RunningMode.IMAGE)
        private val faceOptions = faceOptionsBuilder.build()

        /**
         * Created in alignFrame on a switch to mode 0, right after release closes both, so after a
         * switch only one of the two is non-null.
         */
        private var poseLandmarker: PoseLandmarker? = null
        private var  faceLandmarker: FaceLandmarker? = null

        /**
         * Last detection results, reused on calls where alignFrame skips detection. Detecting with
         * a null landmarker stores null here.
         */
        private var faceResult : FaceLandmarkerResult?= null;
        private var poseResult : PoseLandmarkerResult? = null;


        /**
         * Set true by release and back to false once alignFrame recreates a detector.
         */
        var needReset = false

        /**
         * Shared output: position in pixels from the view center with y up, plus rotateZ and scale
         * from face anchors. A mode switch resets only position and rotation, so scale carries
         * over.
         */
        var alignModel = AlignModel(0f, 0f, 0f, 1f)

        // 画布的宽高
        var viewWidth = 540
        var viewHeight = 960

        // 上一帧的模式
        var lastMode = -1
        // ByteBuffer, 用于装载从 GPU 里面读出来的图像数据
        var pixelBuffer: ByteBuffer? = null
        var pixelBytes: ByteArray? = null

        /**
         * Reads a string resource and shows a toast. alignFrame posts this to the main executor
         * instead of calling it from the GL thread.
         */
        fun showNoFaceToast() {

            var string = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
            toast(string)
        }

        fun showNoFaceToastOnFaceMode() {

            var string = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
            toast(string)
        }

        /** The engine's entry points (VideoNative) act on the one shared processor. */
        fun release() = instance.release()

        fun alignFrame(objType: Int, characterId: Int, cameraId: Int): String? =
            instance.alignFrame(objType, characterId, cameraId)
    }

    /**
     * Drops the pixel buffers so the next alignFrame reallocates them, and closes both
     * landmarkers. alignModel and the cached results are kept.
     */
    fun release() {
        pixelBuffer = null
        pixelBytes = null
        needReset = true
        if (FaceAlignProcessor.poseLandmarker != null) {
            FaceAlignProcessor.poseLandmarker?.close()
            poseLandmarker = null;
        }
        if (FaceAlignProcessor.faceLandmarker != null) {
            FaceAlignProcessor.faceLandmarker?.close()
            faceLandmarker = null;
        }
    }

    fun alignFrame(objType : Int, characterId : Int, cameraId : Int) : String? {

        // 模式切换到 0 时重新创建检测器
        if (cameraId == 0 && lastMode != cameraId) {
            release()
            alignModel.positionX = 0f
            alignModel.positionY = 0f
            alignModel.rotateZ = 0f
            needReset = false
            // When isNeedMediaPipe(objType) is true the face landmarker is created, otherwise the
            // pose landmarker.
            if(!AlignObjectType.EYE.isNeedMediaPipe(objType)) {
                poseLandmarker = PoseLandmarker.createFromOptions(CommonApplication.requireContext(), poseOptions)
            }
            else {
                faceLandmarker = FaceLandmarker.createFromOptions(CommonApplication.requireContext(), faceOptions)
            }
        }
        // 获取视口大小
        val viewport: IntBuffer = IntBuffer.allocate(4)
        glGetIntegerv(GL_VIEWPORT, viewport)
        // These locals shadow the companion fields, which is why the companion name is written out
        // below.
        val viewWidth = viewport.get(2)
        val viewHeight = viewport.get(3)

        // 画面尺寸变化时需要修改 pixelBuffer 的大小
        if (viewWidth != FaceAlignProcessor.viewWidth || viewHeight != FaceAlignProcessor.viewHeight || FaceAlignProcessor.pixelBuffer == null || FaceAlignProcessor.pixelBytes == null) {
            FaceAlignProcessor.viewWidth = viewWidth
            FaceAlignProcessor.viewHeight = viewHeight
            FaceAlignProcessor.pixelBuffer = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4)
            FaceAlignProcessor.pixelBuffer?.order(ByteOrder.nativeOrder())
            FaceAlignProcessor.pixelBytes = ByteArray(FaceAlignProcessor.viewWidth * FaceAlignProcessor.viewHeight * 4)
        }

        // 新的一帧且需要逐帧检测, 或模式为 0 时才进行图形检测
        if (((cameraId != lastMode) && TemplateManager.needDetectEveryFrame) || cameraId == 0) {
            val startTime = System.currentTimeMillis()
            FaceAlignProcessor.pixelBuffer?.rewind()
            glReadPixels(
                0,
                0,
                FaceAlignProcessor.viewWidth,
                FaceAlignProcessor.viewHeight,
                GL_RGBA,
                GL_UNSIGNED_BYTE,
                FaceAlignProcessor.pixelBuffer
            )

            FaceAlignProcessor.pixelBuffer?.rewind()
            val mpImage = ByteBufferImageBuilder(FaceAlignProcessor.pixelBuffer, FaceAlignProcessor.viewWidth, FaceAlignProcessor.viewHeight, 1).build()
            if(!AlignObjectType.EYE.isNeedMediaPipe(objType)) {
                poseResult = FaceAlignProcessor.poseLandmarker?.detect(mpImage)

                // An empty landmark list means nothing was found. The shared
                // alreadyShowDetectToast flag suppresses further toasts while it stays set.
                if(poseResult?.landmarks() != null && poseResult?.landmarks()?.size == 0) {
                    val noFace = true;

                    if (noFace && !TemplateManager.alreadyShowDetectToast) {
                        // Toasts need the main thread, so the call is posted to the main executor.
                        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
                            FaceAlignProcessor.showNoFaceToast();
                        }
                        TemplateManager.alreadyShowDetectToast = true
                    }
                }

                // A null result, meaning no landmarker, skips alignment and leaves alignModel
                // unchanged. An empty result is still passed on.
                if(poseResult != null) {
                    instance.alignPose(poseResult!!, objType, characterId);
                }
            }
            else {
                faceResult = FaceAlignProcessor.faceLandmarker?.detect(mpImage)

                if(faceResult?.faceLandmarks() != null && faceResult?.faceLandmarks()?.size == 0) {
                    val noFace = true;

                    if (noFace && !TemplateManager.alreadyShowDetectToast) {
                        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
                            FaceAlignProcessor.showNoFaceToastOnFaceMode();
                        }
                        TemplateManager.alreadyShowDetectToast = true
                    }
                }

                if(faceResult != null) {
                    instance.alignFace(faceResult!!, objType, characterId);
                }
            }
        } else {

            // Reapplies the cached result, so a new objType or characterId still updates
            // alignModel without a new detection.
            if(!AlignObjectType.EYE.isNeedMediaPipe(objType)) {
                if(poseResult != null) {
                    instance.alignPose(poseResult!!, objType, characterId);
                }
            }
            else {

                if(faceResult != null) {
                    instance.alignFace(faceResult!!, objType, characterId);
                }
            }
        }

        // 清除画布
        glClearColor(0f, 0f, 0f, 0f)
        glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT)

        // 记录将要变化的模式
        lastMode = cameraId
        // Gson writes the four AlignModel fields, e.g.
        // {"positionX":30.0,"positionY":280.0,"rotateZ":0.0,"scale":1.0}.
        val mJson = Gson().toJson(alignModel)
        return mJson;
    }

    fun alignPose(result: PoseLandmarkerResult, objType : Int, characterId : Int) {
        var point: PointF? = null
        // Only WING, OVER_HEAD and WRIST pick a point, using the chest, head-top and waist
        // helpers. Other types, or a null point, leave alignModel as is, and rotation and scale
        // are never set here.
        if (objType == AlignObjectType.WING.ordinal) {
            point = getChestPoint(
                FaceAlignProcessor.viewWidth,
                FaceAlignProcessor.viewHeight, result
            )
        } else if (objType == AlignObjectType.OVER_HEAD.ordinal) {
            point = getHeadTopPoint(
                FaceAlignProcessor.viewWidth,
                FaceAlignProcessor.viewHeight, result
            )
        } else if (objType == AlignObjectType.WRIST.ordinal) {
            point = getWaistPoint(
               FaceAlignProcessor.viewWidth,
               FaceAlignProcessor.viewHeight, result
            )
        }
        if (point != null) {
            // Converts top-left pixel coordinates to a center origin with y up, using integer
            // halves. For a 540x960 view and point (300, 200), X is 300-270=30 and Y is
            // -200+480=280.
            alignModel.positionX = (point.x - FaceAlignProcessor.viewWidth / 2)
            alignModel.positionY = (-point.y + FaceAlignProcessor.viewHeight / 2)
        }

    }

    /**
     * Each branch negates the rotation; the left and right eye branches throw if their pose carries
     * no rotation. Uses the view size recorded by alignFrame.
     */
    fun alignFace(result : FaceLandmarkerResult, objType: Int, characterId: Int) {
        var point: PointF? = null
        // Each helper's result carries the point in first, the rotation in second and the scale in
        // third, and characterId is passed straight through.
        if (objType == AlignObjectType.EYE.ordinal) {
            val anchorPose = getFaceResult(
                viewWidth,
                viewHeight, result, characterId
            )
            point = anchorPose.first
            alignModel.scale = anchorPose.third
            alignModel.rotateZ = -anchorPose.second
        } else if (objType == AlignObjectType.LEFT_EYE.ordinal) {
            val leftEyePose = getLeftEyeResult(
                viewWidth,
               viewHeight, result, characterId
            )
            point = leftEyePose.first
            alignModel.scale = leftEyePose.third
            alignModel.rotateZ = -(leftEyePose.second as Number).toFloat()
        } else if (objType == AlignObjectType.RIGHT_EYE.ordinal) {
            val rightEyePose = getRightEyeResult(
                viewWidth,
                viewHeight, result, characterId
            )
            point = rightEyePose.first
            alignModel.scale = rightEyePose.third
            alignModel.rotateZ = -(rightEyePose.second as Number).toFloat()
        } else if (objType == AlignObjectType.NOSE.ordinal) {
            val nosePose = getNoseTipResult(
                viewWidth,
                viewHeight, result, characterId
            )
            point = nosePose.first
            alignModel.scale = nosePose.third
            alignModel.rotateZ = -nosePose.second
        } else if (objType == AlignObjectType.FOREHEAD.ordinal) {
            val foreheadPose = getForeheadResult(
                viewWidth, viewHeight,
                result, characterId
            )
            point = foreheadPose.first
            alignModel.scale = foreheadPose.third
            alignModel.rotateZ = -foreheadPose.second
        }

        // Same center-origin, y-up conversion as alignPose. A type matching no branch leaves
        // alignModel unchanged.
        if (point != null) {
            alignModel.positionX = point.x - viewWidth / 2
            alignModel.positionY = -point.y + viewHeight / 2
        }

    }
}
