/*
 * Holds a slideshow timeline, an ordered list of clip scenes with transitions between neighbours,
 * and copies every edit into a native render engine reached through jni_handler. Each edit method
 * serializes the changed scene with Gson, calls the matching VideoNative method, updates the local
 * list, then calls updateSceneTimeSource to recompute the total frame count and refresh the VIP
 * flag. initEngine must run after width, height and workplaceFolder are set, and distoryRender
 * tears the engine down. Playback runs on a 40 ms Rx timer that moves currentFps and asks a
 * GLSurfaceView to render, with background music started at the matching offset. YUV caches of
 * template and user videos live under workplaceFolder and are made and pruned here.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import align.AdjustShaderParams
import android.graphics.Color
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralvarex.video.nativejni.VideoNative
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.JsonIgnoreExclusionStrategy
import com.talvavia.ninjiaslideshow.opengl.render.StickerRender
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.Segment
import filter.FilterLutHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.prefs.AppPreferences
import app.prefs.isVip
import java.io.File
import java.util.concurrent.TimeUnit
import render2.BitmapPathRenderModel
import render3.SceneRenderer
import util.disposeIfNeeded
import app.media.VideoPathBuilder

data class DisplayScene(
    var scenes: MutableList<TransParticipateScene> = mutableListOf()
) : Scene() {
    companion object {
        /**
         * Frames per second used to convert frame indices to milliseconds for music; the 40 ms
         * playback tick equals 1000 / 25.
         */
        var FRAME_RATE = 25


    }

    var adjustParams: AdjustShaderParams?= null
    @Volatile
    @Transient
    var currentFps: Int = 0
        set(value) {
            field = value
            currentFpsLiveData.postValue(value)
        }

    /**
     * Holds the total computed by updateSceneTimeSource; the playback loops do nothing while its
     * value is 0.
     */
    @Transient
    var totalFrames: MutableLiveData<Int> = MutableLiveData()
    @Transient
    var currentFpsLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Root for cached media and yuvCache; the clear and cache-path methods all build paths by
     * appending to it.
     */
    var workplaceFolder: String = ""
    @Transient
    var playDispose: Disposable? = null
    var width: Int = 0
    var height: Int = 0
    var isEffectType: Boolean = false
    var needCrop: Boolean = false
    var effectUserMaterialCropWidth = 720

    var effectUserMaterialCropHeight = 1080

    @Transient
    var isPlaying: Boolean = false
        set(value) {
            field = value
            isPlayingLiveData.postValue(value)
        }
    @Transient
    var isPlayingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    @Transient
    var backgroundMusicPlayer: MediaPlayer? = null

    /**
     * Each assignment reruns refreshVipState because the music model may need VIP.
     */
    var backgroundMusicInfo: BackgroundMusicInfo? = null
        set(value) {
            field = value
            
            refreshVipState()
            backgroundMusicInfoLiveData.postValue(value)
        }
    @Transient
    var backgroundMusicInfoLiveData: MutableLiveData<BackgroundMusicInfo> = MutableLiveData()

    @Transient
    var templateRender: SceneRenderer? = null
    /**
     * The colour reaches the engine only when one exists (jni_handler is not -1); before
     * initEngine it is stored and posted to LiveData only.
     */
    var backgroundColor: Int = Color.BLACK
        set(value) {
            field = value
            backgroundColorLiveData.postValue(value)
            mNative?.let {
                if (jni_handler != -1L) {
                    it.setBackgroundColor(jni_handler, backgroundColor)
                }
            }

        }

    @Transient
    var backgroundColorLiveData: MutableLiveData<Int> = MutableLiveData(Color.BLACK)
    var filterModel: FilterModel? = null
        set(value) {
            field = value
            refreshVipState()
            filterModelLiveData.postValue(value)
        }

    @Transient
    var filterModelLiveData: MutableLiveData<FilterModel> = MutableLiveData()

    /**
     * Unlike the other setters this uses setValue, so it must be assigned on the main thread.
     */
    var defaultDuration: Int = 75
        set(value) {
            field = value
            defaultDurationLiveData.value = value
        }
    @Transient
    var defaultDurationLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Posted by refreshVipState; true when any VIP-only transition, music or filter is in use for
     * a non-VIP user.
     */
    @Transient
    var needVipLiveData: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * 引擎
     */
    @Transient
    private var jni_handler: Long = -1L
    @Transient
    var mNative: VideoNative = VideoNative()

    /**
     * Fed one by one into stickerRender by updateStickerRenders.
     */
    var renderModelList: List<BitmapPathRenderModel> = mutableListOf()
    @Transient
    var stickerRender: StickerRender? = StickerRender()
    @Transient
    var initCallback: (() -> Unit)? = null
    /**
     * Runs after the LiveData fields above are initialized, which the filterModel setter needs;
     * assigning null through it posts null and runs refreshVipState. The overall TimeSource starts
     * empty at FRAME_RATE.
     */
    init {
        filterModel = null
        TimeSource = TimeSource(FpsInfo(startFps = 0, endFps = 0), NullVideoInfo(0, FRAME_RATE))
    }

    /**
     * Appends a clip to the end of the timeline in both the engine and the local list.
     */
    fun addTransParticipateScene(transParticipateScene: TransParticipateScene, storyPath: String? = null) {
        val transParticipateSceneStr =
                GsonBuilder()
                        .addSerializationExclusionStrategy(JsonIgnoreExclusionStrategy(false))
                        .create()
                        .toJson(transParticipateScene)
        mNative?.addTransParticipateScene(jni_handler, transParticipateSceneStr)
        scenes.add(transParticipateScene)
        updateSceneTimeSource()
        // setFilterToAllScene applies the filter per scene, so it is reapplied here to reach the
        // scene just appended.
        filterModel?.let { setGlobalFilter(it) }
    }

    /**
     * Sets the transition between scene i and scene i+1; the last index has no following scene, so
     * the call is ignored there.
     */
    fun addTransitionScene(i: Int, transScene: TransitionScene) {
        if (i == scenes.size - 1) {
            return
        }
        val transSceneStr = GsonBuilder()
                .addSerializationExclusionStrategy(JsonIgnoreExclusionStrategy(false))
                .create()
                .toJson(transScene)
        mNative?.addTransitionScene(jni_handler, i, transSceneStr)
        // The same TransitionScene object becomes the trail of scene i and the head of scene i+1;
        // updateSceneTimeSource subtracts its frames through the head side.
        scenes.getOrNull(i)?.trailTransition = transScene
        scenes.getOrNull(i + 1)?.headTransition = transScene
        updateSceneTimeSource()
    }

    /**
     * Deletes media files at the top level of workplaceFolder that no scene or the music
     * references, then prunes the YUV cache.
     */
    fun clearNoUseResource() {
        val saveFilePathList: MutableList<String> = mutableListOf()
        for (transParticipateScene in scenes) {
            // Only the first object3D of each scene holds its texture and its YUV copy, so both
            // paths are kept.
            transParticipateScene.object3D?.getOrNull(0)?.let { object3D ->
                val path = object3D.TextureInfo?.texturePath
                        ?: ""
                saveFilePathList.add(path)
                saveFilePathList.add(object3D.TextureInfo?.yuvTexturePath ?: "")
            }
            transParticipateScene.trimMediaInfo?.originMediaPath?.let {
                saveFilePathList.add(it)
            }
        }

        backgroundMusicInfo?.let {
            it.path?.let { path ->
                saveFilePathList.add(path)
            }
        }

        val dir = workplaceFolder + "/"
        // Only top-level files with media extensions are candidates; files whose absolute path is
        // in the kept list survive.
        FileUtils.listFilesInDir(dir)?.map {
            if (!saveFilePathList.contains(it.absolutePath)) {
                if (it.absolutePath.endsWith("mp3") || it.absolutePath.endsWith("mp4") || it.absolutePath.endsWith("jpg") || it.absolutePath.endsWith("png") || it.absolutePath.endsWith("jpeg")) {
                    FileUtils.delete(it)
                }

            }
        }
        clearNoUseYuvCache()

    }

    /**
     * Prunes yuvCache: subdirectories are candidates by transition template id, loose files by the
     * YUV paths the scenes still use.
     */
    fun clearNoUseYuvCache() {

        val saveFilePathList = mutableListOf<String>()
        val saveDirList = mutableListOf<String>()
        for (transParticipateScene in scenes) {

            var transitionTemplateModelId = ""
            transParticipateScene.trailTransition?.transitionTemplateModel?.getUniqueId()?.let {
                transitionTemplateModelId = it
            }
            if(transitionTemplateModelId.isNotEmpty()) {
                saveDirList.add(transitionTemplateModelId)
            }
            transParticipateScene.object3D
                    ?.getOrNull(0)
                    ?.TextureInfo?.yuvTexturePath?.let {
                saveFilePathList.add(it)
            }
        }

        val dir = workplaceFolder + "/yuvCache/"
        FileUtils.listFilesInDir(dir)?.map {
            if(it.isDirectory && !saveDirList.contains(it.absolutePath)) {
                if (it.absolutePath.endsWith("yuv") ) {
                    FileUtils.deleteAllInDir(it)
                }
            }
            if(!it.isDirectory && !saveFilePathList.contains(it.absolutePath)) {
                if (it.absolutePath.endsWith("yuv") ) {
                    FileUtils.delete(it)
                }
            }
        }
    }

    /**
     * Unlike clearNoUseYuvCache this keeps nothing: yuvCache is emptied and every top-level file
     * ending in yuv is removed.
     */
    fun clearYuvCache() {
        val yuvDir = workplaceFolder + "/yuvCache/"
        FileUtils.deleteAllInDir(yuvDir)

        val dir = workplaceFolder + "/"
        FileUtils.listFilesInDir(dir)?.map {
            if (it.path.endsWith("yuv") ) {
                FileUtils.delete(it)
            }
        }
    }

    /**
     * Stops the sticker canvas, the playback timer and the music before the engine, then resets
     * jni_handler so isInited returns false.
     */
    fun distoryRender() {
        stickerRender?.releaseCanvas()
        playDispose?.let{
            it.disposeIfNeeded()
        }
        stopPlayMusic()
        if (jni_handler != -1L) {
            mNative?.stopRender(jni_handler)
            mNative?.deleteRender(jni_handler)
            jni_handler = -1L
        }
    }

    /**
     * Creates yuvCache if needed and returns the cache path for a user video; the file itself is
     * made by prepareUserYuvData.
     */
    fun getUserYuvFilePath(videoFilePath: String): String {
        FileUtils.createOrExistsDir(File(workplaceFolder + "/yuvCache/"))
        val filename = VideoPathBuilder.cacheFileName(videoFilePath)
        return "${workplaceFolder}/yuvCache/${filename}"
    }

    /**
     * Template caches get a subdirectory named by the model's unique id; a null model puts the
     * string "null" into the path through Kotlin string templates.
     */
    fun getYuvFilePath(model: TransitionTemplateModel?, videoFilePath: String): String {
        FileUtils.createOrExistsDir(File(workplaceFolder + "/yuvCache/${model?.getUniqueId()}"))
        val filename = VideoPathBuilder.cacheFileName(videoFilePath)
        return "${workplaceFolder}/yuvCache/${model?.getUniqueId()}/${filename}"
    }

    /**
     * Rebuilds the engine from scratch: a live handle is released first, so the second check then
     * always creates a new one.
     */
    fun initEngine(isVip: Boolean = false) {

            if(jni_handler != -1L) {
                distoryRender()
            }
            if(jni_handler == -1L) {
                jni_handler = mNative?.getInstance() ?: -1L
                // isVip selects whether TemplateManager.waterMarkPath is handed to initWorkplace.
                var waterMaskImagePath = if (isVip) TemplateManager.waterMarkPath else ""
                mNative?.initWorkplace(
                    jni_handler,
                    width,
                    height,
                    workplaceFolder,
                    waterMaskImagePath, TemplateManager.commonAdjustResourcePath
                )
                // All scenes are added before any transition, because addTransitionScene addresses
                // a transition by the index of the scene it follows.
                scenes?.forEach { transParticipateScene ->
                    val transParticipateSceneStr =
                        GsonBuilder()
                            .addSerializationExclusionStrategy(JsonIgnoreExclusionStrategy(false))
                            .create()
                            .toJson(transParticipateScene)
                    mNative?.addTransParticipateScene(jni_handler, transParticipateSceneStr)
                }
                scenes?.forEachIndexed { index, scene ->
                    if (scene.trailTransition != null) {
                        val transSceneStr = GsonBuilder()
                            .addSerializationExclusionStrategy(JsonIgnoreExclusionStrategy(false))
                            .create()
                            .toJson(scene.trailTransition)
                        mNative?.addTransitionScene(jni_handler, index, transSceneStr)
                    }
                }
                // Filter and timing come last, once every scene is in the engine, so the filter
                // reaches all of them.
                this.filterModel?.let { setGlobalFilter(it) }
                updateSceneTimeSource()
            }



    }

    /**
     * Inserts at index i; the new scene splits scenes i-1 and i, so the transition that joined
     * them is dropped from both.
     */
    fun insertTransParticipateScene(i: Int, transParticipateScene: TransParticipateScene) {
        val transParticipateSceneStr =
                GsonBuilder()
                        .addSerializationExclusionStrategy(JsonIgnoreExclusionStrategy(false))
                        .create()
                        .toJson(transParticipateScene)
        scenes.getOrNull(i - 1)?.trailTransition = null
        scenes.getOrNull(i)?.headTransition = null
        // Sends the scene JSON to the engine's insertTransitionScene for position i before the
        // local list shifts.
        mNative?.insertTransitionScene(jni_handler, i, transParticipateSceneStr)
        scenes.add(i, transParticipateScene)
        updateSceneTimeSource()
        filterModel?.let { setGlobalFilter(it) }
    }

    /**
     * Restarts the music from the current playback frame; any earlier player is released first and
     * all errors are swallowed.
     */
    fun playMusic() {
        backgroundMusicInfo?.let { music ->

            try {
                stopPlayMusic()
            } catch (e: java.lang.Exception) {
            }
            try {
                backgroundMusicPlayer = MediaPlayer()
                // music start offset plus the current playback position in milliseconds
                var musictStartTime = music.start + currentFps * 1000 / FRAME_RATE
                var musicDuration = music.duration
                // Volume is a percentage: 80 becomes 0.8f on both channels. With start 2000,
                // currentFps 50 and FRAME_RATE 25, the seek lands at 2000 + 50 * 1000 / 25 = 4000
                // ms.
                var musicVolume = music.volume / 100.0f
                backgroundMusicPlayer?.setDataSource(music.path)
                backgroundMusicPlayer?.prepare()
                backgroundMusicPlayer?.seekTo(musictStartTime)
                backgroundMusicPlayer?.setVolume(musicVolume, musicVolume)
                backgroundMusicPlayer?.let {
                    it.start()
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Builds the YUV caches the engine reads: template videos only for trail transitions whose
     * customize is 0, and the user video of every scene.
     */
    fun prepareData() {
        for (scene in scenes) {
            var customize = scene.trailTransition?.transitionTemplateModel?.customize
            val transitionTemplateModel = scene.trailTransition?.transitionTemplateModel
            if (customize != null && customize == 0 && transitionTemplateModel != null) {
                prepareYuvData(transitionTemplateModel)
            }
            prepareUserYuvData(scene)
        }
    }

    /**
     * Only .mp4 textures are converted, and an existing cache file is reused, so calling this
     * again is cheap.
     */
    fun prepareUserYuvData(scene: TransParticipateScene) {
        val videoPath = scene.object3D?.getOrNull(0)?.TextureInfo?.texturePath
        if (videoPath != null && videoPath.endsWith(".mp4")) {
            val savedPath = getUserYuvFilePath(videoPath)
            if (!FileUtils.isFileExists(savedPath)) {
                VideoNative.mp4ToYuv(videoPath, savedPath)
            }
        }
    }

    /**
     * Converts each .mp4 in the template's resource folder into its per-template cache, decoding
     * with fileDecode before mp4ToYuv and skipping files already cached.
     */
    fun prepareYuvData(model: TransitionTemplateModel) {
        val templateFileList = FileUtils.listFilesInDirWithFilter(
                TemplateManager.getTemplateResourcePath(model)
        ) { file -> file.name.endsWith(".mp4") }
        templateFileList?.map {
            val savedPath = getYuvFilePath(model, it.absolutePath)
            if (!FileUtils.isFileExists(savedPath)) {
                VideoNative.fileDecode(it.absolutePath)
                VideoNative.mp4ToYuv(it.absolutePath, savedPath)
            }
        }
    }

    /**
     * VIP users never need a prompt. Otherwise the flag turns true if any head transition has a
     * vip value above 0, or if the music or filter reports needVip; checking head transitions
     * covers every joined pair.
     */
    fun refreshVipState() {
        if (AppPreferences.isVip) {
            needVipLiveData.postValue(false)
            return
        }
        var truthValue = false
        for (scene in scenes) {
            if (scene?.headTransition != null && scene.headTransition?.transitionTemplateModel?.vip ?: 0 > 0) {
                truthValue = true
            }
        }
        backgroundMusicInfo?.musicModel?.let {
            if (it.needVip()) {
                truthValue = true
            }
        }
        filterModel?.let {
            if (it.needVip()) {
                truthValue = true
            }
        }
        needVipLiveData.postValue(truthValue)
    }

    /**
     * Clearing through the setter also refreshes the VIP flag and posts null before the engine
     * drops the filter.
     */
    fun removeGlobalFilter() {
        filterModel = null
        mNative?.removeFilterFromAllScene(jni_handler)
    }

    /**
     * Out-of-range indices are ignored. Removing index 2 from A, B, C, D clears B's trail and D's
     * head, so B and D become neighbours with no transition.
     */
    fun removeTransParticipateScene(i: Int) {
        if (i >= scenes.size || i < 0) {
            return
        }
        scenes.getOrNull(i - 1)?.trailTransition = null
        scenes.getOrNull(i + 1)?.headTransition = null
        scenes.removeAt(i)
        mNative?.removeTransitionParticipateScene(jni_handler, i)
        updateSceneTimeSource()
    }

    /**
     * Clears the transition after scene i; like addTransitionScene it ignores the last index.
     */
    fun removeTransitionScene(i: Int) {
        if (i == scenes.size - 1) {
            return
        }
        mNative?.removeTransitionScene(jni_handler, i)
        scenes.getOrNull(i)?.trailTransition = null
        scenes.getOrNull(i + 1)?.headTransition = null
        updateSceneTimeSource()
    }

    /**
     * i must be a valid index, or removeAt throws. The new scene inherits both transitions of the
     * scene it replaces, so the neighbours keep their links.
     */
    fun replaceTransParticipateScene(scene: TransParticipateScene, i: Int) {
        val curScene = scenes.getOrNull(i)
        if (curScene != null) {
            scene.headTransition =curScene.headTransition
            scene.trailTransition = curScene.trailTransition
        }
        scenes.removeAt(i)
        scenes.add(i, scene)
        val transParticipateSceneStr =
                GsonBuilder()
                        .addSerializationExclusionStrategy(JsonIgnoreExclusionStrategy(false))
                        .create()
                        .toJson(scene)
        mNative?.replaceTransitionParticipateScene(jni_handler, i, transParticipateSceneStr)
        updateSceneTimeSource()
    }

    /**
     * isFromUpdateIntensity skips the setter, avoiding another VIP refresh and LiveData post when
     * only intensity changes. shouldUseFullIntensity sets the stored model's intensity to 1f
     * before the shader map reads filterModel.intensity.
     */
    fun setGlobalFilter(filterModel: FilterModel, isFromUpdateIntensity: Boolean = false, shouldUseFullIntensity: Boolean = false) {
        if (!isFromUpdateIntensity) {
            this.filterModel = filterModel
        }
        if (shouldUseFullIntensity) {
           this.filterModel?.let {
               it.intensity = 1f
           }
        }

        val lutImagePath = FilterLutHelper.getLutImagePath(filterModel)
        // filters with a config also carry noise settings
        val options4Shader: Map<String, Any> = FilterLutHelper.getFilterConfig(filterModel)?.let {
            hashMapOf<String, Any>(
                    "intensity" to filterModel.intensity,
                    "shaderLabName" to "ZZ3DObjectLutFilterRender",
                    "lutImagePath" to lutImagePath,
                    "supportNoise" to 1,
                    "darkNoise" to it.noise.darkNoise,
                    "lightNoise" to it.noise.lightNoise
            )
        } ?: hashMapOf<String, Any>(
                "intensity" to filterModel.intensity,
                "shaderLabName" to "ZZ3DObjectLutFilterRender",
                "lutImagePath" to lutImagePath
        )

        // Plain Gson is used here, so ShaderLabInfo goes out without the JsonIgnore exclusion used
        // for scenes.
        val shaderLabInfo = ShaderLabInfo(
                paramInit = HashMap(options4Shader),
                shaderLabType = "ZZ3DObjectLutFilterRender",
        )
        val shaderLabInfoStr = Gson().toJson(shaderLabInfo)
        mNative?.setFilterToAllScene(jni_handler, shaderLabInfoStr)
    }


    /**
     * Ticks every 40 ms on the main thread and advances currentFps by one frame. With 100 total
     * frames, currentFps 98 moves to 99, and the next tick computes 100, which is above 99, so
     * playback stops on the last frame.
     */
    fun startPlay(surface: GLSurfaceView) {
        isPlaying = true
        playDispose?.let{
            it.disposeIfNeeded()
        }
        playMusic()
        playDispose = Observable.interval(40, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (totalFrames.value != 0) {
                var x = currentFps + 1
                if (x > (totalFrames.value ?: 1) - 1) {
                    stopPlay()
                } else {
                    x = x % (totalFrames.value ?: 1)
                    currentFps = x
                    // requestRender is queued onto the GL thread, where the render reads
                    // currentFps.
                    surface.queueEvent {
                        surface.requestRender()
                    }
                }
            }
        }, {

        })
    }

    /**
     * Theme playback does not increment frames itself: each tick requests a render on the GL
     * thread, then copies templateRender.frameIndex into currentFps and stops once it reaches
     * totalFrames - 1.
     */
    fun startPlayForTheme(surface: GLSurfaceView) {
        isPlaying = true
        playDispose?.let{
            it.disposeIfNeeded()
        }
        playMusic()
        playDispose = Observable.interval(40, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (totalFrames.value != 0) {
                surface.queueEvent {
                    surface.requestRender()
                    templateRender?.let {
                        if (it.frameIndex >= (totalFrames.value ?: 0) - 1) {
                            stopPlayForTheme()
                        }
                        currentFps = it.frameIndex
                    }

                }
            }
        }, {

        })
    }


    /**
     * Rewinds the template renderer to frame 0. With needCrop only one frame is rendered, with no
     * timer or music; otherwise it plays like startPlayForTheme.
     */
    fun startPlayForThemeWithInitial(surface: GLSurfaceView, needCrop: Boolean = false) {
        templateRender?.frameIndex = 0
        currentFps = 0
        isPlaying = true
        playDispose?.let{
            it.disposeIfNeeded()
        }
        if (needCrop) {
            surface.queueEvent {
                surface.requestRender()

            }
        } else {
            playMusic()
            playDispose = Observable.interval(40, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (totalFrames.value != 0) {
                    surface.queueEvent {
                        surface.requestRender()
                        templateRender?.let {
                            if (it.frameIndex >= (totalFrames.value ?: 0) - 1) {
                                stopPlayForTheme()
                            }
                            currentFps = it.frameIndex
                        }

                    }
                }
            }, {

            })
        }


    }

    /**
     * Leaves currentFps unchanged, so a later startPlay resumes from the same frame.
     */
    fun stopPlay() {
        isPlaying = false
        playDispose?.let{
            it.disposeIfNeeded()
        }
        stopPlayMusic()

    }

    fun stopPlayForTheme() {
        isPlaying = false
        playDispose?.let{
            it.disposeIfNeeded()
        }
        stopPlayMusic()

    }

    /**
     * Pauses when playing mid-timeline; otherwise starts, rewinding to 0 first if currentFps is at
     * or past the last frame (totalFrames - 1).
     */
    fun togglePlay(surface: GLSurfaceView) {
        val shouldSetToBeginning = (currentFps >= (totalFrames.value ?: 0) - 1)
        if (isPlaying && !shouldSetToBeginning) {
            stopPlay()
        } else {
            if (shouldSetToBeginning) {
                currentFps = 0
            }
            startPlay(surface)
        }
    }

    fun togglePlayForTheme(surface: GLSurfaceView) {
        // The threshold here is totalFrames rather than totalFrames - 1. If totalFrames has no
        // value, -1 is used, so any frame index counts as finished and playback restarts from 0.
        val shouldSetToBeginning = (templateRender?.frameIndex ?: 0) >= (totalFrames.value ?: -1)
        if (isPlaying && !shouldSetToBeginning) {
            stopPlayForTheme()
        } else {
            if (shouldSetToBeginning) {
                templateRender?.frameIndex = 0
                currentFps = 0
                if (scenes.size > 0) {
                    // re-add the first scene on the GL thread, then restart from the beginning
                    surface.queueEvent {
                        // The same scene goes back at index 0 and keeps its transitions.
                        val temp = scenes[0]
                        replaceTransParticipateScene(temp, 0)
                        startPlayForThemeWithInitial(surface)
                    }
                }


            } else {
                startPlayForTheme(surface)
            }
        }
    }

    /**
     * Mutates the object held by the LiveData and assigns it back so observers are notified; uses
     * setValue, so it must be called on the main thread.
     */
    fun updateBackgroundMusicStartPosition(start: Int) {
        backgroundMusicInfoLiveData.value?.start = start
        backgroundMusicInfoLiveData.value = backgroundMusicInfoLiveData.value
    }

    /**
     * Does nothing when no filter is set; otherwise it resends the whole shader config with the
     * new intensity.
     */
    fun updateFilterIntensity(intensity: Float) {
        filterModel?.let {
            it.intensity = intensity
            setGlobalFilter(it, isFromUpdateIntensity = true)
        }

    }

    /**
     * Renders the given frame in the engine; seek makes the same native call.
     */
    fun updateRender(currentFrame: Int) {
        mNative?.updateRender(jni_handler, currentFrame)
    }

    /**
     * Sums each scene's length in frames. A scene from frame 0 to 100 at speed 1 with no head
     * transition gives 100; a scene from 0 to 50 with a 10-frame head transition gives 40, for 140
     * in total. At speed 2 the first scene adds 50, truncated by toInt.
     */
    fun updateSceneTimeSource() {
        var totalFps = 0

        // each scene's clip length scaled by speed, minus the frames it shares with its head transition
        scenes.forEach {
            totalFps += (((it.TimeSource?.FpsInfo?.endFps ?: 0) -
                    (it.TimeSource?.FpsInfo?.startFps ?: 0)) / speed).toInt() - (it.headTransition?.totalFrame
                    ?: 0)
        }
        TimeSource?.NullVideoInfo?.fpsTotal = totalFps
        TimeSource?.FpsInfo?.endFps = totalFps
        totalFrames.postValue(totalFps)
        refreshVipState()
    }

    /**
     * Pushes every model in renderModelList into stickerRender; nothing happens when stickerRender
     * is null.
     */
    fun updateStickerRenders() {
        renderModelList.forEach {
            stickerRender?.updateRenderModel(it)
        }
    }

    /**
     * Converts the segment into start and end frames through getClipInfo, stores them locally and
     * in the engine, then recomputes the total length.
     */
    fun updateTransParticipateSceneClipInfo(index: Int, segment: Segment) {
        scenes.getOrNull(index)?.let {
            val clipInfo = it.getClipInfo(segment)
            it.TimeSource?.FpsInfo?.startFps = clipInfo.first
            it.TimeSource?.FpsInfo?.endFps = clipInfo.second
            mNative?.updateTransParticipateSceneClipInfo(jni_handler, index, clipInfo.first, clipInfo.second)
            updateSceneTimeSource()
        }

    }

    /**
     * Passes the mp4 path straight to the engine's encodeMP3.
     */
    fun encodeMusic(mp4FilePath: String) {
        mNative?.encodeMP3(mp4FilePath)
    }

    fun isInited(): Boolean {
        return jni_handler != -1L
    }

    fun seek(index: Int) {
        mNative?.updateRender(jni_handler, index)
    }

    /**
     * Releases the player and swallows any error; the reference stays set, and playMusic replaces
     * it with a new player on the next start.
     */
    fun stopPlayMusic() {
        try {
            this.backgroundMusicPlayer?.let {
                it.release()
            }
        } catch (e: Exception) {
        }

    }

}
