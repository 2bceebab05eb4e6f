/*
 * Decodes a bitmap in RGB_565 from a source of type T that subclasses read through decodeBitmap;
 * with a positive target size it first reads only the bounds, then decodes again using a sample
 * size from SampleSizeCalculator.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

abstract class BitmapDecoder<T> {

    fun decode(source: T, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = width > 0 && height > 0
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = decodeBitmap(source, options)
        // If either target dimension is zero or negative, the first call already decoded full
        // pixels, so that bitmap is returned as is.
        if (!options.inJustDecodeBounds) {
            return bitmap
        }
        options.inSampleSize = SampleSizeCalculator.calculate(options, width, height)
        options.inJustDecodeBounds = false
        return decodeBitmap(source, options)
    }

    abstract fun decodeBitmap(data: T, ops: BitmapFactory.Options): Bitmap?
}
