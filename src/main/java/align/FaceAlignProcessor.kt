package align

import android.graphics.PointF
import android.opengl.GLES20.*
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.models.AlignObjectType
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import fc.d_2
import jc.e_2
import jc.j_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import oc.c_2
import oc.h_2
import util.FaceImageUtils

/**
 * All state lives in the companion, so callers share one detector pair, pixel buffer and
 * alignModel. Run on the thread holding the GL context.
 */
class FaceAlignProcessor {

    companion object {
        private val instance = FaceAlignProcessor()
        private val poseBaseBuilder = cc.c_2.a().c("pose_landmarker_lite.task")
        private val poseBaseOptions = poseBaseBuilder.b()
        private val poseOptionsBuilder = c_2.b_2.o().c(poseBaseOptions).i(d_2.IMAGE)
        private val poseOptions = poseOptionsBuilder.b()


        private val faceBaseBuilder = cc.c_2.a().c("face_landmarker.task")
        private val faceBaseOptions = faceBaseBuilder.b()
        private val faceOptionsBuilder = e_2.b_2.o().c(faceBaseOptions).g(1).j(d_2.IMAGE)
        private val faceOptions = faceOptionsBuilder.b()

        /**
         * Created only when cameraId switches to 0 and closed by release; while null, the safe
         * calls below yield no result.
         */
        private var poseLandmarker: c_2? = null
        private var  faceLandmarker: e_2? = null

        private var faceResult : j_2?= null;
        private var poseResult : h_2? = null;


        var needReset = false

        /**
         * Reused every frame; a mode switch resets position and rotation but not scale.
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
         * Toasts need the main thread, so callers post this through the main executor.
         */
        fun showNoFaceToast() {

            var string = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
            FaceImageUtils.showShortToast(string)
        }

        fun showNoFaceToastOnFaceMode() {

            var string = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
            FaceImageUtils.showShortToast(string)
        }

        /** The engine's entry points (VideoNative) act on the one shared processor. */
        fun release() = instance.release()

        fun alignFrame(objType: Int, characterId: Int, cameraId: Int): String? =
            instance.alignFrame(objType, characterId, cameraId)
    }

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
            if(!AlignObjectType.EYE.isNeedMediaPipe(objType)) {
                poseLandmarker = c_2.k(CommonApplication.requireContext(), poseOptions)
            }
            else {
                faceLandmarker = e_2.m(CommonApplication.requireContext(), faceOptions)
            }
        }
        // 获取视口大小
        val viewport: IntBuffer = IntBuffer.allocate(4)
        glGetIntegerv(GL_VIEWPORT, viewport)
        val viewWidth = viewport.get(2)
        val viewHeight = viewport.get(3)

        // 画面尺寸变化时需要修改 pixelBuffer 的大小
        if (viewWidth != FaceAlignProcessor.viewWidth || viewHeight != FaceAlignProcessor.viewHeight || FaceAlignProcessor.pixelBuffer == null || FaceAlignProcessor.pixelBytes == null) {
            FaceAlignProcessor.viewWidth = viewWidth
            FaceAlignProcessor.viewHeight = viewHeight
            // Four bytes per RGBA pixel: 540 x 960 needs 2,073,600 bytes. Direct memory so
            // glReadPixels can write into it.
            FaceAlignProcessor.pixelBuffer = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4)
            FaceAlignProcessor.pixelBuffer?.order(ByteOrder.nativeOrder())
            FaceAlignProcessor.pixelBytes = ByteArray(FaceAlignProcessor.viewWidth * FaceAlignProcessor.viewHeight * 4)
        }

        // 新的一帧且需要逐帧检测, 或模式为 0 时才进行图形检测
        if (((cameraId != lastMode) && TemplateManager.needDetectEveryFrame) || cameraId == 0) {
            val startTime = System.currentTimeMillis()
            // Rewind before the read so GL writes from position 0, and again after so the image
            // wraps the whole buffer.
            FaceAlignProcessor.pixelBuffer?.rewind()
            // GL returns rows starting from the bottom of the framebuffer.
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
            val mpImage = yb.g_2(FaceAlignProcessor.pixelBuffer, FaceAlignProcessor.viewWidth, FaceAlignProcessor.viewHeight, 1).a()
            if(!AlignObjectType.EYE.isNeedMediaPipe(objType)) {
                poseResult = FaceAlignProcessor.poseLandmarker?.m(mpImage)

                // An empty landmark list means nothing was found; the shared flag limits the toast
                // to once while it stays true.
                if(poseResult?.b() != null && poseResult?.b()?.size == 0) {
                    val noFace = true;

                    if (noFace && !TemplateManager.alreadyShowDetectToast) {
                        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
                            FaceAlignProcessor.showNoFaceToast();
                        }
                        // Set here, not inside the posted task, so frames arriving before the
                        // toast runs do not post it again.
                        TemplateManager.alreadyShowDetectToast = true
                    }
                }

                // A null result, as when the landmarker is null, leaves alignModel unchanged.
                if(poseResult != null) {
                    instance.alignPose(poseResult!!, objType, characterId);
                }
            }
            else {
                faceResult = FaceAlignProcessor.faceLandmarker?.s(mpImage)

                if(faceResult?.c() != null && faceResult?.c()?.size == 0) {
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
        val mJson = Gson().toJson(alignModel)
        return mJson;
    }

    /**
     * Object types other than WING, OVER_HEAD and WRIST leave the previous position in place.
     */
    fun alignPose(result: h_2, objType : Int, characterId : Int) {
        var point: PointF? = null
        if (objType == AlignObjectType.WING.ordinal) {
            point = FaceImageUtils.computeTorsoCenterPoint(
                FaceAlignProcessor.viewWidth,
                FaceAlignProcessor.viewHeight, result
            )
        } else if (objType == AlignObjectType.OVER_HEAD.ordinal) {
            point = FaceImageUtils.computeBodyTopPoint(
                FaceAlignProcessor.viewWidth,
                FaceAlignProcessor.viewHeight, result
            )
        } else if (objType == AlignObjectType.WRIST.ordinal) {
            point = FaceImageUtils.computeBodyCenterPoint(
               FaceAlignProcessor.viewWidth,
               FaceAlignProcessor.viewHeight, result
            )
        }
        if (point != null) {
            // Converts to a centre origin with y up: point (370, 180) in 540 x 960 gives (100,
            // 300). viewWidth / 2 is integer division.
            alignModel.positionX = (point.x - FaceAlignProcessor.viewWidth / 2)
            alignModel.positionY = (-point.y + FaceAlignProcessor.viewHeight / 2)
        }

    }

    /**
     * Each branch negates the rotation and throws if the pose carries no scale. Uses the view size
     * recorded by alignFrame.
     */
    fun alignFace(result : j_2, objType: Int, characterId: Int) {
        var point: PointF? = null
        if (objType == AlignObjectType.EYE.ordinal) {
            val anchorPose = FaceImageUtils.computeFaceAnchorPoseWithDefaults(
                viewWidth,
                viewHeight, result, characterId
            )
            point = anchorPose.first as PointF?
            alignModel.scale = (anchorPose.third as Number?)!!.toFloat()
            alignModel.rotateZ = -(anchorPose.second as Number).toFloat()
        } else if (objType == AlignObjectType.LEFT_EYE.ordinal) {
            val leftEyePose = FaceImageUtils.computeLeftEyePose(
                viewWidth,
               viewHeight, result, characterId
            )
            point = leftEyePose.first
            alignModel.scale = (leftEyePose.third as Number?)!!.toFloat()
            alignModel.rotateZ = -(leftEyePose.second as Number).toFloat()
        } else if (objType == AlignObjectType.RIGHT_EYE.ordinal) {
            val rightEyePose = FaceImageUtils.computeRightEyePose(
                viewWidth,
                viewHeight, result, characterId
            )
            point = rightEyePose.first
            alignModel.scale = (rightEyePose.third as Number?)!!.toFloat()
            alignModel.rotateZ = -(rightEyePose.second as Number).toFloat()
        } else if (objType == AlignObjectType.NOSE.ordinal) {
            val nosePose = FaceImageUtils.computeNoseTipPoseWithDefaults(
                viewWidth,
                viewHeight, result, characterId
            )
            point = nosePose.first as PointF?
            alignModel.scale = (nosePose.third as Number?)!!.toFloat()
            alignModel.rotateZ = -(nosePose.second as Number).toFloat()
        } else if (objType == AlignObjectType.FOREHEAD.ordinal) {
            val foreheadPose = FaceImageUtils.computeForeheadPoseWithDefaults(
                viewWidth, viewHeight,
                result, characterId
            )
            point = foreheadPose.first as PointF?
            alignModel.scale = (foreheadPose.third as Number?)!!.toFloat()
            alignModel.rotateZ = -(foreheadPose.second as Number).toFloat()
        }

        if (point != null) {
            alignModel.positionX = point.x - viewWidth / 2
            alignModel.positionY = -point.y + viewHeight / 2
        }

    }
}
