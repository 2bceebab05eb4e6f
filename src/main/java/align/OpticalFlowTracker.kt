package align

import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.video.Video
import qn.a_2
import qn.b_2
import qn.c_2
import qn.d_2
import qn.e_2
import qn.f_2
import qn.i_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Follows points across frames on a downscaled copy of each frame. The points it returns are in
 * scaled pixel coordinates.
 */
class OpticalFlowTracker : AlignDetector {

  private var inputFrame: Mat? = null

  private var resizedFrame: Mat? = null

  private var filteredFrame: Mat? = null

  private var grayFrame: Mat? = null

  private var threshFrame: Mat? = null

  val cornerLists = arrayListOf<e_2>()

  var prevFrame: Mat? = null

  private var cornerList: e_2? = null

  private var currentFeatures: d_2? = null

  private var previousFeatures: d_2? = null

  private var flowStatus: b_2? = null

  private var errorMat: c_2? = null


  override var output: StarFeatureModel? = null

  var width = 0

  var height = 0

  var scaledWidth = 0

  var scaledHeight = 0

  /**
   * Requires grayFrame to be allocated first, as process() does.
   */
  fun allocateMats() {
    prevFrame = Mat(grayFrame!!.y(), grayFrame!!.e(), a_2.a)
    cornerList = e_2()
    currentFeatures = d_2()
    previousFeatures = d_2()
    flowStatus = b_2()
    errorMat = c_2()
  }

  /**
   * Must be called before detectLandmarks. Example: 540×960 with resizeFactor 0.5 gives 270×480
   * working Mats.
   */
  override fun process(
    width: Int,
    height: Int,
    starFeatureModel: StarFeatureModel
  ) {
    this.width = width
    this.height = height
    this.output = starFeatureModel
    // Rows × cols = height × width, matching the width * height * 4 bytes of RGBA read back by
    // render().
    inputFrame = Mat(height, width, a_2.d)
    scaledWidth = (width * starFeatureModel.resizeFactor).toInt()
    scaledHeight = (height * starFeatureModel.resizeFactor).toInt()
    resizedFrame = Mat(scaledHeight, scaledWidth, a_2.d)
    filteredFrame = Mat(scaledHeight, scaledWidth, a_2.a)
    grayFrame = Mat(scaledHeight, scaledWidth, a_2.a)
    threshFrame = Mat(scaledHeight, scaledWidth, a_2.a)
    allocateMats()
  }

  @Synchronized
  override fun detectLandmarks(
    data: ByteArray?
  ): List<f_2> {
    inputFrame!!.t(0, 0, data)

    Imgproc.l(
      inputFrame,
      resizedFrame,
      i_2(scaledWidth.toDouble(), scaledHeight.toDouble())
    )
    Imgproc.d(
      resizedFrame,
      filteredFrame, 11
    )
    Core.e(filteredFrame, grayFrame, 0)
    // Runs on the first call only, unless that call left the list empty.
    if(cornerLists.size == 0) {
      cornerLists.clear()
      Imgproc.m(
        grayFrame,
        threshFrame,
        (125.0),
        255.0,
        0
      )
      Imgproc.i(
        threshFrame,
        cornerLists,
        Mat(),
        0,
        2
      )
    }

    // Falls back to 180 when no model is attached.
    Imgproc.m(
      grayFrame, threshFrame, (output?.threshBinaryNumber ?: 180)
        .toDouble(), 255.0, 0
    )
    return if (cornerList!!.H().isEmpty()) { // first time

      Imgproc.k(
        grayFrame,
        cornerList,
        output?.maxCornerCount ?: 1,
        (output?.qualityLevel ?: 0.01).toDouble(),
        ((output?.minDistance ?: 3).toDouble()),
        threshFrame,
        3,
        false,
        0.04
      )

      currentFeatures!!.J(cornerList!!.I())
      // grayFrame is rewritten on every call, so prevFrame needs its own copy.
      prevFrame = grayFrame!!.clone()
      cornerList!!.I()
    } else {
      // Tracks currentFeatures from prevFrame into grayFrame; the tracked points go to previousFeatures.
      Video.a(
        prevFrame,
        grayFrame,
        currentFeatures,
        previousFeatures,
        flowStatus,
        errorMat
      )
      val tmpFeatureList = previousFeatures!!.L()
      val recordList = Mat()
      grayFrame!!.g(recordList)

      // A positive status marks a point that was followed; indices of lost points are collected in
      // errorList.
      var trackedCount = 0
      val errorList: MutableList<Int> = mutableListOf<Int>().apply {
        flowStatus!!.I().forEachIndexed { index, it ->
          if (it.toInt() > 0) {
            trackedCount++
          } else {
            add(index)
          }
        }
      }
      prevFrame!!.x()
      prevFrame = grayFrame!!.clone()
      // The next call tracks from this frame's positions.
      currentFeatures!!.J(previousFeatures!!.L())
      // When fewer points than reTraceCount (default 1) survive, detection restarts on the current
      // frame and the tracking start is replaced.
      if (trackedCount < (output?.reTraceCount ?: 1)) {
        val tmpPointCollection = e_2()
        Imgproc.k(
          grayFrame,
          tmpPointCollection,
          output?.maxCornerCount ?: 1,
          (output?.qualityLevel ?: 0.01).toDouble(),
          ((output?.minDistance ?: 3).toDouble()),
          threshFrame,
          3,
          false,
          0.04
        )
        val tmpFeatures = tmpFeatureList.toMutableList()
        errorList.forEachIndexed { index ,it->
          if(tmpPointCollection.I().size>errorList[index]){
            tmpFeatures[errorList[index]] = tmpPointCollection.I()[errorList[index]]
          }
        }
        currentFeatures!!.J(tmpPointCollection.I())
        prevFrame?.x()
        prevFrame = grayFrame!!.clone()
      }

      // Returns the re-detected set when tracking was restarted, otherwise the tracked positions.
      currentFeatures!!.L()
    }
  }

  //Creates FloatBuffer of our points as required by OpenGL
  @Synchronized
  override fun toFloatBuffer(featurePoints: List<f_2>?): FloatBuffer? {
    // Maps the scaled frame's centre to 0 and its edges to ±1. The second coordinate is negated,
    // because image rows grow downward and GL y grows upward.
    if(featurePoints == null) return null
    val points = ArrayList(featurePoints)
    val size = points.size
    val cords = FloatArray(size * 2)
    repeat(size) {
      cords[it * 2] =
        (((points[it].a - scaledWidth / 2) / scaledWidth)
          .toFloat()) * 2f
      cords[it * 2 + 1] =
        ((-points[it].b + scaledHeight / 2) / scaledHeight).toFloat() * 2f
    }
    val floatBuffer = ByteBuffer.allocateDirect(cords.size * 4).apply {
      order(ByteOrder.nativeOrder())
    }.asFloatBuffer().apply {
      put(cords)
      position(0)
    }
    return floatBuffer
  }

  /**
   * The tracker cannot be used after this; render() creates a new one.
   */
  override fun release() {
    cornerLists.forEach { it.x() }
    cornerLists.clear()
    inputFrame?.x()
    resizedFrame?.x()
    filteredFrame?.x()
    grayFrame?.x()
    flowStatus?.x()
    errorMat?.x()
    currentFeatures?.x()
    previousFeatures?.x()
    cornerList?.x()
    threshFrame?.x()
  }

  companion object
}
