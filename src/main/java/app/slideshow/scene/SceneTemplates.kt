/*
 * Builds renderer scene objects for the slideshow engine by parsing one of two embedded JSON
 * templates with Gson and then overwriting their size, timing and texture fields. Transition
 * scenes start from the two-texture DirectionTransition template. They are cut to a 10-frame run,
 * and their shader name is swapped for the requested one. Image and video scenes start from the
 * single-quad template and get a texture path, a quad sized to the content and a playback window.
 * Each factory parses a fresh object graph, so its edits never reach the stored template strings
 * or scenes built earlier. The two parse functions take ready-made JSON and only derive totalFrame
 * from the time source.
 */
package app.slideshow.scene

import android.graphics.Rect
import android.util.Size
import com.google.gson.Gson
import app.media.VideoInfoReader
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.talvavia.ninjiaslideshow.enginemodel.TransitionScene
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import util.fillRatio
import util.fit_center

/**
 * Predefined scene templates for VFX slideshow.
 * These are JSON strings that define the 3D scene structure
 * used by the transition and VFX rendering engine.
 */
class SceneTemplates {

    /**
     * Named companion that holds both template strings and every factory, so callers use them on
     * the class without an instance; it keeps no mutable state, since each factory builds new
     * objects from an immutable string.
     */
    companion object SceneFactory {
        /**
         * Default single-quad VFX scene JSON.
         * Pre-configured for VFX engine. Width/height/path are overridden dynamically.
         */
        private val singleQuadSceneJson: String = """{
  "totalFrame": 25,
  "Camera":
  {
    "OrthWidth": 960,
    "aspect":  1.7777777910232544,
    "type": "KKOrthCamera"
  },
  "TimeSource":
  {
    "FpsInfo":
    {
      "RenderDepth": 10,
      "endFps": 25,
      "startFps": 0
    },
    "NullVideoInfo":
    {
      "fpsTotal": 25,
      "videoFps": 25
    },
    "type": "KKNullVideoTimeSource"
  },
  "installScenes": [
    {
      "cName": "NULL",
      "eName": "NULL",
      "fpsLength": 25,
      "jName": "NULL",
      "photoTotal": 3,
      "sId": "NULL",
      "scenePlistPath": "NULL",
      "sceneResourceFolderPath": "NULL",
      "sceneThumbnailPath": "NULL",
      "sourceType": 8,
      "videoPreviewUrl": "NULL",
      "youtubePreviewUrl": "NULL"
    }],
  "object3D": [
    {
      "CameraInfo":
      {
        "OrthWidth": 960,
        "aspect": 1.7777777910232544,
        "type": "KKOrthCamera"
      },
      "Element3DLayerTransform":
      {
        "independentPathTransform": {
          "Element3DSceneSettings": {
            "compID": 2,
            "name": "053339ab9ee3790ffa18cb046cfdcc37",
            "width": 960,
            "height": 540,
            "frameRate": 25,
            "frameDuration": 0.04,
            "duration": 16.96,
            "workAreaStart": 0,
            "workAreaEnd": 16.92,
            "relativeStartFps": 0,
            "workFpsStart": 0,
            "workFpsEnd": 25
          },
          "Element3DObjectInfo": {
            "layerType": "compLayer",
            "name": "44577150c41cce6b2db2177a1580db2a_L_2",
            "index": 2,
            "inPoint": 0,
            "outPoint": 25,
            "layerSize": "960,540",
            "parent": "null"
          },
          "Element3DTransformGroup": {
            "Element3DAnchorPoint": [
              "0,480,270,0"
            ],
            "Element3DPosition": [
              "0,480,270,0"
            ],
            "Element3DScale": [
              "0,100,100,100"
            ],
            "Element3DRotateZ": [
              "0,0"
            ],
            "Element3DOpacity": [
              "0,100"
            ]
          }
        }
      },
      "FpsInfo":
      {
        "RenderDepth": 3,
        "dstBlend": "ONE_MINUS_SRC_ALPHA",
        "endFps": 25,
        "isChangeBlend": 0,
        "isEnableDephTest": 0,
        "isRenderToTexture": 0,
        "srcBlend": "ONE",
        "startFps": 0,
        "textureHeight": 0,
        "textureMapKey": "mk_5",
        "textureSize": "0,0",
        "textureWidth": 0
      },
      "ObjectContainer3D":
      {
        "name": "4c0af954c438a297ad07765b8c98bd61_L_4"
      },
      "QuadInfo":
      {
        "anchorX": 0,
        "anchorY": 0,
        "anchorZ": 0,
        "modelHeight": 540,
        "modelWidth": 960
      },
      "TextureInfo":
      {
        "texturePath": "",
        "yuvTexturePath": "",
        "texture": "tk_5",
        "textureCacheDisable": 0,
        "textureType": "userPolyType",
        "volumeMapKey": "tk_5_volumeMapKey"  
      },
      "TransformArray":[{
        "startScale":"1.0,1.0,1.0",
        "endScale":"1.0,1.0,1.0",
        "startFps":0,
        "endFps":375
      }],
      "type": "KKQuadObject3D"
    }
  ],
  "product_name": "defaultName",
  "userMediaInfo":
  {
    "photoMedia": [],
    "textMedia": []
  }

}"""

        /**
         * Transition scene JSON template. Pre-configured for DirectionTransition.
         * Width/height are overridden dynamically by createTransitionScene().
         */
        private val transitionSceneJson: String = """{
  "totalFrame": 25,
  "Camera": {
    "OrthWidth": 960,
    "aspect": 1.7777777910232544,
    "type": "KKOrthCamera"
  },
  "TimeSource": {
    "FpsInfo": {
      "RenderDepth": 10,
      "endFps": 250,
      "startFps": 0
    },
    "NullVideoInfo": {
      "fpsTotal": 250,
      "videoFps": 25
    },
    "type": "KKNullVideoTimeSource"
  },
  "installScenes": [
    {
      "cName": "NULL",
      "eName": "NULL",
      "fpsLength": 250,
      "jName": "NULL",
      "photoTotal": 3,
      "sId": "NULL",
      "scenePlistPath": "NULL",
      "sceneResourceFolderPath": "NULL",
      "sceneThumbnailPath": "NULL",
      "sourceType": 8,
      "videoPreviewUrl": "NULL",
      "youtubePreviewUrl": "NULL"
    }
  ],
  "object3D": [
    {
      "CameraInfo": {
        "OrthWidth": 960,
        "aspect": 1.7777777910232544,
        "type": "KKOrthCamera"
      },
      "Element3DLayerTransform": {
        "independentPathTransform": {
          "Element3DSceneSettings": {
            "compID": 2,
            "name": "053339ab9ee3790ffa18cb046cfdcc37",
            "width": 960,
            "height": 540,
            "frameRate": 25,
            "frameDuration": 0.04,
            "duration": 16.96,
            "workAreaStart": 0,
            "workAreaEnd": 16.92,
            "relativeStartFps": 0,
            "workFpsStart": 0,
            "workFpsEnd": 250
          },
          "Element3DObjectInfo": {
            "layerType": "compLayer",
            "name": "44577150c41cce6b2db2177a1580db2a_L_2",
            "index": 2,
            "inPoint": 0,
            "outPoint": 250,
            "layerSize": "960,540",
            "parent": "null"
          },
          "Element3DTransformGroup": {
            "Element3DAnchorPoint": [
              "0,480,270,0"
            ],
            "Element3DPosition": [
              "0,480,270,0"
            ],
            "Element3DScale": [
              "0,100,100,100"
            ],
            "Element3DRotateZ": [
              "0,0"
            ],
            "Element3DOpacity": [
              "0,100"
            ]
          }
        }
      },
      "FpsInfo": {
        "RenderDepth": 3,
        "dstBlend": "ONE_MINUS_SRC_ALPHA",
        "endFps": 250,
        "isChangeBlend": 0,
        "isEnableDephTest": 0,
        "isRenderToTexture": 0,
        "is_alpha_blend_mode": 0,
        "is_png_blend_mode": 0,
        "is_screen_blend_mode": 0,
        "layer_map_id": 5,
        "srcBlend": "ONE",
        "startFps": 0,
        "textureHeight": 0,
        "textureMapKey": "mk_5",
        "textureSize": "0,0",
        "textureWidth": 0
      },
      "ObjectContainer3D": {
        "name": "4c0af954c438a297ad07765b8c98bd61_L_4"
      },
      "QuadInfo": {
        "anchorX": 0,
        "anchorY": 0,
        "anchorZ": 0,
        "modelHeight": 540,
        "modelWidth": 960
      },
      "TextureInfo": {
        "texturePath": "/data/data/com.example.slideshow/cache/test.jpg",
        "allow_custom_file": 1,
        "texture": "tk_5",
        "textureCacheDisable": 0,
        "textureType": "fromSceneRenderTexture",
        "texture_material_height": 540,
        "texture_material_video_duration": 5.519999980926514,
        "texture_material_width": 960,
        "volumeMapKey": "tk_5_volumeMapKey"
      },
      "TextureInfo1":
      {
        "texturePath": "/data/data/com.example.slideshow/cache/test2.jpg",
        "allow_custom_file": 1,
        "texture": "tk_6",
        "textureCacheDisable": 0,
        "textureType": "toSceneRenderTexture",
        "texture_material_height": 540,
        "texture_material_video_duration": 5.519999980926514,
        "texture_material_width": 960,
        "volumeMapKey": "tk_6_volumeMapKey"
      },
      "RendererInfo": {
        "shaderLabInfo": {
          "keyFrameAnimation": [
            {
              "animationArray": [
                {
                  "ease": 0,
                  "endFps": 50,
                  "endValue": 1,
                  "sartFps": 0,
                  "startValue": 0
                }
              ],
              "animationKey": "progress"
            }
          ],
          "paramInit": {
            "progress": 0,
            "ratio": 1.7777,
            "shaderLabName": "DirectionTransition"
          },
          "shaderLabType": "DirectionTransition"
        }
      },
      "layer_name": "",
      "type": "KKQuadTransitionObject3D"
    }
  ],
  "product_name": "defaultName",
  "userMediaInfo": {
    "photoMedia": [],
    "textMedia": []
  }
}"""

        /**
         * Creates a transition scene with the specified parameters.
         */
        fun createTransitionScene(
            animationType: String,
            width: Int,
            height: Int,
        ): TransitionScene {
            // Parsing the template again on every call gives each transition its own object graph.
            // The setters below mutate that graph in place, so reusing one parsed instance would
            // carry one transition's sizes and timing into the next.
            val scene = Gson().fromJson(getTransitionTemplate(), TransitionScene::class.java)

            // outSize is used only as the fit_center target and as the quad model size.
            val outSize = Size(width, height)

            // The transition runs 0.4 s at 25 fps: 25 * 0.4f evaluates to 10.0f and truncates to
            // 10. This replaces the template's 250 and 50 frame counts below.
            val TRANSITION_FPS = (25 * 0.4f).toInt()
            // The fitted rectangle feeds only the layer size string; anchor, position, camera and
            // quad take width and height directly.
            val fit = Rect(0, 0, width, height).fit_center(outSize)


            // The template holds one object in object3D, so index 0 is the transition quad.
            // Keyframe strings read time,x,y,z. The template's "0,480,270,0" is the centre of
            // 960x540, and 1280x720 gives "0,640,360,0". Integer division drops the half pixel, so
            // width 1081 gives x 540.
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup?.Element3DAnchorPoint?.let {
                if (it[0] != null)
                    it[0] = "0," + width / 2 + "," + height / 2 + ",0"
            }

            // Position gets the same centre as the anchor, so the quad stays centred at any output
            // size.
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup?.Element3DPosition?.let {
                if (it[0] != null)
                    it[0] = "0," + width / 2 + "," + height / 2 + ",0"
            }

            // Trims the layer's out point to the 10-frame length and writes layerSize as
            // "width,height" from the fitted rectangle, replacing the template's 250 and
            // "960,540".
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DObjectInfo?.let { info ->
                info.outPoint = (TRANSITION_FPS)
                info.layerSize = "" + fit.width() + "," + fit.height()
            }

            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DSceneSettings?.let { t ->
                t.duration = 0.4f.toDouble()
                t.width = width
                t.height = height
            }

            // Aspect is a double division, so a height of 0 yields Infinity (NaN if width is also
            // 0) instead of throwing; 1280x720 gives about 1.7778, close to the template's value
            // for 960x540.
            scene.object3D?.get(0)?.CameraInfo?.let {
                it.OrthWidth = width
                it.aspect = width.toDouble() / height
            }

            // The object's own frame range ends at 10, in line with the layer out point and the
            // time source set below.
            scene.object3D?.get(0)?.FpsInfo?.let {
                it.endFps = (TRANSITION_FPS)
            }

            // The quad model takes the full output size, not the fitted one.
            scene.object3D?.get(0)?.QuadInfo?.let {
                it.modelHeight = outSize.height
                it.modelWidth = outSize.width
            }

            // The shader is chosen by name: shaderLabType and the shaderLabName init parameter
            // both become animationType, replacing DirectionTransition.
            scene.object3D?.get(0)?.RendererInfo?.let { info ->
                info.shaderLabInfo?.shaderLabType = animationType
                // paramInit is a key/value map. ratio becomes the float aspect (1280/720 gives
                // about 1.7778), and progress is reset to 0 so the transition starts from its
                // first state.
                info.shaderLabInfo?.paramInit?.let { param ->
                    param["ratio"] = width.toFloat() / height
                    param["progress"] = 0
                    param["shaderLabName"] = animationType
                }
               // The first keyframe animation drives progress from 0 to 1. Its end frame drops
               // from the template's 50 to 10, so progress reaches 1 on the transition's last
               // frame.
               info.shaderLabInfo?.keyFrameAnimation?.get(0)?.animationArray?.get(0)?.let {
                   it.endFps = (TRANSITION_FPS)
               }
            }

            // The time source end frame, its fpsTotal and the scene totalFrame are all set to 10,
            // so the clock and the object ranges span the same frames.
            scene.TimeSource?.FpsInfo?.let {
                it.endFps = (TRANSITION_FPS)
            }

            scene.TimeSource?.NullVideoInfo?.let {
                it.fpsTotal = (TRANSITION_FPS)
            }


            scene.totalFrame = (TRANSITION_FPS)

            // The scene-level camera repeats the per-object camera values, and both are updated so
            // they keep the same width and aspect.
            scene.Camera?.let {
                it.OrthWidth = width
                it.aspect = width.toDouble() / height
            }

            // Both texture entries keep the template's paths and 960x540 material sizes; this
            // function does not change them.
            return scene
        }


        /**
         * Creates a VFX scene for an image with the specified parameters.
         *
         * @param imagePath Path to the image file
         * @param contentWidth Original image width
         * @param contentHeight Original image height
         * @param outputWidth Target output width
         * @param outputHeight Target output height
         * @param durationSec Duration in seconds (default 3 seconds)
         */
        fun createImageScene(
            imagePath: String,
            contentWidth: Int,
            contentHeight: Int,
            outputWidth: Int,
            outputHeight: Int,
            durationSec: Float = 3.0f,
        ): TransParticipateScene {
            // outputWidth and outputHeight reach the scene only through this Size, the target
            // passed to fillRatio; everything else follows the content size.
            val outSize = Size(outputWidth, outputHeight)

            // The image timeline is fixed at 15 s, which is 375 frames at 25 fps and matches the
            // template's TransformArray end of 375. The visible window starts a third of the way
            // in, at frame 125, and lasts durationSec seconds. The default 3 s gives 125 + 75 =
            // 200.
            val SCENE_FPS = 25f
            val totalDuration = 15f * SCENE_FPS
            val startFps = totalDuration.toInt() / 3
            // endFps stays a float until it is truncated on write, so 2.5 s gives 187.5 and is
            // stored as 187. A durationSec above 10 puts the end past frame 375.
            val endFps = startFps + SCENE_FPS * durationSec
            val totalFps = (totalDuration).toInt()
            // The fitted rectangle sizes the anchor, layer and quad, while position, scene
            // settings and camera use the raw content size.
            val fit = Rect(0, 0, contentWidth, contentHeight).fillRatio(outSize)

            val scene = Gson().fromJson(
                getSingleQuadTemplate(), TransParticipateScene::class.java
            )

            // The anchor sits at the centre of the fitted rectangle, so a 600x400 fit gives
            // "0,300,200,0".
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup?.Element3DAnchorPoint?.let {
                if (it[0] != null)
                    it[0] = "0," + fit.width() / 2 + "," + fit.height() / 2 + ",0"
            }

            // Position uses the content centre, not the fit. Content of 1000x800 gives
            // "0,500,400,0", which pins the fitted quad at the middle of a camera that is
            // contentWidth wide.
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup?.Element3DPosition?.let {
                if (it[0] != null)
                    it[0] = "0," + contentWidth / 2 + "," + contentHeight / 2 + ",0"
            }

            // The layer spans the full 375-frame timeline; only the time source window below
            // narrows what plays.
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DObjectInfo?.let { info ->
                info.outPoint = totalFps
                info.layerSize = "" + fit.width() + "," + fit.height()
            }

            // Scene settings record the 15 s timeline length and the content size.
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DSceneSettings?.let { t ->
                t.duration = 15f.toDouble()
                t.width = contentWidth
                t.height = contentHeight

            }

            scene.object3D?.get(0)?.CameraInfo?.let {
                it.OrthWidth = contentWidth
                it.aspect = contentWidth.toDouble() / contentHeight
            }

            // The object's frame range ends at 375, like the layer out point and totalFrame.
            scene.object3D?.get(0)?.FpsInfo?.let {
                it.endFps = totalFps
            }

            scene.object3D?.get(0)?.QuadInfo?.let {
                it.modelHeight = fit.height()
                it.modelWidth = fit.width()
            }

            // Only the regular texture path is set here; yuvTexturePath keeps its template value,
            // and only the video scene writes it.
            scene.object3D?.get(0)?.TextureInfo?.let {
                it.texturePath = imagePath
            }

            // The time source plays frames startFps through endFps of the 375-frame timeline, so
            // with the defaults the image shows from frame 125 to 200.
            scene.TimeSource?.FpsInfo?.let {
                it.startFps = startFps
                it.endFps = endFps.toInt()
            }

            scene.TimeSource?.NullVideoInfo?.let {
                it.fpsTotal = totalFps
            }


            // totalFrame equals fpsTotal, the same relation that parseScene restores for scenes
            // loaded from JSON.
            scene.totalFrame = (totalFps)

            scene.Camera?.let {
                it.OrthWidth = contentWidth
                it.aspect = contentWidth.toDouble() / contentHeight
            }

            return scene
        }

        /**
         * Creates a VFX scene for a video with the specified parameters.
         *
         * @param videoPath Path to the video file
         * @param yuvTexturePath Path to the YUV texture of the video
         * @param contentWidth Original video width
         * @param contentHeight Original video height
         * @param maxDurationSec Maximum playback duration in seconds
         */
        fun createVideoScene(
            videoPath: String,
            yuvTexturePath: String,
            contentWidth: Int,
            contentHeight: Int,
            maxDurationSec: Int = 3,
        ): TransParticipateScene {

            // The video file is read once per call for its duration, which sets every frame count
            // below.
            val videoInfo = VideoInfoReader.readInfo(videoPath)

            // duration is treated as milliseconds and turned into float seconds, so 4000 becomes
            // 4.0.
            val durationMs = videoInfo.duration / 1f
            val videoDuration = (durationMs / 1000)

            val SCENE_FPS = 25f
            // For a 4.0 s video, totalDuration is 100 and totalFps is 99 after subtracting one.
            // durationSec is min(4, 3) = 3, and endFps is 75. A zero duration leaves totalFps at
            // -1.
            val totalDuration = videoDuration * SCENE_FPS
            val totalFps = (totalDuration).toInt() - 1
            val durationSec = minOf(videoDuration, maxDurationSec.toFloat())
            val endFps = SCENE_FPS * durationSec

            // Unlike the image scene, the video keeps its own content rectangle. Anchor and
            // position both land on the content centre, and the quad and layer take the content
            // size.
            val fit = Rect(0,0,contentWidth,contentHeight)

            val scene = Gson().fromJson(
                getSingleQuadTemplate(), TransParticipateScene::class.java
            )

            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup?.Element3DAnchorPoint?.let {
                if (it[0] != null)
                    it[0] = "0," + fit.width() / 2 + "," + fit.height() / 2 + ",0"
            }

            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DTransformGroup?.Element3DPosition?.let {
                if (it[0] != null)
                    it[0] = "0," + contentWidth / 2 + "," + contentHeight / 2 + ",0"
            }

            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DObjectInfo?.let { info ->
                info.outPoint = totalFps
                info.layerSize = "" + fit.width() + "," + fit.height()
            }

            // Scene settings carry the real video length in seconds rather than the fixed 15 s
            // used for images.
            scene.object3D?.get(0)?.Element3DLayerTransform?.independentPathTransform?.Element3DSceneSettings?.let { t ->
                t.duration= videoDuration.toDouble()
                t.width = contentWidth
                t.height = contentHeight
            }

            scene.object3D?.get(0)?.CameraInfo?.let {
                it.OrthWidth = contentWidth
                it.aspect = contentWidth.toDouble() / contentHeight
            }

            scene.object3D?.get(0)?.FpsInfo?.let {
                it.endFps = totalFps
            }

            scene.object3D?.get(0)?.QuadInfo?.let {
                it.modelHeight = fit.height()
                it.modelWidth = fit.width()
            }

            // Both the file path and the YUV texture path are written for video.
            scene.object3D?.get(0)?.TextureInfo?.let {
                it.texturePath = videoPath
                it.yuvTexturePath = yuvTexturePath
            }

            // Playback starts at frame 0 and stops at endFps, which caps the clip at
            // maxDurationSec; that is 75 for a 4 s video with the default 3.
            scene.TimeSource?.FpsInfo?.let {
                it.startFps = 0
                it.endFps = (endFps.toInt())
            }

            // fpsTotal and totalFrame use the whole video's frame count, so the timeline covers
            // the full file even when playback is capped.
            scene.TimeSource?.NullVideoInfo?.let {
                it.fpsTotal = (totalFps)
            }


            scene.totalFrame = (totalFps)

            scene.Camera?.let {
                it.OrthWidth = contentWidth
                it.aspect = contentWidth.toDouble() / contentHeight
            }

            return scene
        }

        /**
         * Parses a TransParticipateScene from JSON.
         */
        fun parseScene(sceneJson: String): TransParticipateScene {
            // A loaded scene keeps its JSON as given, and only totalFrame is derived, from
            // TimeSource.NullVideoInfo.fpsTotal. It becomes 0 when any link in that chain is
            // absent.
            val scene = Gson().fromJson(sceneJson,TransParticipateScene::class.java)
            scene.totalFrame = scene.TimeSource?.NullVideoInfo?.fpsTotal?: 0
            return scene
        }

        /**
         * Parses a TransitionScene from JSON and attaches the template model.
         */
        fun parseTransitionScene(sceneJson: String,transitionTemplateModel: TransitionTemplateModel): TransitionScene {

            // The template model is attached first, then totalFrame is derived by the same
            // fpsTotal rule as parseScene.
            val scene = Gson().fromJson(sceneJson,TransitionScene::class.java)
            scene.transitionTemplateModel= transitionTemplateModel
            scene.totalFrame = scene.TimeSource?.NullVideoInfo?.fpsTotal?: 0
            return scene
        }

        /**
         * Get the default single-quad scene JSON.
         */
        fun getSingleQuadTemplate(): String = singleQuadSceneJson

        /**
         * Returns the stored transition template text. createTransitionScene parses it on every
         * call, so callers can parse and edit the result without changing the stored string.
         */
        fun getTransitionTemplate(): String = transitionSceneJson
    }
}
