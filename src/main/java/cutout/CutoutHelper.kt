package cutout

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.Pair
import com.google.mediapipe.framework.image.ByteBufferExtractor
import com.talvavia.ninjiaslideshow.CommonApplication
import util.segmentImage
import java.nio.ByteBuffer

/**
 * Cuts the person out of a photo with the selfie segmenter (its model is read from the app's
 * assets): pixels the segmenter takes for background become transparent, the others keep their
 * colour.
 */
object CutoutHelper {

    fun cutout(bitmap: Bitmap, assets: AssetManager): Bitmap = cutoutWithBounds(bitmap, assets).first

    /**
     * Returns the cutout, the size of the input, and the bounds of the pixels it keeps (an empty
     * Rect when none is kept).
     */
    fun cutoutWithBounds(bitmap: Bitmap, assets: AssetManager): Pair<Bitmap, Rect> {
        val source =
            if (bitmap.config == Bitmap.Config.ARGB_8888) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val width = source.width
        val height = source.height
        val buffer = ByteBuffer.allocateDirect(width * height * 4)
        source.copyPixelsToBuffer(buffer)
        buffer.rewind()
        val result = segmentImage(CommonApplication.requireContext(), buffer, width, height)
        // Mask 0 holds each pixel's confidence of being background.
        val background = ByteBufferExtractor.extract(result.confidenceMasks().get()[0]).asFloatBuffer()
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        var left = width
        var top = height
        var right = 0
        var bottom = 0
        for (i in pixels.indices) {
            if (background.get(i) >= 0.5f) {
                pixels[i] = Color.TRANSPARENT
            } else {
                left = minOf(left, i % width)
                top = minOf(top, i / width)
                right = maxOf(right, i % width + 1)
                bottom = maxOf(bottom, i / width + 1)
            }
        }
        val bounds = if (right > left) Rect(left, top, right, bottom) else Rect()
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return Pair(output, bounds)
    }
}
