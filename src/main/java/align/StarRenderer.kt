/*
 * Draws animated star sprites at feature points found in the image already in the framebuffer.
 * render reads the viewport, rebuilds the OpticalFlowTracker at frame 0 or when the model changes,
 * reads the pixels back into pixelArray and hands them to the tracker, whose points become a
 * vertex buffer in normalized device coordinates. Size, speed, duration and colour are drawn at
 * random once per star and reused across frames. Each star is drawn as one point sprite with
 * additive blending, its size growing and shrinking over time, and the caller's blend state is
 * then restored.
 */
package align

import util.toast
import android.opengl.GLES20
import androidx.core.content.ContextCompat
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import kotlin.math.max
import kotlin.random.Random
import org.opencv.core.Point
import app.canvas.GlErrorChecker

object StarRenderer {

  var programId = -1
  var positionAttrib = -1
  var textureUniform = -1


  /**
   * Direct buffer that glReadPixels fills; pixelArray gets a heap copy of it for the tracker.
   */
  var pixelBuffer: ByteBuffer?=null
  var pixelArray: ByteArray?=null

  /**
   * Points from the last detection, in the tracker's scaled-frame pixels; they are kept between
   * frames when detection is skipped.
   */
  var features: List<Point>?=null
  var tracker: AlignDetector? = null

  /**
   * Normalized x, y pairs built from features; capacity / 2 is the number of stars drawn each
   * frame.
   */
  var vertexBuffer: FloatBuffer? = null

  /**
   * Holds exactly one x, y pair (2 floats, 8 bytes), rewritten for each star before its draw call.
   */
  val starVertexCoords: FloatBuffer by lazy {
    ByteBuffer.allocateDirect(2 * 4).run {
      order(ByteOrder.nativeOrder())
      asFloatBuffer()
    }
  }

  var colorUniform = -1


  var angleUniform = -1


  var randomColorUniform = -1
  var pointSizeUniform = -1
  var intensityUniform = -1

  /**
   * Tracks the size of the current readback buffers. render() reallocates them when the viewport
   * width or height changes.
   */
  var bufferWidth = 540
  var bufferHeight = 960


  /**
   * Five RGB colours in the 0..1 range; colorIndices picks one per star, passed to the shader as
   * color.
   */
  val randomColors = arrayListOf<FloatArray>(
    floatArrayOf(159f / 255, 1f, 249f / 255),
    floatArrayOf(253f / 255, 1f, 185f / 255),
    floatArrayOf(254f / 255, 185f / 255, 1f),
    floatArrayOf(1f, 185f / 255, 185f / 255),
    floatArrayOf(221f / 255, 1f, 185f / 255),
  )

  /**
   * Per-star values indexed like features; they are regenerated only when features outnumber them,
   * so they hold at least as many entries as the points being drawn.
   */
  val starSizes = mutableListOf<Int>()
  val starSpeeds = mutableListOf<Float>()
  val durations = mutableListOf<Int>()
  val colorIndices = mutableListOf<Int>()

  /**
   * After this the next render builds a new tracker, because a null tracker's output never equals
   * a model; it also reallocates the readback buffers and restarts the animation clock at -1.
   */
  fun release() {
    lastFrameIndex = -1
    pixelBuffer = null
    pixelArray = null
    features = null
    tracker = null
    starSizes.clear()
    durations.clear()
    colorIndices.clear()
  }
  /**
   * Returns without drawing when there is no vertex data or no texture. Otherwise it binds the
   * texture to unit 0, sets the uniforms and draws the single point in vertexBuffer; pointSize
   * becomes gl_PointSize in pixels.
   */
  fun drawStar(vertexBuffer:FloatBuffer?, starTexture: Int, pointSize: Float, angle: Float, color: FloatArray, randomColor: Int, alpha:Float) {

    if(vertexBuffer == null || starTexture < 0) return
    val programHandle = programId
    GLES20.glUseProgram(programHandle)
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, starTexture)
    GLES20.glUniform1i(textureUniform, 0)
    GLES20.glUniform1f(angleUniform, angle)
    GLES20.glUniform1f(intensityUniform, alpha)
    GLES20.glUniform1f(pointSizeUniform, pointSize)
    GLES20.glUniform1i(randomColorUniform, randomColor)
    GLES20.glUniform3fv(colorUniform, 1, color, 0)
    GLES20.glEnableVertexAttribArray(positionAttrib)
    GLES20.glVertexAttribPointer(
      positionAttrib, 2,
      GLES20.GL_FLOAT, false,
      2 * 4, vertexBuffer
    )
    // Draw the star as a single point sprite.
    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    GLES20.glFlush()
  }

  fun initProgram() {
    // The fragment shader rotates the sprite coordinate about its centre by angle and samples the
    // texture as two halves side by side: the right half is a mask whose mean RGB times intensity
    // gives alpha a, and the left half gives the colour unless randomColor is 1, when the uniform
    // color is used. Output is premultiplied by a, which suits the ONE, ONE blending in render.
    programId =
      GlErrorChecker.createProgram(
        """
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            uniform float pointSize;
            void main() {
                gl_PointSize = pointSize;
                gl_Position =  aPosition;
            }
        """,

        """
            precision highp float;
            uniform sampler2D sTexture;
             uniform float angle;
             uniform vec3 color;
             uniform int randomColor;
             uniform float intensity;


             mat2 getRotationMatrix(float angle) {
            float cosAngle = cos(angle);
            float sinAngle = sin(angle);
            return mat2(cosAngle, -sinAngle, sinAngle, cosAngle);
        }
            void main() {
                vec2 rotatedTexCoord = getRotationMatrix(angle) * (gl_PointCoord - vec2(0.5)) + vec2(0.5);

                 vec4 maskColor = texture2D(sTexture, vec2(rotatedTexCoord.x / 2.0 + 0.5, rotatedTexCoord.y));
                 vec4 originColor;
                 if (randomColor == 1) {
                     originColor = vec4(color, 1.0);
                  } else {
                      originColor = texture2D(sTexture, vec2(rotatedTexCoord.x / 2.0, rotatedTexCoord.y));
                  }
                    float  a = (maskColor.x + maskColor.y + maskColor.z)/3.0 * intensity;
                                      

                 gl_FragColor =  vec4(originColor.r*a,originColor.g*a,originColor.b*a, a);
                 
            }
        """
      )

    if (programId == 0) throw RuntimeException("Unable to create program")
    positionAttrib = GLES20.glGetAttribLocation(programId, "aPosition")
    GlErrorChecker.checkLocation(positionAttrib, "aPosition")

    intensityUniform = GLES20.glGetUniformLocation(programId, "intensity")
    GlErrorChecker.checkLocation(positionAttrib, "intensity")

    textureUniform = GLES20.glGetUniformLocation(programId, "sTexture")
    GlErrorChecker.checkLocation(textureUniform, "sTexture")

    colorUniform = GLES20.glGetUniformLocation(programId, "color")
    GlErrorChecker.checkLocation(colorUniform, "color")

    randomColorUniform = GLES20.glGetUniformLocation(programId, "randomColor")
    GlErrorChecker.checkLocation(randomColorUniform, "randomColor")

    pointSizeUniform = GLES20.glGetUniformLocation(programId, "pointSize")
    GlErrorChecker.checkLocation(pointSizeUniform, "pointSize")

    angleUniform = GLES20.glGetUniformLocation(programId, "angle")
    GlErrorChecker.checkLocation(angleUniform, "angle")

  }

  /**
   * Frame index of the previous render, used as the animation clock; it is -1 before the first
   * frame.
   */
  var lastFrameIndex = -1
  fun render(featureModel: StarFeatureModel) {
    val viewPortVal = IntBuffer.allocate(4)
    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewPortVal)
    val width = viewPortVal[2]
    val height = viewPortVal[3]
    var needForceTrack = false
    // A new tracker is made at frame 0 or when the model is not equal to the tracker's, and it
    // forces a detection on this frame so the tracker gets its first corners.
    if (featureModel.frameIndex == 0 || tracker?.output != featureModel) {
      tracker?.release()
      tracker = OpticalFlowTracker().apply {
        process(width, height, featureModel)
      }
      needForceTrack = true
    }
    // A change of width or height enters this branch. Example: 540×960 needs
    // 540 * 960 * 4 = 2,073,600 bytes of pixels; only that many bytes are copied into pixelArray.
    if (width != bufferWidth || height != bufferHeight || pixelBuffer == null || pixelArray == null) {
      bufferWidth = width
      bufferHeight = height
      pixelBuffer = ByteBuffer.allocateDirect(bufferWidth * bufferHeight * 4 + 8)
      pixelBuffer!!.order(ByteOrder.nativeOrder())
      pixelArray = ByteArray(bufferWidth * bufferHeight * 4)
    }

    // The readback happens before glClear below, so the tracker sees the image already in the
    // framebuffer. When needDetectEveryFrame is false, points are found once and reused until a
    // new tracker is made.
    if(TemplateManager.needDetectEveryFrame || featureModel.frameIndex == 0 || needForceTrack){
      pixelBuffer?.rewind()
      GLES20.glReadPixels(0, 0,  bufferWidth, bufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer)
      pixelBuffer?.rewind()
      pixelBuffer?.get(pixelArray!!, 0, pixelArray!!.size)

      features = tracker?.detectLandmarks(pixelArray)
      vertexBuffer = tracker?.toFloatBuffer(features)
      starVertexCoords.rewind()
    }
    // nextInt's upper bound is exclusive and must exceed the lower one, so maxStarSize must be
    // greater than minStarSize and maxStarDuration greater than minStarDuration.
    if ((features?.size ?: 0) > starSizes.size) {
      starSizes.clear()
      durations.clear()
      colorIndices.clear()
      starSpeeds.clear()
      features?.forEach { _ ->
        Random.Default.run {
          starSizes.add(nextInt(featureModel.minStarSize, featureModel.maxStarSize))
          starSpeeds.add(nextDouble(0.0, 1.0).toFloat())
          durations.add(nextInt(featureModel.minStarDuration, featureModel.maxStarDuration))
          colorIndices.add(nextInt(0, randomColors.size))
        }
      }
    }

    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    GLES20.glClearColor(0f, 0f, 0f, 0f)

    // An empty vertex buffer means detection found no points; the toast is posted to the main
    // thread and shown once, because the flag is set right away.
    if(vertexBuffer?.capacity()==0){
      if (!TemplateManager.alreadyShowDetectToast && !TemplateManager.needDetectEveryFrame) {
        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
          showNoBrightnessToast()
        }
        TemplateManager.alreadyShowDetectToast = true
      }
    }
    val starCoords = vertexBuffer
    if (starCoords != null) {
      val blendSrc: IntBuffer = IntBuffer.allocate(1)
      val blendDst: IntBuffer = IntBuffer.allocate(1)
      val blendSrcAlpha: IntBuffer = IntBuffer.allocate(1)
      val blendDstAlpha: IntBuffer = IntBuffer.allocate(1)
      // Saves the current RGB and alpha blend factors to restore them after drawing.
      GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_RGB, blendSrc)
      GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_RGB, blendDst)
      GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_ALPHA, blendSrcAlpha)
      GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_ALPHA, blendDstAlpha)
      val blendWasEnabled = GLES20.glIsEnabled(GLES20.GL_BLEND)
      GLES20.glEnable(GLES20.GL_BLEND)
      // GL_ONE, GL_ONE adds each star's premultiplied colour to what is already drawn.
      GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE)
      initProgram()
      // textureIds is a comma-separated list of integer texture names; only the first is used, and
      // an entry that is not an integer makes toInt throw.
      val textureIds = featureModel.textureIds.split(",").map { it.toInt() }


      val f = starCoords.capacity() / 2
      repeat(f) {
        starVertexCoords.position(0)
        val y = starCoords.get(it * 2 + 1)
        val x = starCoords.get(it * 2 + 0)
        starVertexCoords.put(x)
        starVertexCoords.put(y)
        starVertexCoords.position(0)
        val starSize = starSizes[it]
        // dr is the star's half-cycle in frames, at least 1, and starSpeeds * dr gives a per-star
        // phase offset. In even half-cycles the size eases up from 0 to starSize, in odd ones it
        // eases back down, then sizeScale applies. Example: dr 20, speed 0.5 and lastFrameIndex 5
        // give phase 15 in half-cycle 0, so the star is growing at fraction 0.75.
        val dr: Int = max(1, (durations[it] * featureModel.durationScale).toInt())
        drawStar(
          starVertexCoords,
          textureIds[0],
          ((if (((lastFrameIndex + (starSpeeds[it] * dr).toInt()) / dr) % 2 == 1) {
            -1 * EasingInterpolator(Ease.QUAD_IN_OUT).getInterpolation(
              ((lastFrameIndex + (starSpeeds[it] * dr).toInt()) % dr)
                .toFloat() / dr.toFloat()
            ) * starSize + starSize
          } else {
            (EasingInterpolator(Ease.QUAD_IN_OUT).getInterpolation(
              ((lastFrameIndex + (starSpeeds[it] * dr).toInt()) % dr)
                .toFloat() / dr.toFloat()
            ) * starSize + 0)
          }) * featureModel.sizeScale),
          featureModel.angle,
          randomColors[colorIndices[it]],
          featureModel.supportRandomColor,
          featureModel.alpha
        )
      }

      // The blend factors and whether GL_BLEND was enabled are restored.
      GLES20.glBlendFuncSeparate(blendSrc[0], blendDst[0], blendSrcAlpha[0], blendDstAlpha[0])
      if (!blendWasEnabled) GLES20.glDisable(GLES20.GL_BLEND)
      // initProgram builds the program again on the next frame that has stars to draw.
      GLES20.glDeleteProgram(programId)
    }
    // Stored after drawing, so this frame's index drives the next frame's animation.
    lastFrameIndex = featureModel.frameIndex
  }
  /**
   * render posts this to the main executor.
   */
  fun showNoBrightnessToast(){
    val noBrightToast =
      CommonApplication.requireContext().getString(R.string.no_brightness_detected)
    toast(noBrightToast)
  }
}
