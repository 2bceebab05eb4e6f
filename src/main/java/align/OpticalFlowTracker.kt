/*
 * Finds corner points inside a thresholded mask of an RGBA frame and follows them from frame to
 * frame with pyramidal Lucas–Kanade optical flow. process sizes every working Mat from the frame
 * size and the model's resizeFactor, and it must run before detectLandmarks, whose !! calls would
 * otherwise fail. Each detectLandmarks call shrinks the frame, converts and flips it into
 * grayFrame, then either detects corners while cornerList is empty or tracks the previous points
 * from prevFrame, detecting again when too few survive. toFloatBuffer turns the returned points,
 * which are in scaled-frame pixels, into normalized device coordinates.
 */
package align

import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.video.Video
import org.opencv.core.CvType
import org.opencv.core.MatOfByte
import org.opencv.core.MatOfFloat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Size
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class OpticalFlowTracker : AlignDetector {

  private var inputFrame: Mat? = null

  private var resizedFrame: Mat? = null

  private var filteredFrame: Mat? = null

  private var grayFrame: Mat? = null

  private var threshFrame: Mat? = null

  /**
   * Contour lists written by findContours in detectLandmarks; release frees each one and empties
   * the list.
   */
  val cornerLists = arrayListOf<MatOfPoint>()

  /**
   * Gray frame of the previous call and the source image for optical flow; it is replaced by a
   * clone of grayFrame after every detection or tracking step.
   */
  var prevFrame: Mat? = null

  /**
   * Corners from the first detection that finds any. Its emptiness picks the branch in
   * detectLandmarks, and it is filled only there, so once it holds a point every later call tracks
   * instead of detecting.
   */
  private var cornerList: MatOfPoint? = null

  /**
   * Points fed to the next optical-flow call and returned to the caller.
   */
  private var currentFeatures: MatOfPoint2f? = null

  private var previousFeatures: MatOfPoint2f? = null

  private var flowStatus: MatOfByte? = null

  private var errorMat: MatOfFloat? = null


  /**
   * The model passed to process; its thresholds and counts drive detection, and StarRenderer
   * compares it with its own model to decide whether to build a new tracker.
   */
  override var output: StarFeatureModel? = null

  var width = 0

  var height = 0

  /**
   * Frame size after resizeFactor; all detection runs at this size, so returned points use these
   * pixel units. Example: 540×960 with resizeFactor 0.5 gives 270×480.
   */
  var scaledWidth = 0

  var scaledHeight = 0

  /**
   * Needs grayFrame to exist already, so process calls it last; the other Mats start empty and are
   * sized by the OpenCV calls that fill them.
   */
  fun allocateMats() {
    prevFrame = Mat(grayFrame!!.rows(), grayFrame!!.cols(), CvType.CV_8UC1)
    cornerList = MatOfPoint()
    currentFeatures = MatOfPoint2f()
    previousFeatures = MatOfPoint2f()
    flowStatus = MatOfByte()
    errorMat = MatOfFloat()
  }

  override fun process(
    width: Int,
    height: Int,
    starFeatureModel: StarFeatureModel
  ) {
    this.width = width
    this.height = height
    this.output = starFeatureModel
    // inputFrame receives the raw RGBA bytes, so data passed to detectLandmarks should hold width
    // * height * 4 bytes.
    inputFrame = Mat(height, width, CvType.CV_8UC4)
    scaledWidth = (width * starFeatureModel.resizeFactor).toInt()
    scaledHeight = (height * starFeatureModel.resizeFactor).toInt()
    resizedFrame = Mat(scaledHeight, scaledWidth, CvType.CV_8UC4)
    filteredFrame = Mat(scaledHeight, scaledWidth, CvType.CV_8UC1)
    grayFrame = Mat(scaledHeight, scaledWidth, CvType.CV_8UC1)
    threshFrame = Mat(scaledHeight, scaledWidth, CvType.CV_8UC1)
    allocateMats()
  }

  /**
   * Synchronized with toFloatBuffer on this tracker, so one call does not overwrite the shared
   * Mats while another reads them.
   */
  @Synchronized
  override fun detectLandmarks(
    data: ByteArray?
  ): List<Point> {
    inputFrame!!.put(0, 0, data)

    Imgproc.resize(
      inputFrame,
      resizedFrame,
      Size(scaledWidth.toDouble(), scaledHeight.toDouble())
    )
    Imgproc.cvtColor(
      resizedFrame,
      filteredFrame, 11
    )
    Core.flip(filteredFrame, grayFrame, 0)
    // Contours are computed only while cornerLists is empty, so once any frame yields a contour
    // this step is skipped.
    if(cornerLists.size == 0) {
      cornerLists.clear()
      Imgproc.threshold(
        grayFrame,
        threshFrame,
        (125.0),
        255.0,
        0
      )
      Imgproc.findContours(
        threshFrame,
        cornerLists,
        Mat(),
        0,
        2
      )
    }

    // The mask for corner detection uses threshBinaryNumber, with 180 when no model is set.
    Imgproc.threshold(
      grayFrame, threshFrame, (output?.threshBinaryNumber ?: 180)
        .toDouble(), 255.0, 0
    )
    // If detection finds no corners, cornerList stays empty, an empty list is returned and the
    // next call tries again.
    return if (cornerList!!.toArray().isEmpty()) { // first time

      // Corners are searched only where threshFrame is nonzero, up to maxCornerCount of them, at
      // least minDistance pixels apart.
      Imgproc.goodFeaturesToTrack(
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

      currentFeatures!!.fromList(cornerList!!.toList())
      prevFrame = grayFrame!!.clone()
      cornerList!!.toList()
    } else {
      // Tracks currentFeatures from prevFrame into grayFrame; the tracked points go to previousFeatures.
      Video.calcOpticalFlowPyrLK(
        prevFrame,
        grayFrame,
        currentFeatures,
        previousFeatures,
        flowStatus,
        errorMat
      )
      val tmpFeatureList = previousFeatures!!.toList()
      val recordList = Mat()
      grayFrame!!.copyTo(recordList)
      recordList.release()

      // flowStatus has one entry per tracked point; positive entries count as found and the
      // indices of the others go to errorList. Example: statuses 1, 0, 1 give trackedCount 2 and
      // errorList [1].
      var trackedCount = 0
      val errorList: MutableList<Int> = mutableListOf<Int>().apply {
        flowStatus!!.toList().forEachIndexed { index, it ->
          if (it.toInt() > 0) {
            trackedCount++
          } else {
            add(index)
          }
        }
      }
      // The old frame is freed before this frame takes its place, and the tracked positions, lost
      // points included, become the starting points for the next call.
      prevFrame!!.release()
      prevFrame = grayFrame!!.clone()
      currentFeatures!!.fromList(previousFeatures!!.toList())
      // When fewer than reTraceCount points survive (1 by default), fresh corners from this frame
      // replace the whole set. Example: reTraceCount 5 with 4 points found triggers detection
      // again.
      if (trackedCount < (output?.reTraceCount ?: 1)) {
        val tmpPointCollection = MatOfPoint()
        Imgproc.goodFeaturesToTrack(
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
          if(tmpPointCollection.toList().size>errorList[index]){
            tmpFeatures[errorList[index]] = tmpPointCollection.toList()[errorList[index]]
          }
        }
        currentFeatures!!.fromList(tmpPointCollection.toList())
        prevFrame?.release()
        prevFrame = grayFrame!!.clone()
      }

      currentFeatures!!.toList()
    }
  }

  //Creates FloatBuffer of our points as required by OpenGL
  @Synchronized
  override fun toFloatBuffer(featurePoints: List<Point>?): FloatBuffer? {
    if(featurePoints == null) return null
    val points = ArrayList(featurePoints)
    val size = points.size
    val cords = FloatArray(size * 2)
    // x maps from 0..scaledWidth to -1..1, and y is inverted so row 0 maps to +1. Example: at
    // 270×480, point (0, 0) becomes (-1, 1) and (135, 240) becomes (0, 0); the halving is integer,
    // so 271 halves to 135.
    repeat(size) {
      cords[it * 2] =
        (((points[it].x - scaledWidth / 2) / scaledWidth)
          .toFloat()) * 2f
      cords[it * 2 + 1] =
        ((-points[it].y + scaledHeight / 2) / scaledHeight).toFloat() * 2f
    }
    // Direct buffer in native byte order, four bytes per float, rewound to position 0 so GL reads
    // from the first coordinate.
    val floatBuffer = ByteBuffer.allocateDirect(cords.size * 4).apply {
      order(ByteOrder.nativeOrder())
    }.asFloatBuffer().apply {
      put(cords)
      position(0)
    }
    return floatBuffer
  }

  /**
   * Frees the native memory of every Mat; StarRenderer calls it before it replaces the tracker.
   */
  override fun release() {
    cornerLists.forEach { it.release() }
    cornerLists.clear()
    inputFrame?.release()
    resizedFrame?.release()
    filteredFrame?.release()
    grayFrame?.release()
    flowStatus?.release()
    errorMat?.release()
    currentFeatures?.release()
    previousFeatures?.release()
    cornerList?.release()
    threshFrame?.release()
    prevFrame?.release()
  }

  companion object
}
