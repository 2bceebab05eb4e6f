/*
 * Picks the largest power-of-two sample size that keeps both decoded dimensions at least the
 * requested size; it returns 1 for non-positive requests or images already within the request.
 */
package app.bitmap

import android.graphics.BitmapFactory

object SampleSizeCalculator {

    fun calculate(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height, width) = options.outHeight to options.outWidth
        var inSampleSize = 1
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // For example, a 4000x3000 image requested at 1000x750 doubles 1→2→4, then 500 < 1000
            // stops the loop, giving 4.
            while ((halfHeight / inSampleSize) >= reqHeight &&
                (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
