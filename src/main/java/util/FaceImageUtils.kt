/*
 * Builds face- and body-aware image helpers on top of ML Kit, MediaPipe, GPUImage and OpenCV, plus
 * dialogs, gallery export and rect math used elsewhere in the app. ML Kit face contours become a
 * translucent mask that getBlurFaceBitmap layers between two Gaussian blurs. MediaPipe landmark
 * results turn into (anchor point, angle in degrees, scale) triples, and segmentation results turn
 * into per-class mask bitmaps. Call segmentImage or detectFaceLandmark first and pass their
 * results into the converters. The detection helpers share TemplateManager.alreadyShowDetectToast,
 * so the missing-face toast appears at most once until something resets that flag. The dialogs
 * share one 500 ms click debounce pattern and write AppPreferences flags.
 */
package util

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelStore
import androidx.palette.graphics.Palette
import app.anime.AnimeTaskManager
import app.anime.TaskState
import app.binding.CommonOneButtonDialogBinding
import app.binding.CommonOneButtonDialogBinding as CommonTitleDialogBinding
import app.binding.CommonTwoButtonDialogBinding
import app.binding.RateUsDialogBinding
import app.binding.TermsDialogBinding
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.framework.image.ByteBufferExtractor
import com.google.mediapipe.framework.image.ByteBufferImageBuilder
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarker
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarkerResult
import com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenter
import com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenterResult
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarker
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarkerResult
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.webview.Webviewctivity
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvodex.ninjiaslideshow.viart.cn.R
import facedetect.FaceDetectorWrapper
import app.home.HomeViewModel
import app.media.CountryHelper
import io.reactivex.disposables.Disposable
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStream
import java.nio.ByteBuffer
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import mask.MaskConverter
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import app.bootstrap.SdkInitializer
import app.prefs.AppPreferences
import app.prefs.alreadyAgreeTerms
import app.prefs.needShowRateUs

/**
 * Runs ML Kit face detection on bitmap and paints a translucent white map of the first face onto a
 * transparent canvas of the same size. It fills the outline, brows, lips and nose with low alpha
 * and then dims the eyes. The callback gets null when no face is found, the untouched input bitmap
 * when detection fails, and a new ARGB_8888 bitmap otherwise. It is invoked from the Task
 * listeners, not synchronously.
 */
fun getBlurStorkMask(bitmap: Bitmap, completeInvoker: (Bitmap?) -> Unit) {

    val options = FaceDetectorOptions.Builder()
        .setPerformanceMode(2)
        .setLandmarkMode(1)
        .setContourMode(2)
        .build()

    //第一步：准备需要检测的图片
    val image = InputImage.fromBitmap(bitmap, 0)
    // The detector is created for each call and is closed inside the listeners once the callback
    // has been invoked.
    val detector = FaceDetection.getClient(options)

    // One Paint is reused for every region. Only its colour changes between regions until the eye
    // step sets an xfermode, which then stays on the paint.
    val paint = Paint()
    paint.isAntiAlias = true
    paint.isDither = true

    detector.process(image)
        .addOnSuccessListener { result ->
            if (result.size == 0) {
                completeInvoker.invoke(null)
                return@addOnSuccessListener
            }
            val findint = result.getOrNull(0)
            if (findint != null) {
                // The mask starts fully transparent, so pixels outside every contour keep alpha 0
                // in the result.
                val maskBG = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val mapCanvas = Canvas(maskBG)
                mapCanvas.drawARGB(0, 0x00, 0x00, 0x00)

                // Each path moves to the first contour point and then draws a line to every point,
                // including that first one. A null or empty contour leaves the path empty, and
                // nothing is painted for that region.
                val faceContour = findint.getContour(1)?.points
                val facePath = Path()
                if (faceContour != null) {
                    faceContour.getOrNull(0)?.let { facePath.moveTo(it.x, it.y) }
                }
                if (faceContour != null) {
                    for (pointF in faceContour) {
                        facePath.lineTo(pointF.x, pointF.y)
                    }
                }
                facePath.close()
                // 255 * 0.15 truncates to alpha 38. Later regions drawn over the face outline
                // blend on top of this value rather than replacing it.
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (255 * 0.15).toInt())
                mapCanvas.drawPath(facePath, paint)

                val leftBrowTop = findint.getContour(2)?.points
                val leftBrowBottom = findint.getContour(3)?.points
                // The top edge runs in contour order and the bottom edge is appended reversed, so
                // the points walk once around the brow and close into a ring rather than a zigzag.
                val leftBrow = ArrayList<PointF>()
                leftBrow.addAll(leftBrowTop ?: ArrayList())
                val leftBrowBottomReversed = leftBrowBottom?.asReversed()
                leftBrow.addAll(leftBrowBottomReversed ?: ArrayList())
                val leftBrowPath = Path()
                val leftBrowStart = leftBrow.getOrNull(0)
                if (leftBrowStart != null) {
                    leftBrowPath.moveTo(leftBrowStart.x, leftBrowStart.y)
                }
                for (pointF in leftBrow) {
                    leftBrowPath.lineTo(pointF.x, pointF.y)
                }
                leftBrowPath.close()
                // 255 * 0.12 truncates to 30. Drawn with the default source-over mode on top of
                // the face's 38, the covered pixels end near 30 + 38 * (1 - 30/255), which is
                // about 63.
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (255 * 0.12).toInt())
                mapCanvas.drawPath(leftBrowPath, paint)

                val rightBrowTop = findint.getContour(4)?.points
                val rightBrowBottom = findint.getContour(5)?.points
                val rightBrow = ArrayList<PointF>()
                rightBrow.addAll(rightBrowTop ?: ArrayList())
                val rightBrowBottomReversed = rightBrowBottom?.asReversed()
                rightBrow.addAll(rightBrowBottomReversed ?: ArrayList())
                val rightBrowPath = Path()
                val rightBrowStart = rightBrow.getOrNull(0)
                if (rightBrowStart != null) {
                    rightBrowPath.moveTo(rightBrowStart.x, rightBrowStart.y)
                }
                for (pointF in rightBrow) {
                    rightBrowPath.lineTo(pointF.x, pointF.y)
                }
                rightBrowPath.close()
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (255 * 0.12).toInt())
                mapCanvas.drawPath(rightBrowPath, paint)

                val upperLipTop = findint.getContour(8)?.points
                val upperLipBottom = findint.getContour(9)?.points
                val upperLip = ArrayList<PointF>()
                // Unlike the brows, the two lip edges are concatenated in their own order without
                // reversing either list.
                upperLip.addAll(upperLipBottom ?: ArrayList())
                upperLip.addAll(upperLipTop ?: ArrayList())
                val upperLipPath = Path()
                val upperLipStart = upperLip.getOrNull(0)
                if (upperLipStart != null) {
                    upperLipPath.moveTo(upperLipStart.x, upperLipStart.y)
                }
                for (pointF in upperLip) {
                    upperLipPath.lineTo(pointF.x, pointF.y)
                }
                upperLipPath.close()
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (255 * 0.12).toInt())
                mapCanvas.drawPath(upperLipPath, paint)

                val lowerLipBottom = findint.getContour(11)?.points
                val lowerLipTop = findint.getContour(10)?.points
                val lowerLip = ArrayList<PointF>()
                lowerLip.addAll(lowerLipBottom ?: ArrayList())
                lowerLip.addAll(lowerLipTop ?: ArrayList())
                val lowerLipPath = Path()
                val lowerLipStart = lowerLip.getOrNull(0)
                if (lowerLipStart != null) {
                    lowerLipPath.moveTo(lowerLipStart.x, lowerLipStart.y)
                }
                for (pointF in lowerLip) {
                    lowerLipPath.lineTo(pointF.x, pointF.y)
                }
                lowerLipPath.close()
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (255 * 0.12).toInt())
                mapCanvas.drawPath(lowerLipPath, paint)

                val noseBottom = findint.getContour(13)?.points
                val noseBridge = findint.getContour(12)?.points
                // The polygon is the nose-bottom points followed by the first nose-bridge point,
                // so the nose region spans from the bridge start to the bottom curve.
                val lowNoseBottomArr = ArrayList<PointF>()
                lowNoseBottomArr.addAll(noseBottom ?: ArrayList())
                if (noseBridge != null) {
                    noseBridge.getOrNull(0)?.let { lowNoseBottomArr.add(it) }
                }
                val noseLowPath = Path()
                val noseLowpoints = lowNoseBottomArr.getOrNull(0)
                if (noseLowpoints != null) {
                    noseLowPath.moveTo(noseLowpoints.x, noseLowpoints.y)
                }
                for (pointF in lowNoseBottomArr) {
                    noseLowPath.lineTo(pointF.x, pointF.y)
                }
                noseLowPath.close()
                // The nose uses a fixed alpha of 46, slightly stronger than the 30 used for the
                // brows and lips.
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, 46)
                mapCanvas.drawPath(noseLowPath, paint)

                val leftEye = findint.getContour(6)?.points
                val leftPath = Path()
                if (leftEye != null) {
                    leftEye.getOrNull(0)?.let { leftPath.moveTo(it.x, it.y) }
                }
                if (leftEye != null) {
                    for (pointF in leftEye) {
                        leftPath.lineTo(pointF.x, pointF.y)
                    }
                }
                leftPath.close()
                // DST_IN keeps what is already on the canvas and scales its alpha by the source
                // alpha, 77/255 (about 0.30), but only inside the eye path. For example, a pixel
                // at 63 drops to about 19. The eyes must stay the last regions drawn, because this
                // xfermode remains on the paint.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, 77)
                mapCanvas.drawPath(leftPath, paint)

                val rightEye = findint.getContour(7)?.points
                val rightPath = Path()
                if (rightEye != null) {
                    rightEye.getOrNull(0)?.let { rightPath.moveTo(it.x, it.y) }
                }
                if (rightEye != null) {
                    for (pointF in rightEye) {
                        rightPath.lineTo(pointF.x, pointF.y)
                    }
                }
                rightPath.close()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                paint.color = ColorUtils.setAlphaComponent(Color.WHITE, 77)
                mapCanvas.drawPath(rightPath, paint)

                // The finished mask is copied onto a second fresh bitmap, so the caller receives a
                // bitmap separate from the canvas used for drawing.
                val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(resultBitmap)
                canvas.drawBitmap(maskBG, 0f, 0f, Paint())
                completeInvoker.invoke(resultBitmap)
                detector.close()
            }

        }
        .addOnFailureListener { e ->
            completeInvoker.invoke(bitmap)
            // On failure the callback has just received the original input bitmap, not null.
            // getBlurFaceBitmap then draws the whole source image where the mask would go.
            detector.close()
        }
}

/**
 * Produces a softened face image in three steps. First it blurs bitmap at size 10 over a solid
 * fill. Then it overlays the contour mask computed from originBitmap. Finally it blurs the
 * composite again at size 24. The final bitmap reaches result asynchronously. Both inputs are
 * drawn at (0,0) unscaled, so they should share the same dimensions for the mask to line up.
 */
fun getBlurFaceBitmap(originBitmap: Bitmap, bitmap: Bitmap, result: (Bitmap) -> Unit) {
    val blurResultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val blurCanvas = Canvas(blurResultBitmap)
    val blurFilter = GPUImageGaussianBlurFilter()
    blurFilter.setBlurSize(10f)
    // GPUImage delivers the filtered bitmap through a callback, so the remaining steps are nested
    // inside it.
    GPUImage.getBitmapForMultipleFilters(bitmap, listOf(blurFilter)) { blurredBitmap ->
        blurCanvas.drawColor(Color.parseColor("#505050"))
        // The solid fill under the blurred bitmap shows through wherever the blurred bitmap is
        // transparent.
        blurCanvas.drawBitmap(blurredBitmap, 0f, 0f, Paint())
        // When no face is found, the mask is null and the composite is just the blurred image over
        // the fill. On detection failure, the mask is the original image itself.
        getBlurStorkMask(originBitmap) { maskBitmap ->
            maskBitmap?.let {
                blurCanvas.drawBitmap(it, 0f, 0f, Paint())
            }
            // The same filter instance is reconfigured to size 24. The first pass has already
            // delivered its output, so only this second pass uses the larger blur.
            GPUImage.getBitmapForMultipleFilters(blurResultBitmap, listOf(blurFilter.apply {
                this.setBlurSize(24f)
            })) {
                result(it)
            }
        }
    }
}

/**
 * Maps a transition to a label. The effect type is checked before the AI type, and null or any
 * other model gives "template".
 */
fun stringTransitionType(currentTransition: TransitionTemplateModel?): String {
    return if (currentTransition != null && currentTransition.isEffectType()) "effect"
    else {
        if (currentTransition != null && currentTransition.isAIType()) {
            return "AI"
        }
        return "template"
    }
}


/**
 * An Activity counts as usable only while it is neither destroyed nor finishing. Any other
 * non-null context counts as usable, and null never does.
 */
fun hasContext(context: Context?): Boolean {
    return if (context is Activity) {
        !context.isDestroyed && !context.isFinishing
    } else {
        context != null
    }
}

/**
 * Runs block synchronously only when hasContext accepts the context; otherwise it drops block
 * silently.
 */
fun runIfContextAlive(context: Context, block: () -> Unit) {
    if (hasContext(context)) {
        block()
    }
}

fun Context.runIfAlive(block: () -> Unit) = runIfContextAlive(this, block)

/**
 * Trims each side down to a multiple of 64 by cropping equally from both ends. For example,
 * 1000x700 gives offsets 20 and 30 and a 960x640 result. Each side must be at least 64 px, because
 * a smaller side would produce a zero-sized crop, which Bitmap.createBitmap rejects.
 */
fun cropToMultipleOf64(bitmap: Bitmap): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val needW = width % 64
    val needH = height % 64
    return Bitmap.createBitmap(bitmap, needW / 2, needH / 2, width - needW, height - needH)
}

/**
 * Downscales so the shorter side becomes size while keeping the aspect ratio. For example,
 * 2000x1500 with size 1024 gives a ratio of about 0.683 and a 1365x1024 result. A bitmap whose
 * shorter side is already below size is returned as the same instance.
 */
fun scaleBitmap(size: Int, bitmap: Bitmap): Bitmap {
    val minSide = min(bitmap.width, bitmap.height)
    return if (minSide >= size) {
        val ratio = size.toFloat() / minSide
        val dstWidth = (bitmap.width * ratio).toInt()
        val dstHeight = (bitmap.height * ratio).toInt()
        Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true)
    } else {
        bitmap
    }
}


/**
 * Resolves a colour without a theme, which needs the two-argument getColor available from API 23.
 */
fun Resources.getColor2(value: Int): Int {
    return getColor(value, null)
}

/**
 * Shows a short toast centred on screen using the application context. It must be called on a
 * thread with a Looper, which is why the detection helpers below post their toasts to the main
 * executor.
 */
fun toast(msg: String) {
    val toast = Toast.makeText(CommonApplication.requireContext(), msg, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}


/**
 * Same as toast but with the long duration.
 */
fun toastLong(msg: String) {
    val toast = Toast.makeText(CommonApplication.requireContext(), msg, Toast.LENGTH_LONG)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * A single ViewModelStore, created on first access by a synchronized lazy.
 */
val viewModelStore = lazy {
    ViewModelStore()
}

/**
 * The delegate ignores its receiver, so every Application instance sees the same store held by
 * viewModelStore.
 */
val Application.viewModel: ViewModelStore by viewModelStore

/**
 * Binarizes bitmap and then grows or shrinks its shapes with OpenCV morphology, writing the result
 * back into the same bitmap in place. The bitmap must therefore be mutable and in a config
 * matToBitmap accepts. The iteration count scales with image size, so the visible effect stays
 * similar across resolutions.
 */
fun cmd(
    command: String,
    bitmap: Bitmap,
    type: Int
) {

    // The erode branch below runs only when command equals "erode"; any other command string
    // dilates.
    val shouldDilate = "erode".equals(command)
    val src = Mat()
    val erode = Mat()
    val kernel = Mat()

    val shortSizeV2: Int = min(bitmap.width, bitmap.height)

    val weight: Float = shortSizeV2 / 1800f

    // The type is scaled by shortSide/1800 and truncated. For example, a 1080x1920 bitmap with
    // type 10 gives a weight of 0.6 and 6 iterations, and a short side under 1800/type gives 0.
    val interations = (type * weight).toInt()

    // bitmapToMat yields a four-channel RGBA Mat, so the blur and threshold below act on every
    // channel, including alpha.
    org.opencv.android.Utils.bitmapToMat(bitmap, src)

    Imgproc.GaussianBlur(
        src,
        src,
        org.opencv.core.Size(3.0, 3.0),
        1.0,
        1.0
    )
    // After a light 3x3 blur softens jagged edges, each channel becomes either 0 or 255 around the
    // cut at 127.
    Imgproc.threshold(
        src,
        src,
        127.0,
        255.0,
        0
    )

    // A 3x3 structuring element anchored at its centre (-1,-1). Each iteration moves edges by
    // about one pixel.
    val element = Imgproc.getStructuringElement(
        2,
        org.opencv.core.Size(3.0, 3.0),
        org.opencv.core.Point(
            -1.0,
            -1.0
        )
    )
    if (shouldDilate) {
        Imgproc.erode(
            src, erode, element,
            org.opencv.core.Point(-1.0, -1.0), interations
        )
    } else {
        Imgproc.dilate(src, erode, element, org.opencv.core.Point(-1.0, -1.0), interations)
    }

    // The Mat must match the bitmap size for matToBitmap. Because the source Mat came from this
    // bitmap, it does.
    org.opencv.android.Utils.matToBitmap(erode, bitmap)

    // The Mats hold native memory, so they are released explicitly once the pixels are copied
    // back.
    element.release()
    kernel.release()
    src.release()
    erode.release()
}

/**
 * Turns the first detected face into a placement triple: the pixel position of landmark 168, an
 * angle in degrees, and a scale. The scale compares the face's span at a baseFaceWidth reference
 * width against requiredwidth. Landmarks are normalized 0..1 and are multiplied by
 * mainWidth/mainHeight where pixels are needed.
 */
fun getFaceResult(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int,
    shouldScaleZCoordinate: Boolean = true,
    baseFaceWidth: Int = 720
): Triple<PointF, Float, Float> {
    // With no face the result is the image centre, angle 0 and scale 1, so callers can place an
    // overlay without branching.
    val faceLandmarks = pose.faceLandmarks().getOrNull(0) ?: return Triple(
        PointF(
            mainWidth / 2.0f,
            mainHeight / 2f
        ), 0f, 1f
    )

    // These four points stay in normalized coordinates. Only the anchor below is converted to
    // pixels.
    val noseBridgeTop = PointF(
        faceLandmarks[243].x(),
        faceLandmarks[243].y()
    )
    val lastHair = PointF(
        faceLandmarks[130].x(),
        faceLandmarks[130].y()
    )
    val newHair = PointF(
        faceLandmarks[463].x(),
        faceLandmarks[463].y()
    )
    val firstHair = PointF(
        faceLandmarks[359].x(),
        faceLandmarks[359].y()
    )
    val noseLeft = PointF(
        faceLandmarks[168].x() * mainWidth,
        (faceLandmarks[168].y() * mainHeight)
    )

    // The angle from landmark 243 to 463 is measured on the normalized coordinates, without the
    // width/height scaling applied to the anchor. Passing shouldScaleZCoordinate = false forces it
    // to 0.
    val lineDegree: Float = if (shouldScaleZCoordinate) {
        getAngle(
            noseBridgeTop.x,
            noseBridgeTop.y,
            newHair.x,
            newHair.y
        )
    } else {
        0f
    }

    // mainWidth cancels out, leaving |x130 - x359| * baseFaceWidth. For example, 0.35 and 0.65
    // give 0.3 * 720 = 216, and with requiredwidth 180 the scale is 1.2. A requiredwidth of 0
    // yields scale 1.
    val diffDistance =
        abs(lastHair.x * mainWidth - firstHair.x * mainWidth) * baseFaceWidth / mainWidth
    val realScale = if (requiredwidth != 0) diffDistance / requiredwidth else 1f

    return Triple(noseLeft, lineDegree, realScale)
}

/**
 * Identical to getFaceResult except that the anchor is landmark 10 instead of 168.
 */
fun getForeheadResult(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int,
    shouldScaleZCoordinate: Boolean = true,
    baseFaceWidth: Int = 720
): Triple<PointF, Float, Float> {
    val faceLandmarks = pose.faceLandmarks().getOrNull(0) ?: return Triple(
        PointF(
            mainWidth / 2.0f,
            mainHeight / 2f
        ), 0f, 1f
    )

    val noseBridgeTop = PointF(
        faceLandmarks[243].x(),
        faceLandmarks[243].y()
    )
    val lastHair = PointF(
        faceLandmarks[130].x(),
        faceLandmarks[130].y()
    )
    val newHair = PointF(
        faceLandmarks[463].x(),
        faceLandmarks[463].y()
    )
    val firstHair = PointF(
        faceLandmarks[359].x(),
        faceLandmarks[359].y()
    )
    val noseLeft = PointF(
        faceLandmarks[10].x() * mainWidth,
        (faceLandmarks[10].y() * mainHeight)
    )

    val lineDegree: Float = if (shouldScaleZCoordinate) {
        getAngle(
            noseBridgeTop.x,
            noseBridgeTop.y,
            newHair.x,
            newHair.y
        )
    } else {
        0f
    }

    val diffDistance =
        abs(lastHair.x * mainWidth - firstHair.x * mainWidth) * baseFaceWidth / mainWidth
    val realScale = if (requiredwidth != 0) diffDistance / requiredwidth else 1f

    return Triple(noseLeft, lineDegree, realScale)
}

/**
 * Angle and scale as getFaceResult; the anchor is the chin (landmark 152).
 */
fun getChinTransform(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int
): Triple<PointF, Float, Float> {
    // Reuses getFaceResult with its defaults for the angle and scale. With no face, its centred
    // fallback triple is returned unchanged.
    val face = getFaceResult(mainWidth, mainHeight, pose, requiredwidth)
    val chin = pose.faceLandmarks().getOrNull(0)?.get(152) ?: return face
    return Triple(PointF(chin.x() * mainWidth, chin.y() * mainHeight), face.second, face.third)
}

/**
 * Angle as getFaceResult; the anchor is the middle of the face from forehead (10) to chin (152),
 * and the scale compares the full cheek-to-cheek width (234 to 454) at a base of 720 with
 * requiredwidth.
 */
fun getFaceFullTransform(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int
): Triple<PointF, Float, Float> {
    // The angle comes from getFaceResult with its defaults. The fallback on a missing face is also
    // that function's centred triple.
    val face = getFaceResult(mainWidth, mainHeight, pose, requiredwidth)
    val landmarks = pose.faceLandmarks().getOrNull(0) ?: return face
    val center = PointF(
        (landmarks[10].x() + landmarks[152].x()) / 2 * mainWidth,
        (landmarks[10].y() + landmarks[152].y()) / 2 * mainHeight
    )
    // Uses the same normalized width times 720 form as the other helpers. For example, x454 = 0.8
    // and x234 = 0.2 give 432, which with requiredwidth 216 yields scale 2.0.
    val faceWidth = abs(landmarks[454].x() - landmarks[234].x()) * 720
    return Triple(center, face.second, if (requiredwidth != 0) faceWidth / requiredwidth else 1f)
}

/**
 * Returns the largest rect of aspectRatio centred inside this rect's size. The coordinates are
 * relative to (0,0), not to this.left/top. For example, 1920x1080 with 1:1 gives left 420, right
 * 1500, top 0, bottom 1080.
 */
fun Rect.getfit_center(
    aspectRatio: Size
): Rect {
    val result = Rect()
    val ratioSource: Float = this.width().toFloat() / this.height()
    val ratioTarget: Float = aspectRatio.width.toFloat() / aspectRatio.height
    if (ratioSource > ratioTarget) {
        result.top = 0
        result.left = ((this.width() - (this.height() * ratioTarget)) / 2).toInt()
        result.right = ((this.height() * ratioTarget) + result.left).toInt()
        result.bottom = this.height()
    } else {
        result.top = ((this.height() - (this.width() / ratioTarget)) / 2).toInt()
        result.left = 0
        result.right = this.width()
        result.bottom = ((this.width() / ratioTarget) + result.top).toInt()
    }
    return result
}


/**
 * Same computation as getfit_center, and the result is likewise relative to (0,0).
 */
fun Rect.fit_center(
    aspectRatio: Size
): Rect {
    val result = Rect()
    val ratioSource: Float = this.width().toFloat() / this.height()
    val ratioTarget: Float = aspectRatio.width.toFloat() / aspectRatio.height
    if (ratioSource > ratioTarget) {
        result.top = 0
        result.left = ((this.width() - (this.height() * ratioTarget)) / 2).toInt()
        result.right = ((this.height() * ratioTarget) + result.left).toInt()
        result.bottom = this.height()
    } else {
        result.top = ((this.height() - (this.width() / ratioTarget)) / 2).toInt()
        result.left = 0
        result.right = this.width()
        result.bottom = ((this.width() / ratioTarget) + result.top).toInt()
    }
    return result
}

/**
 * Anchors at the midpoint between landmarks 386 and 374, in pixels. The scale is |x463 - x359| *
 * 720 divided by requiredwidth, or 1 when requiredwidth is 0. The angle is always 0, and a missing
 * face gives the centred fallback.
 */
fun getRightEyeResult(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int
): Triple<PointF, Float?, Float> {
    val faceLandmarks = pose.faceLandmarks().getOrNull(0) ?: return Triple(
        PointF(
            mainWidth / 2.0f,
            mainHeight / 2f
        ), 0f, 1f
    )

    val goodboy = PointF(faceLandmarks[463].x(), faceLandmarks[463].y())
    val timetohair = PointF(faceLandmarks[359].x(), faceLandmarks[359].y())
    val oldFive = faceLandmarks[386].x()
    // toUpper and toHeight are the pixel offsets from 386 to 374. Adding half of each to 386 gives
    // the midpoint. For example, y386 = 300 px and y374 = 320 px give y = 310.
    val toUpper = faceLandmarks[374].x() * mainWidth - faceLandmarks[386].x() * mainWidth
    val toHeight =
        faceLandmarks[374].y() * mainHeight - faceLandmarks[386].y() * mainHeight

    val leftEye = PointF(
        oldFive * mainWidth + toUpper / 2,
        faceLandmarks[386].y() * mainHeight + toHeight / 2
    )
    val noseLength =
        abs(goodboy.x * mainWidth - timetohair.x * mainWidth) * 720 / mainWidth
    val perSize = if (requiredwidth != 0) noseLength / requiredwidth else 1f

    return Triple(leftEye, 0f, perSize)
}

/**
 * The mirror of getRightEyeResult. It anchors at the midpoint of landmarks 145 and 159 and scales
 * by |x243 - x130| * 720 over requiredwidth, again with angle 0.
 */
fun getLeftEyeResult(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int
): Triple<PointF, Float?, Float> {
    val faceLandmarks = pose.faceLandmarks().getOrNull(0) ?: return Triple(
        PointF(
            mainWidth / 2.0f,
            mainHeight / 2f
        ), 0f, 1f
    )

    val goodboy = PointF(faceLandmarks[243].x(), faceLandmarks[243].y())
    val timetohair = PointF(faceLandmarks[130].x(), faceLandmarks[130].y())
    val oldFive = faceLandmarks[145].x()
    val toUpper = faceLandmarks[159].x() * mainWidth - faceLandmarks[145].x() * mainWidth
    val toHeight =
        faceLandmarks[159].y() * mainHeight - faceLandmarks[145].y() * mainHeight

    val leftEye = PointF(
        oldFive * mainWidth + toUpper / 2,
        faceLandmarks[145].y() * mainHeight + toHeight / 2
    )
    val noseLength =
        abs(goodboy.x * mainWidth - timetohair.x * mainWidth) * 720 / mainWidth
    val perSize = if (requiredwidth != 0) noseLength / requiredwidth else 1f

    return Triple(leftEye, 0f, perSize)
}

/**
 * Same angle and scale rules as getFaceResult, with the anchor at landmark 4. perSize plays the
 * role that realScale plays there.
 */
fun getNoseTipResult(
    mainWidth: Int,
    mainHeight: Int,
    pose: FaceLandmarkerResult,
    requiredwidth: Int,
    shouldScaleZCoordinate: Boolean = true,
    baseFaceWidth: Int = 720
): Triple<PointF, Float, Float> {
    val faceLandmarks = pose.faceLandmarks().getOrNull(0) ?: return Triple(
        PointF(
            mainWidth / 2.0f,
            mainHeight / 2f
        ), 0f, 1f
    )

    val noseBridgeTop = PointF(
        faceLandmarks[243].x(),
        faceLandmarks[243].y()
    )
    val lastHair = PointF(
        faceLandmarks[130].x(),
        faceLandmarks[130].y()
    )
    val newHair = PointF(
        faceLandmarks[463].x(),
        faceLandmarks[463].y()
    )
    val firstHair = PointF(
        faceLandmarks[359].x(),
        faceLandmarks[359].y()
    )
    val noseLeft = PointF(
        faceLandmarks[4].x() * mainWidth,
        (faceLandmarks[4].y() * mainHeight)
    )

    val lineDegree: Float = if (shouldScaleZCoordinate) {
        getAngle(
            noseBridgeTop.x,
            noseBridgeTop.y,
            newHair.x,
            newHair.y
        )
    } else {
        0f
    }

    val diffDistance =
        abs(lastHair.x * mainWidth - firstHair.x * mainWidth) * baseFaceWidth / mainWidth
    val perSize = if (requiredwidth != 0) diffDistance / requiredwidth else 1f

    return Triple(noseLeft, lineDegree, perSize)
}

/**
 * Estimates a point above the head from pose landmarks 4 and 9 in pixels. With no pose it returns
 * (0,0).
 */
fun getHeadTopPoint(width: Int, height: Int, pose: PoseLandmarkerResult): PointF {
    val bodyLandmarksList = pose.landmarks().getOrNull(0) ?: return PointF(0f, 0f)

    val w = width.toFloat()
    val h = height.toFloat()
    val eye = PointF(bodyLandmarksList[4].x() * w, bodyLandmarksList[4].y() * h)
    val mouth = PointF(bodyLandmarksList[9].x() * w, bodyLandmarksList[9].y() * h)

    // x is clamped to the right edge only. The final y is clamped to 0, so a head near the top
    // edge pins to row 0. For example, eye y 400 and mouth y 450 give 400 - 200 = 200.
    val x = min(eye.x, w)
    // Move up from the eye by four times the eye-to-mouth distance
    val y = min(eye.y, h) - (mouth.y - eye.y) * 4
    return PointF(x, max(y, 0f))
}

/**
 * Returns the horizontal midpoint of the hips (23, 24), lifted from the left hip toward the left
 * shoulder (11) by 20% of their vertical gap. With no pose it returns (0,0).
 */
fun getWaistPoint(width: Int, height: Int, pose: PoseLandmarkerResult): PointF {
    val bodyLandmarksList = pose.landmarks().getOrNull(0) ?: return PointF(0f, 0f)

    val w = width.toFloat()
    val h = height.toFloat()
    val rightHip = PointF(bodyLandmarksList[24].x() * w, bodyLandmarksList[24].y() * h)
    val leftHip = PointF(bodyLandmarksList[23].x() * w, bodyLandmarksList[23].y() * h)
    val leftShoulder = PointF(bodyLandmarksList[11].x() * w, bodyLandmarksList[11].y() * h)

    val centerX = leftHip.x + (rightHip.x - leftHip.x) / 2f
    // For example, a left hip at y 800 and a left shoulder at y 400 give 800 - 80 = 720.
    val centerY = leftHip.y - (leftHip.y - leftShoulder.y) * 0.2f

    return PointF(centerX, centerY)
}

/**
 * Returns the midpoint between the shoulders (11, 12), placed a quarter of the way down from
 * shoulder 11 toward hip 23. Each pixel coordinate is clamped to the image's far edge, and an
 * empty pose gives (0,0).
 */
fun getChestPoint(
    width: Int,
    height: Int,
    pose: PoseLandmarkerResult
): PointF {
    val indexOne = pose.landmarks().getOrNull(0) ?: return PointF(0f, 0f)

    val middleXmin = PointF(indexOne[11].x(), indexOne[11].y())
    val middleXmax = PointF(indexOne[12].x(), indexOne[12].y())
    val middleYmax = PointF(indexOne[23].x(), indexOne[23].y())

    val ymin = min(middleXmin.y * height, height.toFloat())
    val ymax = min(middleYmax.y * height, height.toFloat())

    val xmin = min(middleXmin.x * width, width.toFloat())
    val xmax = min(middleXmax.x * width, width.toFloat())
    // For example, shoulder x values of 600 and 400 give an offset of 100, so x = 500. Shoulder y
    // 300 and hip y 700 give y = 300 + 100 = 400.
    val offsetCenterX = (xmin - xmax) / 2
    val offsetCenterY = (ymax - ymin) / 4

    return PointF(offsetCenterX + xmax, ymin + offsetCenterY)
}

/** 获取坐标点和基点之间的角度值 **/
fun getAngle(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float
): Float {
    // atan2 gives degrees in (-180, 180], measured from the positive x axis. With y pointing down
    // on screen, positive values turn clockwise; for example, (0,0) to (1,1) gives 45.
    val angle = Math.toDegrees(atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()
    return angle
}

/**
 * Runs the multiclass selfie model once on a raw buffer of width x height and returns its result.
 * A segmenter is created and closed on every call, so repeated calls pay the model load each time.
 * Confidence masks are enabled because getSegmentMask reads them.
 */
fun segmentImage(
    context: Context,
    buffer: ByteBuffer,
    width: Int,
    height: Int
): ImageSegmenterResult {
    val modelFile = BaseOptions.builder()
        .setModelAssetPath("selfie_multiclass_256x256.tflite")
        .build()

    val segmenter =
        ImageSegmenter.createFromOptions(
            context,
            ImageSegmenter.ImageSegmenterOptions.builder()
                .setBaseOptions(modelFile)
                .setOutputConfidenceMasks(true)
                .setRunningMode(RunningMode.IMAGE)
                .build()
        )

    val result = segmenter.segment(
        ByteBufferImageBuilder(
            buffer,
            width,
            height,
            1
        ).build()
    )
    // The segmenter is closed before returning, so no native model stays open between calls.
    segmenter.close()
    return result
}

/**
 * Detects at most one face in IMAGE mode, loading the model from assets on each call and closing
 * it right after. An empty result is still returned, which the get*Result helpers turn into their
 * centred fallback.
 */
fun detectFaceLandmark(context: Context, bitmap: Bitmap): FaceLandmarkerResult {
    val baseOptions = BaseOptions.builder()
        .setModelAssetPath("face_landmarker.task")
        .build()
    val landmarker = FaceLandmarker.createFromOptions(
        context,
        FaceLandmarker.FaceLandmarkerOptions.builder()
            .setBaseOptions(baseOptions)
            .setNumFaces(1)
            .setRunningMode(RunningMode.IMAGE)
            .build()
    )
    val image = BitmapImageBuilder(bitmap).build()
    val startTime = System.currentTimeMillis()
    val result = landmarker.detect(image)
    val costTime = System.currentTimeMillis() - startTime
    landmarker.close()
    // The missing-face toast is shown only while TemplateManager.alreadyShowDetectToast is false,
    // so repeated failures show it at most once.
    if (result.faceLandmarks().size == 0) {
        val manager = TemplateManager
        if (!manager.alreadyShowDetectToast) {
            // The toast is posted to the main executor because detection may run on a worker
            // thread without a Looper.
            ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
                val string = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
                toast(string)
            }
            // The flag is set on the calling thread right away, before the posted toast has run.
            manager.alreadyShowDetectToast = true
        }
    }
    return result
}

/**
 * Detects a body pose with the lite model from assets and returns the raw result. The pose helpers
 * above turn that result into points.
 */
fun detectPoseLandmark(bitmap: Bitmap): PoseLandmarkerResult? {
    val baseOptions = BaseOptions.builder()
        .setModelAssetPath("pose_landmarker_lite.task")
        .build()
    val options = PoseLandmarker.PoseLandmarkerOptions.builder()
        .setBaseOptions(baseOptions)
        .setRunningMode(RunningMode.IMAGE)
        .build()
    val image = BitmapImageBuilder(bitmap).build()
    val landmarker = PoseLandmarker.createFromOptions(CommonApplication.requireContext(), options)
    val result = landmarker?.detect(image)
    landmarker?.close()
    // A null result makes this comparison false, so only an empty non-null result shows the toast.
    // It shares the face-detection flag and message.
    if (result?.landmarks()?.size == 0) {
        val manager = TemplateManager
        if (!manager.alreadyShowDetectToast) {
            ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
                val string = CommonApplication.requireContext().resources.getString(R.string.detect_no_face)
                toast(string)
            }
            manager.alreadyShowDetectToast = true
        }
    }
    return result
}

/**
 * Shows the single-button dialog with title, body and button text, and runs confirm after
 * dismissing on the button.
 */
fun showContentDialog(
    context: Context,
    title: String,
    centerText: String,
    confirmText: String,
    confirm: () -> Unit
) {
    val dialog = Dialog(
        context,
        R.style.BaseDialog
    )
    val mInflate = CommonOneButtonDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(mInflate.root)

    val point = Point()
    dialog.window?.windowManager?.defaultDisplay?.getSize(point)
    dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
    // The back key closes the dialog, but touching outside it does not.
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    dialog.create()
    dialog.show()

    // The texts are set after show(), which works because the binding's views are already
    // attached.
    mInflate.confirm.text = confirmText
    mInflate.tvTitle.text = title
    mInflate.tvBody.text = centerText

    // The dialog is dismissed before confirm runs, so confirm may open another dialog without
    // stacking.
    mInflate.confirm.setOnClickListener {
        dialog.dismiss()
        confirm()
    }

    val closeView = mInflate.ivClose
    // The close button is disabled for 500 ms after a tap so that a double tap cannot dismiss
    // twice.
    closeView.setOnClickListener {
        closeView.isClickable = false
        dialog.dismiss()
        closeView.postDelayed({ closeView.isClickable = true }, 500L)
    }

}

/**
 * Reuses the single-button layout but sets only the title and button. The body keeps whatever text
 * the layout defines.
 */
fun showTitleDialog(
    context: Context,
    title: String,
    confirmText: String,
    confirm: () -> Unit
) {

    val dialog = Dialog(
        context,
        R.style.BaseDialog
    )
    val mInflate = CommonOneButtonDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(mInflate.root)

    val point = Point()
    dialog.window?.windowManager?.defaultDisplay?.getSize(point)
    dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    dialog.create()
    dialog.show()

    mInflate.confirm.text = confirmText
    mInflate.tvTitle.text = title

    mInflate.confirm.setOnClickListener {
        dialog.dismiss()

        confirm()
    }

    val closeView = mInflate.ivClose
    closeView.setOnClickListener {
        closeView.isClickable = false
        dialog.dismiss()
        closeView.postDelayed({ closeView.isClickable = true }, 500L)
    }


}

/**
 * Two-button variant. Only the right action (action2) calls confirm.
 */
fun showTwoButtonDialog(
    context: Context,
    title: String,
    centerText: String,
    leftActionText: String,
    rightActionText: String,
    confirm: () -> Unit
) {
    val dialog = Dialog(
        context,
        R.style.BaseDialog
    )
    val mInflate = CommonTwoButtonDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(mInflate.root)

    val point = Point()
    dialog.window?.windowManager?.defaultDisplay?.getSize(point)
    dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    dialog.create()
    dialog.show()

    mInflate.action1.text = leftActionText
    mInflate.action2.text = rightActionText
    mInflate.tvTitle.text = title
    mInflate.tvBody.text = centerText


    // The left action only dismisses and has no callback.
    mInflate.action1.setOnClickListener {
        dialog.dismiss()

    }

    mInflate.action2.setOnClickListener {
        dialog.dismiss()
        confirm()
    }

}

/**
 * Shows the non-cancelable terms dialog. Agreeing stores consent, initialises the SDKs and then
 * calls agreeCallback. Declining ends the process.
 */
fun showPrivacyDialog(context: Context, agreeCallback: () -> Unit) {
    // When the resource flag disables the dialog, agreeCallback runs at once. In that case
    // alreadyAgreeTerms is not written and Utils.init and SdkInitializer.initAll are not called
    // here.
    if (!context.resources.getBoolean(R.bool.need_privacy_dialog)) {
        agreeCallback()
        return
    }
    val dialog = Dialog(
        context,
        R.style.BaseDialog
    )
    val mInflate = TermsDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(mInflate.root)

    val point = Point()
    dialog.window?.windowManager?.defaultDisplay?.getSize(point)

    // The window width is 78% of the display width; for example, 1080 px gives 842 px. The height
    // wraps its content.
    dialog.window?.setLayout((point.x * 0.78f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

    dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
    // Neither back nor an outside touch closes the dialog, so the user must choose one of the
    // actions.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.create()
    dialog.show()

    val privacyPolicyView = mInflate.tvPrivacyPolicy
    privacyPolicyView.setOnClickListener {
        privacyPolicyView.isClickable = false
        openPrivacyPolicy(it.context)
        privacyPolicyView.postDelayed({ privacyPolicyView.isClickable = true }, 500L)
    }
    val serviceAgreementView = mInflate.tvServiceAgreement
    serviceAgreementView.setOnClickListener {
        serviceAgreementView.isClickable = false
        openServiceAgreement(it.context)
        serviceAgreementView.postDelayed({ serviceAgreementView.isClickable = true }, 500L)
    }
    val disagreeView = mInflate.tvDisagree
    // Declining shows a toast and then kills the app's own process.
    disagreeView.setOnClickListener {
        disagreeView.isClickable = false
        toast(context.getString(R.string.need_agree_to_use))

        android.os.Process.killProcess(
            android.os.Process.myPid()
        )
        disagreeView.postDelayed({ disagreeView.isClickable = true }, 500L)
    }

    val agreeView = mInflate.tvAgree
    // The order is: persist consent, dismiss, initialise the utility library and SDKs, then call
    // agreeCallback. The callback can therefore rely on both consent and initialisation.
    agreeView.setOnClickListener {
        agreeView.isClickable = false
        AppPreferences.alreadyAgreeTerms = true
        dialog.dismiss()
        // This cast requires CommonApplication.requireContext() to return the Application instance
        // itself.
        Utils.init(CommonApplication.requireContext() as Application)
        SdkInitializer.initAll()
        agreeCallback()
        agreeView.postDelayed({ agreeView.isClickable = true }, 500L)
    }

}

/**
 * Turns one class's confidence mask into a bitmap of bitmap's size. index selects the class
 * channel, and result must have been produced with confidence masks enabled, as segmentImage does.
 * Otherwise the Optional.get() call throws.
 */
fun getSegmentMask(
    bitmap: Bitmap,
    index: Int,
    result: ImageSegmenterResult
): Bitmap {
    val buffer = ByteBufferExtractor.extract(result.confidenceMasks().get()[index])
    // Each confidence value is a 4-byte float, so the float count is remaining/4; for example, a
    // 256x256 mask gives 65536 values.
    val floatArray = FloatArray(buffer.remaining() / 4)
    val width = bitmap.width
    val height = bitmap.height
    buffer.asFloatBuffer().get(floatArray)
    val maskBitmap = MaskConverter.toBitmap(floatArray.toTypedArray(), width, height)
    return maskBitmap.first
}

/**
 * Each of these wrappers fixes the class index passed to getSegmentMask, 0 through 5 in order.
 */
fun getBackgroundMask(bitmap: Bitmap, result: ImageSegmenterResult): Bitmap {
    return getSegmentMask(bitmap, 0, result)
}

fun getHairMask(bitmap: Bitmap, result: ImageSegmenterResult): Bitmap {
    return getSegmentMask(bitmap, 1, result)
}

fun getBodySkinMask(bitmap: Bitmap, result: ImageSegmenterResult): Bitmap {
    return getSegmentMask(bitmap, 2, result)
}

fun getFaceSkinMask(bitmap: Bitmap, result: ImageSegmenterResult): Bitmap {
    return getSegmentMask(bitmap, 3, result)
}

fun getClothesMask(bitmap: Bitmap, result: ImageSegmenterResult): Bitmap {
    return getSegmentMask(bitmap, 4, result)
}

fun getOthersMask(bitmap: Bitmap, result: ImageSegmenterResult): Bitmap {
    return getSegmentMask(bitmap, 5, result)
}

/**
 * Shows the five-star rating dialog and reports the chosen score through confirm. The close button
 * dismisses without calling confirm.
 */
fun showRateUsDialog(context: Context, confirm: (Int) -> Unit, from: Int) {
    val dialog = Dialog(context, R.style.BaseDialog)
    val mInflate = RateUsDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(mInflate.root)
    dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.create()
    dialog.show()

    var rateScore = 0

    // Submit stays disabled until a star is tapped, so confirm never receives the initial 0 from
    // submit.
    mInflate.btnSubmit.isEnabled = false

    // Selecting star n marks stars 1..n as selected and clears the rest. For example, tapping star
    // 3 sets rateScore 3 and lights stars 1 to 3.
    fun rating(rating: Int) {
        mInflate.btnSubmit.isEnabled = true
        when (rating) {
            R.id.iv_star_1 -> {
                rateScore = 1
                mInflate.ivStar1.isSelected = true
                mInflate.ivStar2.isSelected = false
                mInflate.ivStar3.isSelected = false
                mInflate.ivStar4.isSelected = false
                mInflate.ivStar5.isSelected = false
            }
            R.id.iv_star_2 -> {
                rateScore = 2
                mInflate.ivStar1.isSelected = true
                mInflate.ivStar2.isSelected = true
                mInflate.ivStar3.isSelected = false
                mInflate.ivStar4.isSelected = false
                mInflate.ivStar5.isSelected = false
            }
            R.id.iv_star_3 -> {
                rateScore = 3
                mInflate.ivStar1.isSelected = true
                mInflate.ivStar2.isSelected = true
                mInflate.ivStar3.isSelected = true
                mInflate.ivStar4.isSelected = false
                mInflate.ivStar5.isSelected = false
            }
            R.id.iv_star_4 -> {
                rateScore = 4
                mInflate.ivStar1.isSelected = true
                mInflate.ivStar2.isSelected = true
                mInflate.ivStar3.isSelected = true
                mInflate.ivStar4.isSelected = true
                mInflate.ivStar5.isSelected = false
            }
            R.id.iv_star_5 -> {
                rateScore = 5
                mInflate.ivStar1.isSelected = true
                mInflate.ivStar2.isSelected = true
                mInflate.ivStar3.isSelected = true
                mInflate.ivStar4.isSelected = true
                mInflate.ivStar5.isSelected = true
            }
        }
        mInflate.btnSubmit.isEnabled = true
    }


    val star1View = mInflate.ivStar1
    star1View.setOnClickListener {
        star1View.isClickable = false
        rating(R.id.iv_star_1)
        star1View.postDelayed({ star1View.isClickable = true }, 500L)
    }
    val star2View = mInflate.ivStar2
    star2View.setOnClickListener {
        star2View.isClickable = false
        rating(R.id.iv_star_2)
        star2View.postDelayed({ star2View.isClickable = true }, 500L)
    }
    val star3View = mInflate.ivStar3
    star3View.setOnClickListener {
        star3View.isClickable = false
        rating(R.id.iv_star_3)
        star3View.postDelayed({ star3View.isClickable = true }, 500L)
    }
    val star4View = mInflate.ivStar4
    star4View.setOnClickListener {
        star4View.isClickable = false
        rating(R.id.iv_star_4)
        star4View.postDelayed({ star4View.isClickable = true }, 500L)
    }
    val star5View = mInflate.ivStar5
    star5View.setOnClickListener {
        star5View.isClickable = false
        rating(R.id.iv_star_5)
        star5View.postDelayed({ star5View.isClickable = true }, 500L)
    }

    val closeView = mInflate.ivClose
    closeView.setOnClickListener {
        closeView.isClickable = false
        dialog.dismiss()
        closeView.postDelayed({ closeView.isClickable = true }, 500L)
    }

    val submitView = mInflate.btnSubmit
    // Only a 5-star score turns off the future rate-us prompt. Any lower score is still passed to
    // confirm, but the preference stays unchanged.
    submitView.setOnClickListener {
        submitView.isClickable = false
        dialog.dismiss()
        if (rateScore == 5) {
            AppPreferences.needShowRateUs = false
        }
        confirm(rateScore)
        submitView.postDelayed({ submitView.isClickable = true }, 500L)
    }

}

/**
 * Picks the title text by whether AnimeTaskManager reports COMPLETE at the moment of the call.
 * Confirming asks it to open the preview.
 */
fun showChangeFaceLaterDialog(context: Context, mainViewModel: HomeViewModel) {
    val isComplete = AnimeTaskManager.getState() == TaskState.COMPLETE
    val title = if (isComplete) context.getString(R.string.change_face_later_complete) else context.getString(
        R.string.change_face_later
    )
    val confirmText = context.getString(R.string.goto_check)
    showTitleDialog(context, title, confirmText) {
        AnimeTaskManager.onPreviewRequested(context, mainViewModel = mainViewModel)
    }
}

/**
 * Opens a chooser for mail apps with a fixed recipient and subject. Any exception, such as no
 * matching app, is swallowed silently.
 */
fun Activity.sendFeedbackEmail() {
    try{
        val url = "mailto:feedback@mail.example"
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse(url)
        )
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Feedback from Viart Android"
        )
        intent.putExtra(
            Intent.EXTRA_TEXT,
            ""
        )
        startActivity(
            Intent.createChooser(
                intent,
                "Select an app for sending Email"
            )
        )
    }catch (e: Exception) {
    }
}

/**
 * Detects faces through FaceDetectorWrapper and passes the original bitmap together with the
 * widest face, or null. The wrapper is closed after the callback.
 */
fun detectLargestFace(context: Context, bitmap: Bitmap, callback: (Bitmap, Face?) -> Unit) {
    val faceDetector = FaceDetectorWrapper(context, null)
    val image = InputImage.fromBitmap(bitmap, 0)
    faceDetector.process(image).addOnCompleteListener { task ->
        // A failed detection counts as no face.
        val faces = if (task.isSuccessful) task.result else emptyList()
        // Sorting by negative width orders the faces widest first. When two faces have the same
        // width, the earlier one wins.
        val face = faces.sortedBy { -it.boundingBox.width() }.getOrNull(0)
        callback(bitmap, face)
        faceDetector.close()
    }
}

/**
 * Crops the single detected face with a 100px margin and passes -1 as status;
 * otherwise passes a null bitmap with a status code.
 */
fun Activity.cropFace(bitmap: Bitmap, callback: (Bitmap?, Int) -> Unit) {
    // Uses the same wrapper as detectLargestFace, and closes it in both branches after the
    // callback.
    val faceDetector = FaceDetectorWrapper(this, null)
    val image = InputImage.fromBitmap(bitmap, 0)
    faceDetector.process(image).addOnCompleteListener { task ->
        // A failed detection counts as no face, code 0.
        val faces = if (task.isSuccessful) task.result else emptyList()
        // Only faces at least 128 px wide qualify, and the crop also requires that exactly one
        // face was detected in total.
        val face = faces.filter { it.boundingBox.width() >= 128 }.getOrNull(0)
        if (face != null && faces.size == 1) {
            val rect = face.boundingBox
            // For example, a box (300,200)-(600,560) on an 800x700 bitmap expands to
            // (200,100)-(700,660) and yields a 500x560 crop. Left/top are clamped to 0, and
            // right/bottom are clamped to the bitmap size.
            var left = rect.left - 100
            var top = rect.top - 100
            val right = rect.right + 100
            val bottom = rect.bottom + 100
            if (left < 0) {
                left = 0
            }
            if (top < 0) {
                top = 0
            }
            callback(
                Bitmap.createBitmap(
                    bitmap, left, top,
                    (if (right > bitmap.width) bitmap.width else right) - left,
                    (if (bottom > bitmap.height) bitmap.height else bottom) - top
                ), -1
            )
            faceDetector.close()
        } else {
            // With no face, or a failed task, the code is 0. Two or more faces give 2. A single
            // face narrower than 128 px reaches here with face null, so it yields 1.
            val code = when (faces.size) {
                0 -> 0
                1 -> if ((face?.boundingBox?.width() ?: 0) > 100) 3 else 1
                else -> 2
            }
            callback(null, code)
            faceDetector.close()
        }
    }
}

/**
 * Skips dispose() when the disposable is already disposed.
 */
fun Disposable.disposeIfNeeded() {
    if (!isDisposed) {
        dispose()
    }
}

/**
 * Reassigns layoutParams only when the width changes, which requests a layout pass. The view must
 * already have layout params.
 */
fun setViewWidth(view: View, width: Int) {
    val layoutParams = view.layoutParams
    if (layoutParams.width != width) {
        layoutParams.width = width
        view.layoutParams = layoutParams
    }
}

/**
 * Copies the file at mediaPath into the public DCIM collection as a JPEG named by the current
 * millisecond time. It returns true on success and false when no output stream can be opened or
 * the copy throws.
 */
fun copyFileContent(context: Context, mediaPath: String): Boolean {
    var artworkPath = ""
    val outputFileName: String =System.currentTimeMillis().toString() + ".jpg"
    val os: OutputStream?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentResolver = context.contentResolver
        if (contentResolver == null) {
            os = null
        } else {
            val values: ContentValues = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, outputFileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // On API 29+ the file goes through MediaStore into DCIM, so no direct storage path is
            // written.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

            val artworkUri = context.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // artworkPath becomes the content URI's path here, and is later handed to the media
            // scanner.
            os = if (artworkUri == null) null else contentResolver.openOutputStream(artworkUri)
            if (artworkUri != null) {
                val path = artworkUri.path
                if (path != null) {
                    artworkPath = path
                }
            }
        }
    } else {
        // Below API 29 the file is created directly in the public DCIM directory, and its absolute
        // path is kept for scanning.
        val imagesDir: String = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
            .getAbsolutePath()
        val image = File(imagesDir, outputFileName)
        FileUtils.createOrExistsFile(image)
        os = FileOutputStream(image)
        artworkPath = image.absolutePath
    }
    if (os == null) {
        return false
    }
    // use closes the stream even on error. Because use is inline, the return statements inside
    // leave copyFileContent itself.
    os.use {
        try {
            val inStream = FileInputStream(mediaPath)
            val buffer = ByteArray(1024)
            var length = inStream.read(buffer)
            while (length != -1) {
                os.write(buffer, 0, length)
                length = inStream.read(buffer)
            }
            inStream.close()
            os.close()
            // tell the media scanner about the new file so that it is immediately available
            // to the user.
            MediaScannerConnection.scanFile(
                context, arrayOf(artworkPath), arrayOf("image/jpg"),
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}

/**
 * The video counterpart of copyFileContent. It names the file .mp4, inserts into the video
 * collection, and scans with the video/mp4 type.
 */
fun copyVideoContent(context: Context, mediaPath: String): Boolean {

    var artworkPath = ""
    val timestamp: String = System.currentTimeMillis().toString()
    val fileName = timestamp + ".mp4"
    val imageOut: OutputStream?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentResolver = context.contentResolver
        if (contentResolver == null) {
            imageOut = null
        } else {
            val values = ContentValues()
            // The Images.Media column names used here are inherited from MediaStore.MediaColumns,
            // so they apply to the video collection too.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            val artworkUri = context.contentResolver
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            imageOut = if (artworkUri == null) null else contentResolver.openOutputStream(artworkUri)
            if (artworkUri != null) {
                val path = artworkUri.path
                if (path != null) {
                    artworkPath = path
                }
            }
        }
    } else {
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        val image = File(root, fileName)
        FileUtils.createOrExistsFile(image)
        imageOut = FileOutputStream(image)
        artworkPath = image.absolutePath
    }
    if (imageOut == null) {
        return false
    }
    imageOut.use {
        try {
            val inStream = FileInputStream(mediaPath)
            val buffer = ByteArray(1024)
            var length = inStream.read(buffer)
            while (length != -1) {
                imageOut.write(buffer, 0, length)
                length = inStream.read(buffer)
            }
            inStream.close()
            imageOut.close()
            // tell the media scanner about the new file so that it is immediately available
            // to the user.
            MediaScannerConnection.scanFile(
                context, arrayOf(artworkPath), arrayOf("video/mp4"),
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

}

/**
 * Reads a text file and concatenates its lines without any separator, so line breaks are lost. On
 * any error it logs and returns what was read so far, possibly an empty string.
 */
fun getTutorialFileContent(filePath: String): String {
    val file = File(filePath)
    val content = StringBuilder()
    try {
        val br = BufferedReader(FileReader(file))
        var line: String? = br.readLine()
        while (line != null) {
            content.append(line)
            line = br.readLine()
        }
        br.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return content.toString()
}

/**
 * Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density 2.75
 * gives 27.5 + 0.5, which becomes 28.
 */
fun dpToPx(dp: Int): Int {
    val d = CommonApplication.requireContext().resources.displayMetrics
    return (dp * d.density + 0.5f).toInt()
}

/**
 * Opens this app's system details settings page. Unlike openMarket, a failure to start the
 * activity is not caught here.
 */
fun openAppSettings(context: Context) {val intent = Intent()
    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
    intent.data = Uri.parse("package:" + context.packageName)
    context.startActivity(intent)}

/**
 * Opens the store listing for this package. Any exception, such as no store app installed, is
 * ignored.
 */
fun openMarket(context: Context) {
    try {
        val url = "market://details?id=" + context.packageName
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    } catch (e: Exception) {
    }
}

/**
 * Crops this rect to aspectRatio while keeping absolute coordinates. When the rect is too wide,
 * both sides are trimmed equally; otherwise only the top is trimmed, so the bottom edge stays
 * fixed.
 */
fun Rect.crop(
    aspectRatio: Size
): Rect {
    val result = Rect()
    val originRatio = this.width().toFloat() / this.height()
    val ratio = aspectRatio.width.toFloat() / aspectRatio.height
    if (originRatio > ratio) {
        // top and bottom are full, left and right are cut

        result.top = this.top
        result.left =
            ((this.width() - (this.height() * ratio)) / 2).toInt()

        result.right = (result.left + (this.height() * ratio)).toInt()
        // The centred offset is computed relative to width, then shifted by this.left. For
        // example, Rect(100,0,2020,1080) at 1:1 becomes left 520, right 1600.
        result.right += this.left
        result.left += this.left

        result.bottom = this.bottom

    } else {
        // left and right are full, top is cut

        result.left = this.left
        result.right = this.right

        result.bottom = this.bottom
        // Only the top moves; for example, Rect(0,0,1080,1920) at 1:1 gives top = 1920 - 1080 =
        // 840.
        result.top = (result.bottom - this.width() / ratio).toInt()

    }

    return result
}

/**
 * The largest rect of the target ratio inside this one, kept at its top-left corner.
 */
fun cropRectToAspectLeft(rect: Rect, aspectRatio: Size): Rect {
    // For example, a 1920x1080 rect at (0,0) with 1:1 gives Rect(0,0,1080,1080).
    val ratio = aspectRatio.width.toFloat() / aspectRatio.height
    return if (rect.width().toFloat() / rect.height() > ratio) {
        Rect(rect.left, rect.top, rect.left + (rect.height() * ratio).toInt(), rect.bottom)
    } else {
        Rect(rect.left, rect.top, rect.right, rect.top + (rect.width() / ratio).toInt())
    }
}

/**
 * The largest rect of the target ratio inside this one, kept at its bottom-right corner.
 */
fun cropRectToAspectRight(rect: Rect, aspectRatio: Size): Rect {
    // For example, a 1920x1080 rect at (0,0) with 1:1 gives Rect(840,0,1920,1080).
    val ratio = aspectRatio.width.toFloat() / aspectRatio.height
    return if (rect.width().toFloat() / rect.height() > ratio) {
        Rect(rect.right - (rect.height() * ratio).toInt(), rect.top, rect.right, rect.bottom)
    } else {
        Rect(rect.left, rect.bottom - (rect.width() / ratio).toInt(), rect.right, rect.bottom)
    }
}

/**
 * Returns the smallest rect of aspectRatio that contains this rect's size, centred and relative to
 * (0,0). Because it extends beyond that area, its left or top can be negative.
 */
fun Rect.fillRatio(aspectRatio: Size): Rect {
    val result = Rect()

    val originRatio = this.width().toFloat() / this.height()
    val ratio = aspectRatio.width.toFloat() / aspectRatio.height
    if (originRatio < ratio) {
        // top and bottom are full, width is extended on both sides

        result.top = 0
        // For example, 1080x1920 at 1:1 needs a width of 1920, giving left -420 and right 1500,
        // with top 0 and bottom 1920.
        result.left = -(((this.height()*ratio) - this.width()) / 2).toInt()
        result.right = (result.left+(this.height()*ratio)).toInt()
        result.bottom = this.height()


    } else {
        // left and right are full, height is extended on both sides

        result.top = -(((this.width()/ratio) - this.height())/2).toInt()

        result.left = 0
        result.right = this.width()

        result.bottom = (result.top+(this.width()/ratio)).toInt()
    }

    return result
}

/**
 * Chooses between two policy pages by the need_login resource flag and opens the chosen page with
 * the extra true argument.
 */
fun openPrivacyPolicy(context: Context) {
    val url = if (needLogin()) "https://docs-cn.example/html/privacypolicysummary_an.html"
    else "https://docs-intl.example/PrivacyPolicy.html"
    Webviewctivity.start(context, url, true)
}

/**
 * Uses the same flag-based choice as openPrivacyPolicy but relies on Webviewctivity.start's
 * default for the third argument.
 */
fun openServiceAgreement(context: Context) {
    val url = if (needLogin()) "https://docs-cn.example/html/userprotocol_an.html"
    else "https://docs-intl.example/TermsofService.html"
    Webviewctivity.start(context, url)
}

/**
 * Always opens the same fixed page with false as the third argument, without checking needLogin.
 */
fun openPersonalInformation(context: Context) { Webviewctivity.start(context, "https://docs-cn.example/html/information_an.html",false)

}

fun openMembershipAgreement(context: Context) { Webviewctivity.start(context, "https://docs-cn.example/html/membershipagreement_an.html", false)

}

/**
 * Reads the need_login boolean resource. The open* helpers use it to choose which pages to show.
 */
fun needLogin(): Boolean { return CommonApplication.requireContext().resources.getBoolean(R.bool.need_login)

}

/**
 * True only when CountryHelper returns exactly the lowercase string "cn"; the comparison is
 * case-sensitive.
 */
fun isChinaRegion(): Boolean = CountryHelper.getCountryCode(CommonApplication.requireContext()) == "cn"

/**
 * generate() computes the palette synchronously, blocking the calling thread until all swatches
 * are extracted.
 */
fun getPalette(bitmap: Bitmap): Palette {
    return Palette.from(bitmap).generate()
}
