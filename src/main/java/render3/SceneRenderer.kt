/*
 * Renders a scene one frame per draw call. Each frame clears to the scene's background color,
 * draws the scene inside a computed viewport, then restores the full-surface viewport for the
 * sticker overlay. frameIndex advances once per drawn frame and holds at the last frame. Surface
 * callbacks are forwarded to the scene's sticker renderer.
 */
package render3

import android.graphics.Rect
import android.opengl.GLES20
import android.util.Size
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import util.getfit_center
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 渲染类，实现了 OpenGL 的 [GLSurfaceView.Renderer] 接口
 *
 */
class SceneRenderer(
    override var displayScene: DisplayScene,
) : BaseSceneRenderer(displayScene) {

    /**当前渲染到的帧序号 */
    var frameIndex = 0

    private var startTimeMillis = System.currentTimeMillis()

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        displayScene?.stickerRender?.onSurfaceCreated(gl, config)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        viewportWidth = width
        viewportHeight = height
        gl.toString()
        displayScene?.stickerRender?.onSurfaceChanged(gl, width, height)
    }

    override fun onDrawFrame(gl: GL10) {
        // On-screen frames always pass 0 for isCapture.
        drawFrame(0)
    }

    /**
     * Returns the surface-pixel rectangle the scene is drawn into. With no crop, the scene size is
     * fitted into the surface; otherwise the crop size is fitted and one side is resized to the
     * scene's aspect ratio.
     */
    fun computeViewport(
        width: Int,
        height: Int,
        displayScene: DisplayScene,
    ): Rect {
        // 判断裁切
        if (displayScene.needCrop) {
            val effectUserMaterialCropWidth = displayScene.effectUserMaterialCropWidth
            val effectUserMaterialCropHeight = displayScene.effectUserMaterialCropHeight

            val originViewport = Rect(0, 0, width, height)
            val viewportUseEffectInfoSize = originViewport.getfit_center(Size(effectUserMaterialCropWidth, effectUserMaterialCropHeight))

            // Compares aspect ratios: a 1600x900 crop (1.78) against a 1000x1000 scene (1.0) takes
            // this branch and recomputes the height.
            if (effectUserMaterialCropWidth / effectUserMaterialCropHeight.toFloat() > (displayScene.width) / displayScene.height.toFloat()) {
                // 用户图片更加宽扁
                // 裁切后的屏幕高度
                val scaleScreenHeight =
                    ((viewportUseEffectInfoSize.width() * displayScene.height).toFloat() / displayScene.width).toInt()

                // Holds (scaled - surface)/2, the negated centering offset, because drawFrame
                // passes -top to glViewport. For a fitted width of 1080, a 1000x1000 scene and a
                // 1920 surface, the height is 1080 and top is -420, which gives viewport y 420.
                viewportUseEffectInfoSize.top = (scaleScreenHeight - height) / 2

                viewportUseEffectInfoSize.bottom = viewportUseEffectInfoSize.top + scaleScreenHeight


            } else {
                // 用户图片更加高
                val scaleScreenWidth =
                    ((viewportUseEffectInfoSize.height() * displayScene.width).toFloat() / displayScene.height).toInt()

                // Unlike top, left is the direct centering offset, so drawFrame uses it unchanged.
                // It is negative when the scaled width is larger than the surface.
                viewportUseEffectInfoSize.left = (width - scaleScreenWidth) / 2

                viewportUseEffectInfoSize.right = viewportUseEffectInfoSize.left + scaleScreenWidth

            }
            return viewportUseEffectInfoSize
        } else {
            // 一般情况下, 元素宽高
            val frameWidth = displayScene.width
            val frameHeight = displayScene.height
            return Rect(0, 0, width, height).getfit_center(Size(frameWidth, frameHeight))
        }
    }


    /**
     * The clear color takes red, green and blue from bits 16-23, 8-15 and 0-7 of backgroundColor
     * and ignores alpha. isCapture only reaches the sticker renderer.
     */
    fun drawFrame(isCapture: Int) {

        // Draw background color
        GLES20.glClearColor(
            ((displayScene!!.backgroundColor shr 16) and 0xFF) / 255.0f,
            ((displayScene!!.backgroundColor shr 8) and 0xFF) / 255.0f,
            ((displayScene!!.backgroundColor) and 0xFF) / 255.0f,
            1f
        );
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT);
        val rect = computeViewport(viewportWidth, viewportHeight, displayScene!!)
        GLES20.glViewport(rect.left, -rect.top, rect.width(), rect.height())

        // Blending
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // 逐帧推进, 超出总帧数后停在最后一帧
        if (frameIndex < displayScene!!.totalFrames.value ?: 0) {
            // Post-increment renders the current index and then advances it. With 3 total frames,
            // calls draw 0, 1, 2 and then 2 from then on.
            displayScene!!.updateRender(frameIndex++)
        } else {
            // A null or zero frame count makes this pass -1.
            displayScene!!.updateRender((displayScene!!.totalFrames.value ?: 0) - 1)
        }

        // Resets the viewport to the full surface so the sticker overlay covers the whole surface,
        // not just the scene rectangle.
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight)

        displayScene?.stickerRender?.drawFrame(isCapture, viewportWidth, viewportHeight)
    }

    companion object
}
