package mask

import android.graphics.Bitmap
import android.graphics.Color

object MaskConverter {

    /**
     * Turns a row-major confidence mask (0..1 per pixel) into an opaque grey bitmap, white where
     * the confidence is 1. The second value is the share of pixels above 0.5.
     */
    fun toBitmap(mask: Array<Float>, width: Int, height: Int): Pair<Bitmap, Float> {
        val pixels = IntArray(width * height)
        var covered = 0
        for (i in 0 until minOf(pixels.size, mask.size)) {
            val confidence = mask[i].coerceIn(0f, 1f)
            val grey = (confidence * 255).toInt()
            pixels[i] = Color.rgb(grey, grey, grey)
            if (confidence > 0.5f) covered++
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        return Pair(bitmap, if (pixels.isEmpty()) 0f else covered.toFloat() / pixels.size)
    }
}
