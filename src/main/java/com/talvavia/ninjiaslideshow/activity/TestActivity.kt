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
import pn.b_2
import qn.a_2
import qn.f_2
import qn.h_2
import qn.i_2

class TestActivity : AppCompatActivity() {

    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        imageView = findViewById(R.id.image_view)
    }


    override fun onResume() {
        super.onResume()
        // If the static load fails, OpenCV is loaded asynchronously with version "3.4.0".
        // Otherwise the callback is called directly with status 0.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(
                "3.4.0",
                this,
                openCvCallback
            )
        } else {
            openCvCallback.a(0)
        }
    }

    /**
     * This property is initialised during construction, before onResume can use it, even though it
     * is declared further down.
     */
    private val openCvCallback = object : b_2(this) {

        override fun a(status: Int) {
            // Status 0 runs the computation, and any other status goes to the base handler.
            if (status == 0) {
                computeDisparity()
            } else {
                super.a(status)
            }
        }
    }


    private fun computeDisparity() {
        // 读取图片并转换为Mat格式
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.view_more)
        var mat = Mat(bitmap.height, bitmap.width, a_2.c)
        Utils.bitmapToMat(bitmap, mat)

        val offset = f_2(0.0, 0.0)
        // nl sets the number of pyramid levels, and every per-level array below is sized by it.
        val nl = 5

        var pyramids: Array<Mat> = Array(nl) { Mat() }
        for (i in 0 until nl) {
            pyramids[i] = Mat()
        }

        // 生成图像金字塔
        for (i in 0 until nl) {
            val imageDown = Mat()
            val dstSize =
                i_2(mat.F() / Math.pow(2.0, i.toDouble()), mat.q() / Math.pow(2.0, i.toDouble()))
            Imgproc.l(mat, imageDown, dstSize)
            pyramids[i] = imageDown
        }

        // 每层按层号水平平移
        var pyramidShifts: Array<Mat> = Array(nl) { Mat() }
        for (i in 0 until nl) {
            pyramidShifts[i] = Mat()
        }

        for (i in 0 until nl) {
            val disparity = Mat.G(pyramids[i].B(), pyramids[i].E())
            disparity.d(i, disparity.e()).g(pyramids[i].d(0, disparity.e() - i))
            pyramidShifts[i] = disparity
        }

        // 按偏移点逐像素采样
        var xShiftedImages: Array<Mat> = Array(nl) { Mat() }
        for (i in 0 until nl) {
            xShiftedImages[i] = Mat()
        }

        for (i in 0 until nl) {
            val xShiftedImage = Mat(pyramids[i].B(), pyramids[i].E())

            for (x in 0..< pyramids[i].y()) {
                for (y in 0..< pyramids[i].e()) {
                    pyramids[i].p(x, y)
                    // y - (y - offset.a) equals offset.a, so every pixel in a row samples the same
                    // column. With offset (0, 0) that column is 0.
                    val shiftX = (y - (y - offset.a)).toInt()

                    // Pixels whose source column is out of range keep their initial value in
                    // xShiftedImage.
                    if (shiftX in 0..<pyramids[i].e()) {
                        xShiftedImage.u(
                            x, y,
                            *doubleArrayOf(
                                pyramids[i].p(x, shiftX)[0],
                                pyramids[i].p(x, shiftX)[1],
                                pyramids[i].p(x, shiftX)[2]
                            )
                        )
                    }
                }
            }

            xShiftedImages[i] = xShiftedImage
        }

        // 图像合成
        val dstImg = Mat.G(mat.B(), mat.E())

        for (i in 0 until nl) {
            val mask = Mat.G(mat.B(), a_2.a)
            mask.d(i, mask.e()).z(h_2(255.0))

            Core.c(xShiftedImages[i], mask, xShiftedImages[i])
            Core.b(dstImg, xShiftedImages[i], dstImg)
        }

        // 显示结果
        val dstBitmap = Bitmap.createBitmap(dstImg.e(), dstImg.y(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(dstImg, dstBitmap)
        imageView.setImageBitmap(dstBitmap)
    }

}
