/*
 * Checks FileDecoder.decode against a blank PNG written to a temporary folder. With a target size
 * the bitmap comes back at that size; with zeros it keeps its full width.
 */
package app.bitmap

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileDecoderTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun photo(width: Int, height: Int): String {
        val file = folder.newFile("photo.png")
        file.outputStream().use {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return file.path
    }

    @Test
    fun largePhotoIsSampledDownToTheRequestedSize() {
        // 400×300 to 100×75 is a factor of four on both sides, so the aspect ratio is kept
        // exactly.
        val bitmap = FileDecoder.decode(photo(400, 300), 100, 75)!!
        assertEquals(100, bitmap.width)
        assertEquals(75, bitmap.height)
    }

    @Test
    fun noTargetSizeDecodesAtFullSize() {
        val bitmap = FileDecoder.decode(photo(400, 300), 0, 0)!!
        assertEquals(400, bitmap.width)
    }
}
