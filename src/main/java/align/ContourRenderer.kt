/*
 * Extracts the outline of whatever the current GL framebuffer shows and draws moving text or icons
 * along it, composited back over the frame. processFrame reads the viewport pixels into shared
 * buffers, finds the largest outer contour with OpenCV, simplifies it into contourPoints, then
 * calls drawContour to render a Bitmap that is uploaded as a texture and drawn with additive
 * blending. All state lives in the companion, so every instance shares it. shift and frameCount
 * advance on each call and drive the animation, while contour extraction reruns only when the
 * parameters change or direction forces it.
 */
package align

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Typeface
import android.opengl.GLES20
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import java.util.Comparator
import kotlin.math.atan2
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt
import app.canvas.GlErrorChecker
import gl.TextureDrawer
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.core.Point
import org.opencv.core.CvType
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f

class ContourRenderer {
    companion object {
        /**
         * Start offset, counted in contour points for text or in gap multiples for icons; it grows
         * by one every stepInterval frames and is reset to 0 when the contour is extracted again.
         */
        private var shift = 0
        private var lastShift = 0
        /**
         * Frames drawn since the last contour extraction; it also selects the numbered frame file
         * inside icon directories.
         */
        private var frameCount = 0
        private var pixelBuffer: ByteBuffer? = null

        private var pixelBytes: ByteArray? = null
        /**
         * Simplified outline of the largest shape; it keeps its previous value when a new
         * extraction finds no contour.
         */
        private var contourPoints: List<Point>? = null
        private var invalidated = false
        /**
         * Compared through ContourTextLabelModel.equals, so only changes to step, fontSize,
         * bitmapSize, textMargin or epsilon trigger a new extraction.
         */
        public var lastParams: align.ContourTextLabelModel? = null

        val instance: align.ContourRenderer = ContourRenderer()
        /**
         * Canvas size for drawContour; it stays 540x960 until processFrame reads the real
         * viewport.
         */
        private var width = 540
        private var height = 960


        private var stepInterval = 4
        /**
         * Scaled icons for the current frame, rebuilt on every icon-mode drawContour call.
         */
        private var iconBitmaps: MutableList<Bitmap> = arrayListOf()

        /** The engine's entry points (VideoNative) act on the one shared renderer. */
        fun release() = instance.reset()

        fun processFrame(params: align.ContourTextLabelModel, direction: Int): String =
            instance.processFrame(params, direction)
    }

    /**
     * Dropping the buffers makes the next processFrame allocate them again for the current
     * viewport.
     */
    fun reset() {
        pixelBuffer = null
        pixelBytes = null
        invalidated = true
        iconBitmaps = arrayListOf()
    }

    /**
     * Renders one frame onto a transparent bitmap the size of the viewport: type 0 writes repeated
     * text along the closed contour path, and other types place scaled icons along it. It reverses
     * polyPoints in place when textDirection is 1, so callers pass a copy.
     */
    fun drawContour(
        polyPoints: MutableList<Point>,
        params: align.ContourTextLabelModel
    ): Bitmap {
        val bi = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bi)
        if (params.textDirection == 1) {
            polyPoints.reverse()
        }
        val iconBitmapSize = max(10, params.bitmapSize)
        val path = Path()
        path!!.reset()
        // With fewer than two points there is no path, and the blank bitmap is returned.
        if (polyPoints!!.size < 2) return bi
        var startIndex = 0
        if (params.type == 0) {
            // Rotating the start point makes the text crawl along the contour; for example, shift
            // 7 on 5 points starts at index 2.
            startIndex = shift % (polyPoints!!.size)
        }
        path.moveTo(
            polyPoints[startIndex].x.toFloat(),
            polyPoints[startIndex].y.toFloat()
        )
        for (i in 1 until polyPoints.size) {
            val p = polyPoints[(i + startIndex) % polyPoints.size]
            path.lineTo(p!!.x.toFloat(), p.y.toFloat())
        }
        path.close()


        // Measure the path
        val measure = PathMeasure(path, true)
        // forceClosed is true, so the length includes the closing segment back to the start point.
        val length = measure.length

        if (params.type == 0) {
            val paint = Paint()
            // The font size is converted from dp to px and floored at 6 px.
            paint.textSize = max(6F, SizeUtils.dp2px(params.fontSize.toFloat()).toFloat())
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            paint.isDither = true
            val radius = params.shadowRadius
            paint.setShadowLayer(radius, 8F, 8F, Color.WHITE)
            paint.typeface = Typeface.createFromFile(params.fontPath)

            var str = params.textContent
            val fontWidth = paint.measureText(str)
            val ratio = length / fontWidth
            // Repeat the text so it covers the whole contour, plus the fitting part of one more copy
            val repeatText = str.repeat(max(1, ratio.toInt()))
            // Partial last copy: with length 1050 and fontWidth 300, ratio 3.5 gives three full
            // copies plus the first half of the text, for example 3 of 6 characters.
            val sub = str.subSequence(0, (str.length.toDouble() * (ratio.toDouble() - floor(ratio.toDouble()))).toInt())
            // textMargin is applied as the vertical offset from the path and is negated when
            // textDirection is 1.
            canvas.drawTextOnPath(
                repeatText + sub, path, 0F,
                (params.textMargin * if (params.textDirection == 1) -1 else 1).toFloat(),
                paint
            )
        } else {
            iconBitmaps.clear()
            // bitmapPaths is a semicolon-separated list; empty entries are dropped, and files that
            // fail to decode are skipped.
            var paths =
                params.bitmapPaths.split(";").filter { it != null && it.isNotEmpty() }
                    .toMutableList()
            for (index in paths.indices) {
                var path = paths[index]
                if (FileUtils.isDir(path)) {
                    // A directory holds numbered frames; pick one by the current frame count
                    val files = FileUtils.listFilesInDir(path)
                    // For example, a directory of 10 files at frameCount 23 gives 3.png.
                    path = "${path}/${frameCount % (files.size)}.png"
                }
                val tbit = BitmapFactory.decodeFile(path, BitmapFactory.Options()) ?: continue
                val scratch = Bitmap.createScaledBitmap(
                    tbit,
                    iconBitmapSize,
                    iconBitmapSize,
                    true
                )
                iconBitmaps.add(scratch)
            }
            val coords = FloatArray(2)
            val tan = FloatArray(2)
            val matrix = Matrix()
            var lastPoint = FloatArray(2)
            var currPoint = FloatArray(2)
            // * and % bind left to right, so with size 50, factor 1.5, shift 3 and length 1000 the
            // start is (75*3 % 1000)*1.5 = 337.5. end is then 1000 + 337.5 - 75 = 1262.5, and
            // positions are taken modulo length, so the icons wrap around the closed path.
            var gap = (iconBitmapSize * params.bitmapGapFactor).toFloat() * shift % length * 1.5F
            val end = length + gap - iconBitmapSize * params.bitmapGapFactor
            var index = 0
            while (gap < end) {
                measure.getPosTan(gap % length, coords, tan)


                matrix.reset()


                // Tangent angle in degrees. The icon is rotated about its centre to follow the
                // path, with an extra half turn when textDirection is 0, and is then centred on
                // the path point.
                val currAngle = atan2(tan[1].toDouble(), tan[0].toDouble()) * 180 / Math.PI
                if (params.textDirection == 0)
                    matrix.postRotate(180F, iconBitmapSize / 2F, iconBitmapSize / 2F)

                matrix.postRotate(
                    currAngle.toFloat(),
                    iconBitmapSize / 2F,
                    iconBitmapSize / 2F
                )
                matrix.postTranslate(
                    coords[0] - iconBitmapSize / 2F,
                    coords[1] - iconBitmapSize / 2F
                )

                // currPoint is where the icon's top-left corner lands; spacing is measured between
                // these corners of consecutive icons.
                matrix.mapPoints(currPoint, floatArrayOf(0F, 0F))
                // The first icon, at offset 0, has no predecessor to keep a distance from.
                if (gap > 0F) {
                    // A non-positive size times gap factor falls back to a 5 px advance, so the
                    // loop always moves forward.
                    gap += (iconBitmapSize * params.bitmapGapFactor).toFloat().takeIf { it > 0F } ?: 5F
                    // Move on along the path until the icon is at least one gap away from the previous one
                    while (gap < end && sqrt(
                            (currPoint[0] - lastPoint[0]).pow(2).toDouble()
                                    + (currPoint[1] - lastPoint[1]).pow(2).toFloat()
                        ) < iconBitmapSize * params.bitmapGapFactor
                    ) {
                        // Only the position is sampled again; the rotation keeps currAngle from
                        // the outer step.
                        gap += 5F
                        measure.getPosTan(gap % length, coords, tan)
                        matrix.reset()
                        if (params.textDirection == 0)
                            matrix.postRotate(180F, iconBitmapSize / 2F, iconBitmapSize / 2F)
                        matrix.postRotate(
                            currAngle.toFloat(),
                            iconBitmapSize / 2F,
                            iconBitmapSize / 2F
                        )
                        matrix.postTranslate(
                            coords[0] - iconBitmapSize / 2F,
                            coords[1] - iconBitmapSize / 2F
                        )
                        matrix.mapPoints(currPoint, floatArrayOf(0F, 0F))

                    }
                    // Running out of path while searching for room ends drawing without placing
                    // this icon.
                    if (gap >= end) {
                        break
                    }
                } else {
                    gap += (iconBitmapSize * params.bitmapGapFactor).toFloat().takeIf { it > 0F } ?: 5F
                }
                // Cycles through the icons in order; with no decodable icon nothing is drawn.
                if (iconBitmaps.isNotEmpty()) index %= iconBitmaps.size
                val bitmap = iconBitmaps.getOrNull(index)
                if (bitmap != null)
                    canvas!!.drawBitmap(bitmap, matrix, Paint())
                index++

                lastPoint[0] = currPoint[0]
                lastPoint[1] = currPoint[1]
            }
        }

        return bi
    }

    /**
     * Called once per frame with a current GL context; direction 1 forces a new contour
     * extraction. It always returns an empty string.
     */
    fun processFrame(params: align.ContourTextLabelModel, direction: Int): String {
        val imageBuffer = IntBuffer.allocate(4)
        // GL_VIEWPORT yields x, y, width and height, so indices 2 and 3 give the viewport size.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, imageBuffer)
        val tw = imageBuffer.get(2)
        val th = imageBuffer.get(3)
        // Reuse the pixel buffers while the viewport size is unchanged
        if (tw != width || th != height || pixelBuffer == null || pixelBytes == null) {
            width = tw
            height = th
            // Direct buffer in native byte order for glReadPixels, holding 4 bytes per RGBA pixel.
            pixelBuffer = ByteBuffer.allocateDirect(4 * tw * th + 8)
            pixelBuffer.apply { this?.order(ByteOrder.nativeOrder()) }
            pixelBytes = ByteArray(width * height * 4)
        }
        // Extract the contour again only when forced or when the parameters changed
        if (direction == 1 || lastParams != params) {
            iconBitmaps.clear()
            shift = 0
            frameCount = 0
            // Floored at 1 so that the frameCount modulo at the end never divides by zero.
            stepInterval = max(1, params.step)
            pixelBuffer?.rewind()
            GLES20.glReadPixels(
                0,
                0,
                width,
                height,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                pixelBuffer
            )
            pixelBuffer?.rewind()
            // Copies the RGBA bytes into pixelBytes for Mat.put, which takes a byte array.
            pixelBuffer?.get(pixelBytes!!, 0, pixelBytes!!.size)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            pixelBuffer?.rewind()
            bitmap.copyPixelsFromBuffer(pixelBuffer)
            bitmap.recycle()
            val contours: MutableList<MatOfPoint> = mutableListOf()
            val mat = Mat(height, width, CvType.CV_8UC4)
            mat.put(
                0,
                0,
                pixelBytes
            )
            val grayMat = Mat(height, width, CvType.CV_8UC1)
            val binaryMat = Mat(height, width, CvType.CV_8UC1)
            Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGBA2GRAY)
            // glReadPixels returns rows bottom-up; flipping around the x axis puts them in the
            // top-down order of the Bitmap canvas that drawContour uses.
            Core.flip(grayMat, binaryMat, 0)
            val hierarchy = Mat()
            // Finds outer contours only, with straight runs compressed to their end points;
            // non-zero gray pixels count as foreground.
            Imgproc.findContours(
                binaryMat,
                contours,
                hierarchy,
                Imgproc.RETR_EXTERNAL,
                Imgproc.CHAIN_APPROX_SIMPLE
            )
            hierarchy?.release()
            mat.release()
            grayMat.release()
            binaryMat.release()
            if (contours.size > 1) {
                // Sorted by bounding-rectangle area, largest first, so index 0 is the shape with
                // the biggest box rather than the largest filled area.
                contours.sortWith(AreaComparator<MatOfPoint>())
            }
            val src = MatOfPoint2f()
            val out = MatOfPoint2f()
            if (contours.size > 0 && (contours.getOrNull(0)?.elemSize() ?: 0L) > 0L) {
                contours.getOrNull(0)?.convertTo(src, CvType.CV_32FC2)
                // epsilon is the maximum distance in pixels from the original curve; false treats
                // the curve as open.
                Imgproc.approxPolyDP(src, out, params.epsilon.toDouble(), false)
                contourPoints = out.toList()
            }
            out.release()
            src.release()
            for (contour in contours) {
                contour.release()
            }
        }
        lastParams = params
        // An empty contour returns at once. A null one, where no extraction has succeeded, skips
        // the drawing block through the safe call but still advances the counters.
        if (contourPoints?.size == 0) return ""
        contourPoints?.apply {
            val bitmap = drawContour(this.toMutableList(), params)
            if (params.type == 1) {
                // Icon mode clears to transparent and text mode to opaque black before the overlay
                // is drawn.
                GLES20.glClearColor(0F, 0F, 0F, 0F)
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT)
            } else {
                GLES20.glClearColor(0F, 0F, 0F, 1F)
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT)
            }
            val t = GlErrorChecker.newTextureId(bitmap)
            val textureDrawer = TextureDrawer()
            val bufferpre0 = IntBuffer.allocate(1)
            val bufferpre1 = IntBuffer.allocate(1)
            // Save the current blend factors (GL_BLEND_SRC_RGB / GL_BLEND_DST_RGB) to restore them afterwards
            GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_RGB, bufferpre0)
            GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_RGB, bufferpre1)
            val blendWasEnabled = GLES20.glIsEnabled(GLES20.GL_BLEND)
            GLES20.glEnable(GLES20.GL_BLEND)
            // Additive blending: source and destination colours are summed.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE)
            textureDrawer.draw(t, params.type)
            // glBlendFunc sets both the RGB and alpha factors, so afterwards the alpha factors
            // equal the saved RGB ones.
            GLES20.glBlendFunc(bufferpre0.get(0), bufferpre1.get(0))
            if (!blendWasEnabled) GLES20.glDisable(GLES20.GL_BLEND)
            // The texture and the drawer are created and freed within each call, so no GL object
            // outlives the frame.
            GLES20.glDeleteTextures(1, intArrayOf(t), 0)
            textureDrawer.release()
        }
        ++frameCount
        // Move the start point along the contour every stepInterval frames
        if (frameCount % stepInterval == 0) {
            lastShift = shift
            shift = lastShift + 1
        }
        return ""
    }

    // Orders contours by descending area
    internal class AreaComparator<T> : Comparator<Any?> {
        /**
         * Negating the areas makes compareValues sort in descending order; the arguments are cast
         * to MatOfPoint, so other element types throw ClassCastException.
         */
        override fun compare(arg0: Any?, arg1: Any?): Int {
            return compareValues(
                -Imgproc.boundingRect(arg0 as MatOfPoint).area(),
                -Imgproc.boundingRect(arg1 as MatOfPoint).area()
            )

        }
    }
}
