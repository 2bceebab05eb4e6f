/*
 * Draws timed stickers (video, still bitmap, frame-sequence bitmap and line models) onto a
 * GlCanvas as a GLSurfaceView renderer that also reacts to lifecycle start and stop events. Models
 * come in through addRenderModel, which converts their first keyframe from screen to GL
 * coordinates; each frame drawFrame runs prepareLayers for currentTime and then asks the canvas to
 * draw. prepareLayers keeps one texture source in renderModelSources and one canvas layer per
 * model while the time lies inside the model's range, and removes both when it leaves. Emptying
 * renderModelSources (refresh, onStart, releaseCanvas) makes every in-range model get a new source
 * on the next frame. updateTransform, replaceKeyframe, updateRenderModel and removeSticker change
 * layers or keyframes between frames, and isEditing stops prepareLayers from overwriting
 * transforms set by updateTransform.
 */
package com.talvavia.ninjiaslideshow.opengl.render

import android.graphics.PointF
import android.graphics.Rect
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Size
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import util.getfit_center
import app.canvas.AspectRatio
import app.canvas.GlCanvas
import app.canvas.GlErrorChecker
import app.canvas.OrthoCube
import render.EdgeFadeLayer
import render.OverlayLayer
import render.PlainLayer
import render.SketchLayer
import app.media.VideoInfoReader
import io.reactivex.disposables.Disposable
import render2.BitmapPathRenderModel
import render2.BitmapRenderModel
import render2.Keyframe
import render2.LineKeyframe
import render2.LineKeyframeInterpolator
import render2.LineRenderModel
import render2.PositionKeyframe
import render2.PositionKeyframeInterpolator
import render2.RenderModel
import render2.VideoRenderModel
import render.source.FrameSequenceSource
import render.source.PointSource
import render.source.TextureSource
import render.source.VideoSource
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Acts both as the GL renderer and as a lifecycle observer, so GL callbacks and lifecycle
 * callbacks share the canvas and the source map declared below.
 */
class StickerRender : GLSurfaceView.Renderer, LifecycleObserver {
    companion object {
    }

    /**
     * Null until onSurfaceChanged or setupCanvas builds it; releaseCanvas sets it back to null,
     * and drawFrame builds a new one if it finds null.
     */
    private var canvas : GlCanvas? = null
    var onReady:(()->Unit)? = null
    private var subscription : Disposable? = null
    private var lifecycleDisabled = false
    /**
     * The time handed to prepareLayers on every frame; drawFrame resets it to 0 when isFinished is
     * true.
     */
    var currentTime = 0
        private set
    /**
     * Last value passed to onTimeChanged, so the listener hears each new time once rather than on
     * every frame.
     */
    private var lastReportedTime = 0
    var onTimeChanged:((time:Int)->Unit)? = null

    /**
     * Volatile so a write from another thread is seen by drawFrame on the GL thread.
     */
    @Volatile
    private var isFinished = false
    /**
     * While true, prepareLayers stops copying interpolated transforms onto existing video and
     * bitmap layers, so values set through updateTransform stay on screen.
     */
    var isEditing = false
        private set
    /**
     * Its viewport is set from the surface size, and its scale selects which axis toGlPoint and
     * toScreenPoint stretch.
     */
    private val orthoCube = OrthoCube()

    /**
     * A copy-on-write list, so prepareLayers can iterate while other threads add or remove models
     * without a ConcurrentModificationException.
     */
    val renderModels = CopyOnWriteArrayList<RenderModel>()
    /**
     * Holds one source per model that currently has a layer on the canvas; a missing entry sends
     * that model down the creation path in prepareLayers.
     */
    private val renderModelSources = ConcurrentHashMap<RenderModel, TextureSource>()
    var selectedId = ""
    private var aspectRatio = AspectRatio.RATIO_1_1

    private val pending = ArrayList<Any>()

    private var maxOffsetTime = 50

    /**
     * Every source is rebuilt on the next frame, e.g. after the canvas aspect changed.
     */
    fun refresh() {
        // Each source is cleared before the map is emptied, so whatever a source holds is freed
        // and not just forgotten.
        renderModelSources.values.forEach {
            it.clear()
        }
        renderModelSources.clear()
    }

    fun setEditingState(editing:Boolean) {
        isEditing = editing
    }

    private fun startLoop() {
    }

    /**
     * Converts the first keyframe's translation to GL coordinates in place and then appends the
     * model. Throws if the keyframe list of a video, bitmap or bitmap path model is empty, because
     * first() is used.
     */
    fun addRenderModel(renderModel: RenderModel) {
        if (renderModel is VideoRenderModel) {
            renderModel.apply {
                val i = keyframes.first()
                val p = PointF(i.translateX, i.translateY)
                // Example with orthoCube.scale 2 and a keyframe at (0.25, 0.1): gl becomes (1.0,
                // -0.2), so the stored translation is (1.0, 0.2).
                val gl = toGlPoint(p)
                i.translateX = gl.x
                // GL图片坐标系和屏幕坐标系是反的
                i.translateY = -gl.y
                // The keyframe was changed in place, so this write puts the same object back at
                // index 0.
                keyframes[0] = i
            }
        } else if (renderModel is BitmapRenderModel) {
            renderModel.apply {
                val i = keyframes.first()
                val p = PointF(i.translateX, i.translateY)
                val gl = toGlPoint(p)
                i.translateX = gl.x
                // GL图片坐标系和屏幕坐标系是反的
                i.translateY = -gl.y
                keyframes[0] = i
            }
        } else if (renderModel is BitmapPathRenderModel) {
            renderModel.apply {
                val i = keyframes.first()
                val p = PointF(i.translateX, i.translateY)
                val gl = toGlPoint(p)
                i.translateX = gl.x
                // GL图片坐标系和屏幕坐标系是反的
                i.translateY = -gl.y
                keyframes[0] = i
            }
        } else if (renderModel is LineRenderModel) {
            // Line keyframes are stored as given, with no coordinate conversion.
            renderModel.apply {
                // 线条Line的关键帧数据不需要转换
            }
        }
        renderModels.add(renderModel)
    }

    /**
     * Doubles the point and stretches one axis by the ortho scale: x is multiplied when scale is
     * at least 1, otherwise y is divided. Example with scale 0.5 and point (0.25, 0.1): x = 0.5, y
     * = -0.1 / 0.5 * 2 = -0.4. The sign of y is flipped.
     */
    private fun toGlPoint(p : PointF) : PointF {
        val newP = PointF()
        if (orthoCube.scale >= 1) {
            newP.x = p.x * orthoCube.scale * 2
            newP.y = -p.y * 2
        } else {
            newP.x = p.x * 2
            newP.y = -p.y / orthoCube.scale * 2
        }
        return newP
    }

    /**
     * Undoes toGlPoint for the same orthoCube.scale. Example with scale 2: (1.0, -0.2) gives back
     * (0.25, 0.1).
     */
    fun toScreenPoint(glTranslation : PointF) : PointF {
        val newP = PointF()
        if (orthoCube.scale >= 1) {
            newP.x = glTranslation.x / 2 / orthoCube.scale
            newP.y = -glTranslation.y/ 2
        } else {
            newP.x = glTranslation.x/ 2
            newP.y = -glTranslation.y * orthoCube.scale/ 2
        }

        return newP
    }

    /**
     * Linear scan that returns the first model with a matching uniqueId, or null if none matches.
     */
    @Synchronized
    fun findRenderModel(uniqueId:String) : RenderModel? {
        val iterator  = renderModels.iterator()
        while (iterator.hasNext()) {
            val m = iterator.next()
            if (m.uniqueId == uniqueId) {
                return m
            }
        }
        return null
    }

    /**
     * The canvas is created on demand with the given size. onDrawFrame passes zero for target and
     * size, so on that path the canvas is expected to come from onSurfaceChanged.
     */
    fun drawFrame(targetId: Int, width: Int, height: Int) {
        if (canvas == null) {
            setupCanvas(width, height)
        }

        // 根据 time 计算需要显示的layer
        // 把不要显示的layer 从canvas中删除
        // 打开正在使用的 source
        prepareLayers(currentTime, renderModels, canvas!!)

        // 在需要的 canvas更新画布
        canvas?.drawLayers(targetId)

        // When finished, the time goes back to 0 and no time change is reported for this frame.
        if (isFinished) {
            currentTime = 0
        } else {
            if (lastReportedTime != currentTime) {
                onTimeChanged?.invoke(currentTime)
                lastReportedTime = currentTime
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // When lifecycle handling is turned off, the host drives start and stop itself.
        if (lifecycleDisabled) return
        // Clearing the sources on start makes every model in range get a new texture and layer on
        // the next frame after the app returns.
        renderModelSources.values.forEach {
            it.clear()
        }
        renderModelSources.clear()
        startLoop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (lifecycleDisabled) return
        // The canvas is released after disposal, which also empties the source map.
        subscription?.dispose()

        releaseCanvas()
    }

    /**
     * Runs on the GL thread each time the surface size changes; the old canvas and all sources are
     * dropped before the new canvas gets the new viewport.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)

        releaseCanvas()
        canvas = GlCanvas()
        orthoCube.viewport = Rect(0,0, width, height)
        canvas?.orthoCube = orthoCube
        // onReady fires on the GL thread after every surface change, not only the first.
        onReady?.invoke()
    }

    /**
     * Does the same work as onSurfaceChanged for callers that draw without the surface callback,
     * such as drawFrame with an explicit size.
     */
    fun setupCanvas(width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)

        releaseCanvas()
        canvas = GlCanvas()
        orthoCube.viewport = Rect(0,0, width, height)
        canvas?.orthoCube = orthoCube

        onReady?.invoke()
    }

    /**
     * Replaces the stored keyframe whose frameTime is closest to the new keyframe's frameTime.
     * Example: stored times 0, 100, 200 and new time 140 give gaps 140, 40, 60, so index 1 is
     * replaced; at 150 the gaps are 150, 50, 50, and the strict comparison keeps the first, index
     * 1. The model is left unchanged if the id is unknown, the keyframe type does not match the
     * model, or the list is empty.
     */
    fun replaceKeyframe(stickerId: String, keyframe:Keyframe) {
        renderModels.find { m ->
            stickerId == m.uniqueId
        }?.apply {
            var minGap = Int.MAX_VALUE;
            var index = -1;

            if (this is BitmapRenderModel) {
                if (keyframe is PositionKeyframe) {
                    this.keyframes.forEachIndexed { i, k ->
                        val ii = keyframe.frameTime - k.frameTime
                        Math.abs(ii).let {
                            if (minGap > it) {
                                minGap = it
                                index = i
                            }
                        }
                    }

                    // Covers an empty keyframe list; this return leaves replaceKeyframe, because
                    // apply and forEachIndexed are inline.
                    if (index == -1) return
                    // The passed keyframe object is changed in place to GL coordinates, using the
                    // same conversion as addRenderModel.
                    keyframe.apply {
                        val p = PointF(translateX, translateY)
                        val gl = toGlPoint(p)
                        translateX = gl.x
                        translateY = -gl.y
                    }
                    this.keyframes[index] = keyframe
                }
            } else if (this is BitmapPathRenderModel) {
                if (keyframe is PositionKeyframe) {
                    this.keyframes.forEachIndexed { i, k ->
                        val ii = keyframe.frameTime - k.frameTime
                        Math.abs(ii).let {
                            if (minGap > it) {
                                minGap = it
                                index = i
                            }
                        }
                    }

                    if (index == -1) return
                    keyframe.apply {
                        val p = PointF(translateX, translateY)
                        val gl = toGlPoint(p)
                        translateX = gl.x
                        translateY = -gl.y
                    }
                    this.keyframes[index] = keyframe
                }
            } else if (this is VideoRenderModel) {
                if (keyframe is PositionKeyframe) {
                    this.keyframes.forEachIndexed { i, k ->
                        val ii = keyframe.frameTime - k.frameTime
                        Math.abs(ii).let {
                            if (minGap > it) {
                                minGap = it
                                index = i
                            }
                        }
                    }

                    if (index == -1) return
                    keyframe.apply {
                        val p = PointF(translateX, translateY)
                        val gl = toGlPoint(p)
                        translateX = gl.x
                        // GL图片坐标系和屏幕坐标系是反的
                        translateY = -gl.y
                    }
                    this.keyframes[index] = keyframe
                }
            } else if (this is LineRenderModel) {
                if (keyframe is LineKeyframe) {
                    this.keyframes.forEachIndexed { i, k ->
                        val ii = keyframe.frameTime - k.frameTime
                        Math.abs(ii).let {
                            if (minGap > it) {
                                minGap = it
                                index = i
                            }
                        }
                    }

                    if (index == -1) return
                    // 线条Line的关键帧模型，不需要转换
                    this.keyframes[index] = keyframe
                }

            }
        }
    }

    /**
     * Only the bitmap is taken from the argument. Removing the layer and the source makes the next
     * prepareLayers build a new texture from the new bitmap while the time is in range.
     */
    fun updateRenderModel(renderModel: BitmapPathRenderModel) {
        renderModels.find { m ->
            renderModel.uniqueId == m.uniqueId
        }?.apply {
            if (this is BitmapPathRenderModel) {
                canvas?.removeLayer(this.uniqueId)
                renderModelSources.remove(this)?.clear()
                this.textBitmap = renderModel.textBitmap
            }
        }
    }

    /**
     * The layer is removed by id even when no model with that id exists; the source is cleared
     * before the model leaves the list.
     */
    fun removeSticker(stickerId: String) {
        canvas?.removeLayer(stickerId)
        renderModels.find { m ->
            stickerId == m.uniqueId
        }?.apply {
            renderModelSources.remove(this)?.clear()
            renderModels.remove(this)
        }
    }

    /**
     * Changes the live layer only, not the keyframes, so the next frame with isEditing false
     * overwrites it with interpolated values. x and y are screen coordinates converted with
     * toGlPoint.
     */
    fun updateTransform(stickerId:String, angle: Float?, scale:Float?, x:Float, y:Float) {
        renderModels.find { m ->
            stickerId == m.uniqueId
        }?.let { renderModel ->
            if (renderModel is VideoRenderModel) {
                // For video, angle and scale are set as absolute values; a null angle or scale
                // leaves the layer's value as it was.
                canvas?.findLayer(stickerId)?.apply {
                    // 视频
                    angle?.let {
                        this.angle = it
                    }

                    scale?.let {
                        this.scale = it
                    }

                    val viewPoint = PointF(x, y)
                    val glPoint = toGlPoint(viewPoint)
                    this.translateX = glPoint.x
                    // Here the converted y is used without the sign flip that addRenderModel and
                    // replaceKeyframe apply.
                    this.translateY = glPoint.y
                }
            } else if (renderModel is BitmapRenderModel) {
                canvas?.findLayer(stickerId)?.apply {
                    // 图片
                    val animationModel = renderModel.getAnimationAt(currentTime)

                    angle?.let {
                        this.angle = animationModel.angle + it
                    }

                    scale?.let {
                        this.scale = animationModel.scale * it
                    }

                    val viewPoint = PointF(x, y)
                    val glPoint = toGlPoint(viewPoint)
                    // 屏幕坐标系 要加上 animation 的 translate
                    this.translateX = glPoint.x + animationModel.translateX
                    this.translateY = glPoint.y + animationModel.translateY
                }
            } else if (renderModel is BitmapPathRenderModel) {
                canvas?.findLayer(stickerId)?.apply {
                    val animationModel = renderModel.getAnimationAt(currentTime)

                    angle?.let {
                        this.angle = animationModel.angle + it
                    }

                    scale?.let {
                        this.scale = animationModel.scale * it
                    }

                    val viewPoint = PointF(x, y)
                    val glPoint = toGlPoint(viewPoint)
                    this.translateX = glPoint.x + animationModel.translateX
                    this.translateY = glPoint.y + animationModel.translateY
                }
            }
        }
    }

    /**
     * Brings the canvas in line with the models at the given time. For each model it creates a
     * source and layer when none exist and the time is in range, updates them while in range,
     * removes both once out of range, and drops only the source when the stored source has the
     * wrong type. Range checks include both range.first and range.last. drawFrame passes no ratio,
     * so ratio is 1.0 there.
     */
    private fun prepareLayers(
        time: Int,
        renderModels: List<RenderModel>,
        glCanvas: GlCanvas,
        ratio: Float = 1.0f
    ) {
        // A PlainLayer labelled "edit_video_uniqueId", if present, gets the current time written
        // into its textureHandle each frame.
        val backgroundLayer = glCanvas.findLayer("edit_video_uniqueId")
        backgroundLayer?.apply {
            if (this is PlainLayer) {
                textureHandle = time
            }
        }
        renderModels.forEach { renderModel ->
            if (renderModel is VideoRenderModel) {
                val videoRenderModel: VideoRenderModel = renderModel
                val source = renderModelSources[renderModel]

                // Interpolated once per frame and used both for updating and for creating the
                // layer.
                val animation = PositionKeyframeInterpolator.interpolatePosition(videoRenderModel.keyframes, time)
                if (source is VideoSource) {
                    // A running video stays up past range.last by its offsetTime plus the source's
                    // readyTime. Example: range ending at 5000, offsetTime 20 and readyTime 100
                    // keep it until time 5120.
                    val endTime = renderModel.range.last + videoRenderModel.offsetTime + source.readyTime
                    val available =
                        renderModel.range.first <= time && time <= endTime
                    if (available) {
                        glCanvas.findLayer(renderModel.uniqueId)?.apply {
                            if (!isEditing) {
                                scale = animation.scale
                                angle = animation.angle
                                translateX = animation.translateX
                                translateY = animation.translateY
                            }
                        }
                        // Runs only while in range; once out of range the source is cleared and
                        // the layer removed together.
                        source.updateTexture()
                    } else {
                        renderModelSources.remove(renderModel)?.clear()
                        glCanvas.removeLayer(renderModel.uniqueId)
                    }
                } else if (source == null) {
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    // Out of range when before range.first or after range.last; both ends count as
                    // inside.
                    val pass = time > end || start > time
                    if (!pass) {
                        val textureId = GlErrorChecker.newTextureId()
                        val layer = OverlayLayer().apply {
                            label = renderModel.uniqueId
                            this.textureId = textureId
                        }

                        // The layer's index and depth take the model width and height scaled by
                        // ratio.
                        layer.index = (videoRenderModel.width * ratio).toInt()
                        layer.depth = (videoRenderModel.height * ratio).toInt()

                        layer.scale = animation.scale
                        layer.angle = animation.angle
                        layer.translateX = animation.translateX
                        layer.translateY = animation.translateY
                        layer.overlay = videoRenderModel.isOverlay
                        glCanvas.addLayer(layer)

                        // The video source loops and is muted, and it writes into the texture of
                        // the layer created just above.
                        val videoSource = VideoSource(videoRenderModel.videoPath, textureId, layer, isLoop = true, isMute = true)
                        // Records how late the video started within its range. Example: range
                        // starting at 1000 and first frame at 1010 gives 10; a first frame at 1050
                        // gives 50, which is over 30 and becomes 0.
                        videoRenderModel.offsetTime = time - renderModel.range.first
                        if (videoRenderModel.offsetTime > 30) {
                            videoRenderModel.offsetTime = 0
                        }

                        val size = VideoInfoReader.readSize(videoRenderModel.videoPath)
                        // Buffer size is fitted from the model's width and height and the size
                        // read from the video file.
                        val size1 = Rect(0, 0, videoRenderModel.width, videoRenderModel.height).getfit_center(Size(size.width / 2, size.height)).let { Size(it.width(), it.height()) }
                        videoSource.setBufferSize(size1)
                        renderModelSources.put(renderModel, videoSource)
                    }
                } else {
                    // 不正常
                    renderModelSources.remove(renderModel)?.clear()
                }
            } else if (renderModel is BitmapRenderModel) {
                val source = renderModelSources[renderModel]
                val animation = PositionKeyframeInterpolator.interpolatePosition(renderModel.keyframes, time)
                if (source == null) {
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    val pass = time > end || start > time
                    if (!pass) {
                        // 把图片画到 canvas上
                        val textureId = GlErrorChecker.newTextureId(renderModel.textBitmap)
                        val layer = EdgeFadeLayer().apply {
                            label = renderModel.uniqueId
                            this.textureId = textureId
                        }
                        layer.index = (renderModel.width * ratio).toInt()
                        layer.depth = (renderModel.height * ratio).toInt()

                        layer.scale = animation.scale
                        layer.angle = animation.angle
                        layer.translateX = animation.translateX
                        layer.translateY = animation.translateY
                        // The keyframe interpolation is set first, then the animation at this time
                        // is applied on top.
                        layer.applyTransform(renderModel.getAnimationAt(time))

                        glCanvas.addLayer(layer)

                        val pointSource = PointSource(textureId)
                        renderModelSources.put(renderModel, pointSource)
                    }
                } else if (source is PointSource) {
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    val pass = time > end || start > time
                    if (!pass) {
                        val edgeFadeLayer = glCanvas.findLayer(renderModel.uniqueId)
                        edgeFadeLayer?.apply {
                            // Skipped while editing, so the transform set through updateTransform
                            // stays on the layer.
                            if (!isEditing && this is EdgeFadeLayer) {
                                this.scale = animation.scale
                                this.angle = animation.angle
                                this.translateX = animation.translateX
                                this.translateY = animation.translateY
                                this.applyTransform(renderModel.getAnimationAt(time))
                            }
                        }
                    } else {
                        renderModelSources.remove(renderModel)?.clear()
                        glCanvas.removeLayer(renderModel.uniqueId)
                    }
                } else {
                    // A source of the wrong type is dropped without removing the layer; the next
                    // frame then takes the null-source path.
                    renderModelSources.remove(renderModel)?.clear()
                }
            } else if (renderModel is BitmapPathRenderModel) {
                val source = renderModelSources[renderModel]
                val animation = PositionKeyframeInterpolator.interpolatePosition(renderModel.keyframes, time)

                // 第一次进来 source == null
                if (source is FrameSequenceSource) {
                    // Advances the frame sequence on every frame this branch runs, including the
                    // frame on which the model leaves its range.
                    source.nextFrame()
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    val pass = time > end || start > time
                    if (!pass) {
                        val layer = glCanvas.findLayer(renderModel.uniqueId)
                        layer?.apply {
                            if (!isEditing && this is EdgeFadeLayer) {
                                this.scale = animation.scale
                                this.angle = animation.angle
                                this.translateX = animation.translateX
                                this.translateY = animation.translateY
                                this.applyTransform(renderModel.getAnimationAt(time))
                            }
                        }
                    } else {
                        renderModelSources.remove(renderModel)?.clear()
                        glCanvas.removeLayer(renderModel.uniqueId)
                    }
                } else if (source == null) {
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    val pass = time > end || start > time
                    if (!pass) {

                        // Starts with an empty texture; FrameSequenceSource fills it from the
                        // model's textBitmap.
                        val textureId = GlErrorChecker.newEmptyTextureId()
                        val layer = EdgeFadeLayer().apply {
                            label = renderModel.uniqueId
                            this.textureId = textureId
                        }
                        // Sizes are rescaled from the model's screenWidth to the current viewport
                        // width. Example: width 200, viewport 1080 and screenWidth 720 give 300.
                        layer.index = (renderModel.width * ratio * orthoCube.viewport.width() / renderModel.screenWidth).toInt()
                        layer.depth = (renderModel.height * ratio * orthoCube.viewport.width() / renderModel.screenWidth).toInt()

                        layer.scale = animation.scale
                        layer.angle = animation.angle
                        layer.translateX = animation.translateX
                        layer.translateY = animation.translateY

                        layer.applyTransform(renderModel.getAnimationAt(time))

                        glCanvas.addLayer(layer)
                        val source = FrameSequenceSource(textureId, renderModel.textBitmap)
                        renderModelSources.put(renderModel, source)
                    }
                } else {
                    renderModelSources.remove(renderModel)?.clear()
                }
            }  else if (renderModel is LineRenderModel) {
                val source = renderModelSources[renderModel]
                // Lines are interpolated each frame and pushed to the layer whether or not
                // isEditing is set.
                val keyframe = LineKeyframeInterpolator.interpolateLine(renderModel.keyframes, time)

                // 第一次进来
                if (source == null) {
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    val pass = time > end || start > time
                    if (!pass) {
                        // 把图片画到 canvas上
                        val textureId = GlErrorChecker.newTextureId(renderModel.bitmap)
                        val layer = SketchLayer().apply {
                            label = renderModel.uniqueId
                            this.textureId = textureId
                        }
                        layer.index = (renderModel.width * ratio).toInt()
                        layer.depth = (renderModel.height * ratio).toInt()

                        // Line layers use ratio as their scale, an angle of 0 and no translation;
                        // their shape comes only from the line list.
                        layer.scale = ratio
                        layer.angle = 0f

                        // pointCount is given the texture id returned just above.
                        layer.pointCount = textureId

                        layer.setLines(keyframe.lineList)

                        glCanvas.addLayer(layer)

                        val pointSource = PointSource(textureId)
                        renderModelSources.put(renderModel, pointSource)
                    }
                } else if (source is PointSource) {
                    val start = renderModel.range.first
                    val end = renderModel.range.last

                    val pass = time > end || start > time
                    if (!pass) {
                        val edgeFadeLayer = glCanvas.findLayer(renderModel.uniqueId)
                        edgeFadeLayer?.apply {
                            if (this is SketchLayer) {
                                this.setLines(keyframe.lineList)
                            }
                        }
                    } else {
                        renderModelSources.remove(renderModel)?.clear()
                        glCanvas.removeLayer(renderModel.uniqueId)
                    }
                } else {
                    renderModelSources.remove(renderModel)?.clear()
                }
            }
        }
    }

    /**
     * Releases layers first, then clears and drops every source, so the next canvas starts with no
     * layers and no sources.
     */
    fun releaseCanvas() {
        canvas?.releaseLayers()
        canvas = null
        renderModelSources.values.forEach {
            it.clear()
        }
        renderModelSources.clear()
    }

    /**
     * Adds the model as is, with no coordinate conversion, so its keyframes must already be in GL
     * coordinates.
     */
    fun appendRenderModel(renderModel: RenderModel) {
        renderModels.add(renderModel)
    }

    fun releaseResources() {
    }

    /**
     * Draws into target 0 with a zero size on every GL frame.
     */
    override fun onDrawFrame(gl: GL10?) {
        drawFrame(0, 0, 0)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
    }
}
