/*
 * Displays in a single ImageView the result of a pyramid-based image composition built from a
 * bundled bitmap. On each resume it makes sure OpenCV is loaded, then runs computeDisparity
 * synchronously on the main thread. That method builds five half-scale levels, resamples each
 * level by a column offset and scales every level back to full size. It then masks off each
 * level's leading columns and sums all five levels into the image shown.
 */
package com.talvavia.ninjiaslideshow.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.android.BaseLoaderCallback
import org.opencv.core.CvType
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size

class TestActivity : AppCompatActivity() {

    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        imageView = findViewById(R.id.image_view)
    }


    override fun onResume() {
        super.onResume()
        // initDebug tries the bundled native library; if that fails, initAsync asks for the given
        // version and the callback runs later.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(
                "3.4.0",
                this,
                openCvCallback
            )
        } else {
            openCvCallback.onManagerConnected(0)
        }
    }

    /**
     * A status of 0 runs the computation; any other status goes to the base callback's handling.
     */
    private val openCvCallback = object : BaseLoaderCallback(this) {

        override fun onManagerConnected(status: Int) {
            if (status == 0) {
                computeDisparity()
            } else {
                super.onManagerConnected(status)
            }
        }
    }


    private fun computeDisparity() {
        // 读取图片并转换为Mat格式
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.view_more)
        var mat = Mat(bitmap.height, bitmap.width, CvType.CV_8UC3)
        Utils.bitmapToMat(bitmap, mat)
        // bitmapToMat fills the Mat as four-channel RGBA; dropping alpha makes it three-channel,
        // matching the masks built later.
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB)

        val offset = Point(0.0, 0.0)
        val nl = 5

        var pyramids: Array<Mat> = Array(nl) { Mat() }
        for (i in 0 until nl) {
            pyramids[i] = Mat()
        }

        // 生成图像金字塔
        for (i in 0 until nl) {
            val imageDown = Mat()
            // Level i is the source divided by 2^i on both sides: an 800x640 image gives 800x640,
            // 400x320, 200x160, 100x80 and 50x40.
            val dstSize =
                Size(mat.width() / Math.pow(2.0, i.toDouble()), mat.height() / Math.pow(2.0, i.toDouble()))
            Imgproc.resize(mat, imageDown, dstSize)
            pyramids[i] = imageDown
        }

        // 每层按层号水平平移
        var pyramidShifts: Array<Mat> = Array(nl) { Mat() }
        for (i in 0 until nl) {
            pyramidShifts[i] = Mat()
        }

        for (i in 0 until nl) {
            val disparity = Mat.zeros(pyramids[i].size(), pyramids[i].type())
            pyramids[i].colRange(i, disparity.cols()).copyTo(disparity.colRange(0, disparity.cols() - i))
            pyramidShifts[i] = disparity
        }

        // 按偏移点逐像素采样
        var xShiftedImages: Array<Mat> = Array(nl) { Mat() }
        for (i in 0 until nl) {
            xShiftedImages[i] = Mat()
        }

        for (i in 0 until nl) {
            // Pixels are written only where the sampled column lies inside the level, so each
            // written pixel copies channels 0 to 2 from that column.
            val xShiftedImage = Mat(pyramids[i].size(), pyramids[i].type())

            for (x in 0..< pyramids[i].rows()) {
                for (y in 0..< pyramids[i].cols()) {
                    pyramids[i].get(x, y)
                    // Each pixel samples column y - offset.x of the same row. With offset (0, 0)
                    // that column is y itself.
                    val shiftX = (y - offset.x).toInt()

                    if (shiftX in 0..<pyramids[i].cols()) {
                        xShiftedImage.put(
                            x, y,
                            *doubleArrayOf(
                                pyramids[i].get(x, shiftX)[0],
                                pyramids[i].get(x, shiftX)[1],
                                pyramids[i].get(x, shiftX)[2]
                            )
                        )
                    }
                }
            }

            xShiftedImages[i] = xShiftedImage
        }

        // 图像合成
        val dstImg = Mat.zeros(mat.size(), mat.type())

        for (i in 0 until nl) {
            // Level i keeps columns i to the end, so level 0 covers the whole width and level 4
            // drops columns 0 to 3; the gray mask is widened to three channels so bitwise_and can
            // pair it with the image.
            val mask = Mat.zeros(mat.size(), CvType.CV_8UC1)
            mask.colRange(i, mask.cols()).setTo(Scalar(255.0))
            Imgproc.cvtColor(mask, mask, Imgproc.COLOR_GRAY2RGB)

            // This scales the level back up in place, for example a 200-wide level 2 to 800 wide,
            // so it matches the mask and the accumulator.
            Imgproc.resize(xShiftedImages[i], xShiftedImages[i], mat.size())
            Core.bitwise_and(xShiftedImages[i], mask, xShiftedImages[i])
            // Core.add saturates 8-bit channels at 255, so bright pixels summed from five levels
            // clip instead of wrapping.
            Core.add(dstImg, xShiftedImages[i], dstImg)
        }

        // 显示结果
        val dstBitmap = Bitmap.createBitmap(dstImg.cols(), dstImg.rows(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(dstImg, dstBitmap)
        imageView.setImageBitmap(dstBitmap)
    }

}
