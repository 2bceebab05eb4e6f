/*
 * Recolors the current GL frame. applyLut reads the viewport pixels back. applyColorMap turns them
 * into a shifting grayscale mask and maps that mask through a 256-entry color strip loaded by
 * loadLut. The result is drawn back as a texture. All state lives in the companion, so the
 * buffers, the LUT and the frame counter are shared by every instance, and the LUT stays loaded
 * until releaseLut. applyLut needs a current GL context on the calling thread.
 */
package align

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20.*
import app.canvas.GlErrorChecker
import gl.TextureDrawer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import java.util.Vector
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.core.CvType
import org.opencv.core.Scalar

class ColorMapFilter {

    companion object {
        private var lutMat: Mat? = null // 查找表 Mat
        private var lutBitmap: Bitmap? = null
        /**
         * Grows by the intensity argument on each applyColorMap call, and its value modulo 255 is
         * the gray offset for that call.
         */
        private var frameCounter = 0 // 按 intensity 累加的帧计数
        val instance = ColorMapFilter()
        val tag = "ColorMapFilter"

        /**
         * Set by loadLut, but applyColorMap uses its own intensity argument instead.
         */
        var intensity = 6

        var pixelBuffer: ByteBuffer? = null
        var pixelBytes: ByteArray? = null

        // 画布的宽高
        var viewWidth = 540
        var viewHeight = 960
    }

    // 函数：将单通道 Mat 复制到输出 Mat 的每个通道
    fun mergeChannels(alphaFrame: Mat, outputMat: Mat): Mat {


        // The same gray Mat is added once per channel of outputMat. Merging into a 4-channel
        // target therefore writes the gray value into all four channels, alpha included.
        val alphaChannel = alphaFrame

        // 组合成 RGBA
        val channels = Vector<Mat>()
        for (i in 0 until outputMat.channels()) {
            channels.add(alphaChannel)
        }
        // 合并通道
        Core.merge(channels, outputMat)
        return outputMat // 返回合并后的 RGBA 图像
    }

    // 主应用函数：读取当前画面，应用颜色映射和 LUT 后绘制回画布
   public fun applyLut(lutBitmapPath: String, intensity: Int) {
        // 初始化 LUT
        loadLut(lutBitmapPath, intensity)

        // 获取视口大小
        val viewport: IntBuffer = IntBuffer.allocate(4)
        glGetIntegerv(GL_VIEWPORT, viewport)
        val viewWidth = viewport.get(2)
        val viewHeight = viewport.get(3)

        // 画面尺寸变化时需要修改 pixelBuffer 的大小
        if (viewWidth != ColorMapFilter.viewWidth || viewHeight != ColorMapFilter.viewHeight || pixelBuffer == null || pixelBytes == null) {
            ColorMapFilter.viewWidth = viewWidth
            ColorMapFilter.viewHeight = viewHeight
            // RGBA takes 4 bytes per pixel. pixelBytes is exactly width*height*4, so the get below
            // copies one full frame.
            pixelBuffer = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4 + 8);
            pixelBuffer?.order(ByteOrder.nativeOrder())
            pixelBytes = ByteArray(ColorMapFilter.viewWidth * ColorMapFilter.viewHeight * 4)
        }

        // Rewinding before and after the read makes both the GL write and the copy start at byte
        // 0.
        pixelBuffer?.rewind()
        glReadPixels(
            0,
            0,
            ColorMapFilter.viewWidth,
            ColorMapFilter.viewHeight,
            GL_RGBA,
            GL_UNSIGNED_BYTE,
            pixelBuffer
        )
        pixelBuffer?.rewind()

        pixelBuffer?.get(pixelBytes!!, 0, pixelBytes!!.size)

        // The returned bitmap is the shared lutBitmap, which the next call overwrites.
        val bitmap = applyColorMap(pixelBytes!!, ColorMapFilter.viewWidth, ColorMapFilter.viewHeight, intensity)
        if(bitmap != null) {
            val bitmapTextureId = GlErrorChecker.newTextureId(bitmap);

            val textureDrawer = TextureDrawer()
            textureDrawer.draw(bitmapTextureId)

            // The texture is created and deleted within each call, so no GL texture outlives
            // applyLut.
            glDeleteTextures(1, intArrayOf(bitmapTextureId) , 0)

            textureDrawer.release()
        }
    }



    // 函数：应用彩色颜色映射
    @Synchronized
    fun applyColorMap(rgbaArray: ByteArray, width: Int, height: Int, intensity: Int) : Bitmap? {
        val rgbaImg = Mat(height, width, CvType.CV_8UC1)

        var BGRMat = Mat(height, width, CvType.CV_8UC4)

        var U8Al = Mat(height, width, CvType.CV_8UC4)

        U8Al.put(0, 0, rgbaArray)

        Imgproc.cvtColor(U8Al, rgbaImg , Imgproc.COLOR_RGBA2GRAY)

        // glReadPixels returns rows bottom-up, so flipping around the x axis puts the top row
        // first, as Bitmap expects.
        Core.flip(rgbaImg, rgbaImg, 0)

        // 帧计数按 intensity 步长累加, 取 0~254 的偏移值
        var increasingValues : Int = frameCounter % 255;
        var nextFrameCounter = frameCounter + intensity;
        frameCounter = nextFrameCounter;

        // Widening to signed 16-bit lets gray minus offset go negative instead of clamping at 0.
        rgbaImg.convertTo(rgbaImg, CvType.CV_16SC(1));
        Core.subtract(rgbaImg, Scalar(increasingValues.toDouble(), increasingValues.toDouble(), increasingValues.toDouble()), rgbaImg);

        // On signed values NOT gives -v-1, and the conversion back saturates to 0..255. Gray 20
        // with offset 30 gives -10, then 9. Gray 100 gives 70, then -71, then 0. Only pixels
        // darker than the offset stay nonzero.
        Core.bitwise_not(rgbaImg, rgbaImg);
        rgbaImg.convertTo(rgbaImg, CvType.CV_8UC1)
        // 将处理后的灰度图复制到每个通道
        mergeChannels(rgbaImg, BGRMat)

        // 应用 LUT 到颜色通道
        Core.LUT(BGRMat, lutMat, BGRMat);

        // 初始化 lutBitmap 如果为空或尺寸不匹配
        if (lutBitmap == null || lutBitmap!!.width != width || lutBitmap!!.height != height) {
            lutBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        // 将最终 RGBA 图像转换为 Bitmap
        Utils.matToBitmap(BGRMat, lutBitmap)
        
        // 释放所有 Mat 资源
        U8Al.release()
        BGRMat.release()
        rgbaImg.release()

        // 返回最终的 Bitmap 图像
        return lutBitmap
    }

    fun releaseLut() {
        lutMat?.release()
        lutMat = null
    }

    fun loadLut(lutBitmapPath: String, intensity: Int) {
        // Loads only once, so a different path has no effect until releaseLut clears lutMat. If
        // the file cannot be decoded, decodeFile yields null and the non-null declaration throws.
        if (lutMat == null) {
            lutMat = Mat(1, 256, CvType.CV_8UC3)
            val originalBitmap: Bitmap = BitmapFactory.decodeFile(lutBitmapPath)
            // Scaling to 256x1 without filtering makes column i the output for input value i.
            // bitmapToMat then replaces the CV_8UC3 allocation with an RGBA Mat.
            val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 256, 1, false)
            Utils.bitmapToMat(resizedBitmap, lutMat)
        }
        ColorMapFilter.intensity = intensity
    }
}
