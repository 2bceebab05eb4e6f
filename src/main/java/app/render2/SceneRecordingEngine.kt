/*
 * Drives recording of a DisplayScene through the RenderBridgeEngine hooks and reports to a
 * RenderCallback. surfaceCreated stores the surface size. Each drawSelf call clears to the scene
 * background, sets a viewport from calculateViewport, renders the frame at scene.currentFps, then
 * advances that counter, which isEnd and getDrawTime also read.
 */
package app.render2

import android.graphics.Rect
import android.opengl.GLES20
import android.util.Size

import app.prefs.AppPreferences
import app.prefs.isVip

import com.ralvarex.videoutils.code.render.RenderBridgeEngine
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene

import util.fit_center

class SceneRecordingEngine(
    var scene: DisplayScene,
    var callBack: RenderCallback
) : RenderBridgeEngine() {


    var viewWidth = 100
    var viewHeight = 100

    /**
     * Init blocks and property initializers run in declaration order, so initEngine runs before
     * totalFrames is read from the scene.
     */
    init {
        startRecording()
    }

    /**
     * Falls back to 0 when TimeSource or NullVideoInfo is null.
     */
    val totalFrames =
        scene.TimeSource?.NullVideoInfo?.fpsTotal ?: 0

    fun calculateViewport(
        viewW: Int,
        viewH: Int,
        scene: DisplayScene,

    ): Rect {
        if (scene.needCrop) {
            val cropWidth = scene.effectUserMaterialCropWidth
            val cropHeight = scene.effectUserMaterialCropHeight
            val viewRect = Rect(0, 0, viewW, viewH)
            val centerCropRect =
                viewRect.fit_center(Size(cropWidth, cropHeight))
            val cropRectRatio =
                (cropWidth.toFloat()) / cropHeight.toFloat()
            val sceneRatio =
                scene.width.toFloat() / scene.height.toFloat()
            // A proportionally wider crop keeps the rect's width and derives its height from the
            // scene ratio; otherwise the height is kept and the width derived.
            if (cropRectRatio > sceneRatio) {//视频比较宽
                //截取 高度
                val sceneRectHeight = (centerCropRect.width() * scene.height / scene.width.toFloat()).toInt()


                // Example: a 1000-wide rect, a square scene and viewH 500 give height 1000, top
                // 250 and bottom 1250.
                val top = (sceneRectHeight - viewH) / 2
                centerCropRect.top = top
                centerCropRect.bottom = top + sceneRectHeight
            } else {//视频比较高
                val sceneRectWidth = (centerCropRect.height() * scene.width / scene.height.toFloat()).toInt()
                // Example: height 1000, a 500x1000 scene and viewW 1000 give width 500, left 250
                // and right 750.
                val left = (viewW - sceneRectWidth) / 2
                centerCropRect.left = left
                centerCropRect.right = left + sceneRectWidth

            }

            return centerCropRect
        } else {
            val viewRect = Rect(0, 0, viewW, viewH)
            return viewRect.fit_center(Size(scene.width, scene.height))
        }
    }

    override fun done() {
        super.done()
        callBack.onFinish()
    }

    override fun drawSelf(frameIndex: Int) {
        // Once currentFps reaches totalFrames nothing is drawn; the clear color takes red, green
        // and blue from bits 16–23, 8–15 and 0–7 of backgroundColor.
        if (scene.currentFps < totalFrames) {

            //清除之前绘制的内容
            GLES20.glClearColor(
                (scene.backgroundColor shr 16 and 0xFF) / 255f,
                (scene.backgroundColor shr 8 and 0xFF) / 255f,
                (scene.backgroundColor and 0xFF) / 255f,
                1.0f
            )
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            //设置viewport
            val displayViewRect = calculateViewport(viewWidth, viewHeight, scene)
            GLES20.glViewport(
                displayViewRect.left,
                -displayViewRect.top,
                displayViewRect.width(),
                displayViewRect.height()
            )
            //绘制
            GLES20.glEnable(GLES20.GL_BLEND)

            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            scene.updateRender(scene.currentFps)

            //st贴纸

            scene.stickerRender?.drawFrame(frameIndex, viewWidth, viewHeight)

            // Progress uses the incremented count, so after frame 50 of 100 it reports 0.5.
            scene.currentFps++
            callBack.onProgress(
                scene.currentFps / totalFrames.toFloat(),
                scene.currentFps,
                totalFrames
            )
        }
    }

    override fun isEnd(): Boolean {
        // With 100 frames this turns true once currentFps reaches 99.
        return scene.currentFps >= totalFrames - 1
    }

    override fun surfaceCreated(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        scene.stickerRender?.setupCanvas(width, height)

    }

    override fun getDrawTime(): Long {
        // Widening to Long before multiplying avoids Int overflow; each frame adds 40,000.
        return scene.currentFps.toLong() * 1000 * 1000 / 25
    }

    override fun startRecording() {
        scene.initEngine(!AppPreferences.isVip)
    }
}
