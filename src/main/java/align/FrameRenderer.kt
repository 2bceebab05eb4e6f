/*
 * Reads the current GL framebuffer back into a bitmap, runs image segmentation on it, and draws
 * the mask for one segment type as a texture over a framebuffer cleared to white. Detection runs
 * on frame 0, when the segment type differs from the previous call, or when
 * TemplateManager.needDetectEveryFrame is set. Otherwise the last bitmap and segmentation result
 * are reused. Masks are cached per type until the next detection. All state lives in this
 * singleton across calls, and render calls GLES20 directly, so a GL context must be current.
 */
package align

import android.graphics.Bitmap
import android.opengl.GLES20
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import app.canvas.GlErrorChecker
import gl.TextureDrawer
import com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenterResult
import util.getBackgroundMask
import util.getBodySkinMask
import util.getClothesMask
import util.getFaceSkinMask
import util.getHairMask
import util.getOthersMask
import util.segmentImage
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer

object FrameRenderer {
    private var lastSegment: SegmentModel? = null
    private var lastFrameIndex = -1
    private var lastBitmap: Bitmap? = null
    private var pixelBuffer: ByteBuffer? = null
    var renderParams: ImageSegmenterResult? = null
    /**
     * Masks keyed by segment type, valid only for the current lastBitmap; emptied on every
     * detection and by clearCache.
     */
    var bitmapCache: MutableMap<Int, Bitmap> = LinkedHashMap()
    private var needsReset = false

    /**
     * These sizes are used only until the first render, which always reallocates because
     * pixelBuffer starts null.
     */
    private var width = 540
    private var height = 960

    fun clearCache() {
        pixelBuffer = null
        bitmapCache.clear()
        needsReset = true
    }

    /**
     * Always returns an empty string. Frame 0 drops the buffer and cached masks, so the next steps
     * reallocate and re-detect.
     */
    fun render(param: SegmentModel): String {
        if (param.frameIndex == 0) {
            clearCache()
            needsReset = false
        }

        val intBuffer = IntBuffer.allocate(4)
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, intBuffer)
        // GL_VIEWPORT yields x, y, width and height, so indices 2 and 3 are the size; a 720x1280
        // viewport gives a buffer of 720*1280*4 = 3,686,400 bytes.
        val w = intBuffer.get(2)
        val h = intBuffer.get(3)
        if (w != width || h != height || pixelBuffer == null) {
            width = w
            height = h;
            pixelBuffer = ByteBuffer.allocateDirect(width * height * 4)
            pixelBuffer?.order(ByteOrder.nativeOrder())
        }

        // SegmentModel equality compares type only, so (type 2, frame 5) after (type 2, frame 4)
        // skips detection unless the flag is set.
        val needDetect = param.frameIndex == 0 || this.lastSegment != param || TemplateManager.needDetectEveryFrame

        if (needDetect) {
            (pixelBuffer as Buffer?)?.rewind()
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer)
            (pixelBuffer as Buffer?)?.rewind()
            lastBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            (pixelBuffer as Buffer?)?.rewind()
            // Old masks came from the previous bitmap and would no longer match it.
            bitmapCache.clear()
            // copyPixelsFromBuffer reads from the buffer's current position, which is why it is
            // rewound just before.
            lastBitmap?.copyPixelsFromBuffer(pixelBuffer)
            pixelBuffer?.let {
                renderParams = segmentImage(CommonApplication.requireContext(), it, width, height)
            }
        }
        lastBitmap?.let {
            val cache = bitmapCache[param.type]
            // Compute the mask for this segment type once and keep it until the next detection
            val bitmap = cache ?: when (param.type) {
                SegmentType.BACKGROUND.value -> getBackgroundMask(it, renderParams!!)
                SegmentType.FACESKIN.value -> getFaceSkinMask(it, renderParams!!)
                SegmentType.HAIR.value -> getHairMask(it, renderParams!!)
                SegmentType.CLOTHES.value -> getClothesMask(it, renderParams!!)
                SegmentType.BODYSKIN.value -> getBodySkinMask(it, renderParams!!)
                SegmentType.OTHERS.value -> getOthersMask(it, renderParams!!)
                else -> null
            }?.also { mask -> bitmapCache[param.type] = mask }


            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            bitmap?.let { subBitmap ->
                val drawer = TextureDrawer()
                // A texture is created from the mask on each call and deleted right after drawing,
                // so none outlives this call.
                val textureID = GlErrorChecker.newTextureId(subBitmap)
                drawer.draw(textureID, 1)
                val textureIds = intArrayOf(textureID)
                GLES20.glDeleteTextures(1, textureIds, 0)
            }


        }
        lastFrameIndex = param.frameIndex
        // Kept for the next call's needDetect comparison.
        lastSegment = param
        return ""
    }

}
