/*
 * Traces the outline of whatever is drawn in the current GL viewport and replaces the frame with a
 * white stroke along it. processFrame reads the viewport pixels into a shared buffer, finds outer
 * contours in a grayscale, vertically flipped copy, keeps the one with the largest bounding box,
 * simplifies it by params.epsilon and passes the points to drawContour, whose bitmap is uploaded
 * as a texture and drawn over a black clear. contourPoints survives between calls, so a frame with
 * no contour redraws the last one found.
 */
package align

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.opengl.GLES20.*
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import java.util.ArrayList
import app.canvas.GlErrorChecker
import gl.TextureDrawer
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.core.CvType
import org.opencv.core.MatOfPoint2f
import org.opencv.core.MatOfPoint
import org.opencv.core.Point

object PersonContourProcessor {
    private var pixelBuffer: ByteBuffer? = null
    private var pixelBytes: ByteArray? = null
    private var released: Boolean = false
    private var lastParams: PersonStrokeModel? = null
    private var width: Int = 540
    private var height: Int = 960
    private var bitmaps = arrayListOf<Bitmap>()//创建空图片数组
    private var frameCounter = 0
    private var frameInterval = 4
    private var savedCount = 0
    private var previousSavedCount = 0
    fun release() {
        pixelBuffer = null
        pixelBytes = null
        released = true
        bitmaps = arrayListOf()
    }

    // 按外接矩形面积从大到小排序
    class ContourAreaComparator<T> : Comparator<T> {
        /**
         * Areas are negated so larger ones sort first: areas 400 and 100 compare as -400 < -100,
         * putting 400 ahead.
         */
        override fun compare(o1: T, o2: T): Int {
            return (-Imgproc.boundingRect(o1 as MatOfPoint).area())
                .compareTo(-Imgproc.boundingRect(o2 as MatOfPoint).area())
        }
    }

    private var contourPoints: List<Point>? = null
    fun processFrame(params: PersonStrokeModel): String {
        val buf: IntBuffer = IntBuffer.allocate(4)
        glGetIntegerv(GL_VIEWPORT, buf)
        val w = buf[2]
        val h = buf[3]

        // Reallocated whenever the viewport size changes or after release.
        if (w != width || h != height || pixelBuffer == null || pixelBytes == null) {
            width = w
            height = h
            pixelBuffer = ByteBuffer.allocateDirect(width * height * 4 + 8)
            pixelBuffer?.order(ByteOrder.nativeOrder())
            pixelBytes = ByteArray(width * height * 4)
        }
        pixelBuffer?.rewind()
        glReadPixels(
            0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixelBuffer
        )
        pixelBuffer?.rewind()
        pixelBuffer?.get(pixelBytes!!, 0, pixelBytes!!.size)
        var bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        pixelBuffer?.rewind()
        bmp?.copyPixelsFromBuffer(pixelBuffer)
        bmp.recycle()

        val cnts = ArrayList<MatOfPoint>()
        //convert to opencv mat rgba
        val mat = Mat(height, width, CvType.CV_8UC4)
        mat.put(0, 0, pixelBytes)

        val temp2 = Mat(height, width, CvType.CV_8UC1)
        val temp3 = Mat(height, width, CvType.CV_8UC1)
        Imgproc.cvtColor(mat, temp2, Imgproc.COLOR_RGBA2GRAY)
        // Flips rows: glReadPixels returns the bottom row first, while OpenCV and the Canvas in
        // drawContour use top-down rows.
        Core.flip(temp2, temp3, 0)
        val hierarchy = Mat()
        // Any nonzero gray pixel counts as foreground; only outermost contours are kept, with
        // straight runs cut to their end points.
        Imgproc.findContours(temp3, cnts, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        hierarchy.release()
        mat.release()
        temp2.release()
        temp3.release()

        if (cnts.size > 1) {
            cnts.sortWith(ContourAreaComparator())
        }


        var approx = MatOfPoint2f()
        var fpoint = MatOfPoint2f()
        if (cnts.size > 0 && (cnts.getOrNull(0)?.elemSize() ?: 0L) > 0) {
            cnts.getOrNull(0)?.convertTo(approx, CvType.CV_32FC1)
            // Simplifies the largest contour as an open curve within epsilon pixels; a larger
            // epsilon gives fewer, coarser points.
            Imgproc.approxPolyDP(approx, fpoint, params.epsilon.toDouble(), false)

            contourPoints = fpoint.toList()
        }

        fpoint.release()
        approx.release()
        for (cnt in cnts) {
            cnt.release()
        }

        lastParams = params


        // An empty simplified contour returns "" without drawing.
        if (contourPoints != null && contourPoints!!.isEmpty()) return ""

        contourPoints?.let {
            //画笔画出外圈描边
            val bmp2 = drawContour(it.toList(), params)

            // Opaque black clear, then GL_ONE/GL_ONE blending adds the white stroke on top; blend
            // factors and enable state are restored after the draw.
            glClearColor(0f, 0f, 0f, 1f)
            glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT)

            val textureLutOutput = GlErrorChecker.newTextureId(bmp2)
            val drawer = TextureDrawer()

            var buf = IntBuffer.allocate(1)
            val buf3 = IntBuffer.allocate(1)
            // GL_BLEND_SRC_RGB，GL_BLEND_DST_RGB
            glGetIntegerv(GL_BLEND_SRC_RGB, buf)
            glGetIntegerv(GL_BLEND_DST_RGB, buf3)
            val blendWasEnabled = glIsEnabled(GL_BLEND)
            glEnable(GL_BLEND)
            glBlendFunc(GL_ONE, GL_ONE)
            drawer.draw(textureLutOutput, 1)
            glBlendFunc(buf.get(0), buf3[0])
            if (!blendWasEnabled) glDisable(GL_BLEND)
            // A new texture is created and deleted on every call.
            glDeleteTextures(1, intArrayOf(textureLutOutput), 0)
            drawer.release()

        }

        ++frameCounter
        // With frameInterval 4, calls 4, 8 and 12 take savedCount to 1, 2 and 3;
        // previousSavedCount keeps the value before each step.
        if (frameCounter % frameInterval == 0) {
            previousSavedCount = savedCount
            savedCount++
        }

        return "{}"
    }


    /**
     * Builds a closed, smoothed path: each point from index 1 is a quadratic control point whose
     * curve ends midway to the next point, wrapping to point 0. A, B, C gives moveTo A, curve via
     * B to mid(B,C), via C to mid(C,A), then close to A. Fewer than two points return a blank
     * bitmap.
     */
    private fun drawContour(contour: List<Point>, params: PersonStrokeModel): Bitmap {
        var bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bmp)
        val svgPath = Path()
        svgPath.reset()
        val kz = contour.size
        if (contour.size < 2) {
            return bmp
        }
        var i = 0

        svgPath?.moveTo(contour[i].x.toFloat(), contour[i].y.toFloat())
        i = 1
        while (i < kz) {
            val p1 = i % contour.size
            val p2 = (i + 1) % contour.size
            val xc: Float = ((contour[p1].x + contour[p2].x) / 2).toFloat()
            val yc: Float = ((contour[p1].y + contour[p2].y) / 2).toFloat()
            svgPath?.quadTo(contour[p1].x.toFloat(), contour[i].y.toFloat(), xc, yc)
            i++
        }
        svgPath?.close()

        var paint = Paint()
        paint.color = Color.WHITE
        // Outline only, strokeSize pixels wide.
        paint.strokeWidth = params.strokeSize
        paint.style = Paint.Style.STROKE
        canvas.drawPath(svgPath!!, paint)

        return bmp

    }
}
