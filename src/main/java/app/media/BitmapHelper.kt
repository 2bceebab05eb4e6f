/*
 * Decodes image files with their EXIF orientation applied and writes bitmaps back to disk. Both
 * loaders read the orientation tag, turn it into a rotation matrix and copy the decoded pixels
 * through it, so callers get an upright bitmap; saveBitmap picks the encoding from the target
 * path.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapHelper {
    fun loadRotatedBitmap(path: String): Bitmap {
        val exif = ExifInterface(path)
        // A missing tag yields 0, and mirrored or other orientations are not matched by the when
        // below, so those images keep a rotation of 0.
        val result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        var rotation = 0
        when (result) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
        }
        val mat = Matrix()
        mat.postRotate(rotation.toFloat())

        val bmp = BitmapFactory.decodeFile(path)

        // createBitmap applies the matrix, so a 4000x3000 photo tagged ROTATE_90 comes back as
        // 3000x4000.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, mat, false)
    }

    fun loadSampledBitmap(path: String, inSampleSize: Int): Bitmap {

        val exif = ExifInterface(path)
        val result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        var rotation = 0
        when (result) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
        }
        val mat = Matrix()
        mat.postRotate(rotation.toFloat())

        val opt = BitmapFactory.Options()
        // A sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000 file
        // decodes to about 1000x750 before rotation; values below 1 act as 1.
        opt.inSampleSize = inSampleSize
        val bmp = BitmapFactory.decodeFile(path, opt)

        return Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, mat, false)
    }

    /**
     * 保存方法
     */
    fun saveBitmap(bm: Bitmap?, file: File): Boolean {
        // The file is created when missing before the null check runs, and a null bitmap then
        // returns false.
        if (!file.exists())
            FileUtils.createOrExistsFile(file)

        if (bm == null) {
            return false
        }
        var b: FileOutputStream? = null
        try {
            b = FileOutputStream(file)
            // PNG when contains(".png") holds for the path, otherwise JPEG, both at quality 100.
            if (file.absolutePath?.contains(".png") == true) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, b)// 把数据写入文件
            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, b)// 把数据写入文件
            }
            b.flush()

            return true
        } catch (e: Exception) {
            "save Failed" + e.localizedMessage
            e.printStackTrace()
            return false
        } finally {
            if (b != null) {
                try {
                    b.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
