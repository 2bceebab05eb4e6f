/*
 * Builds small square icon bitmaps: initials taken from a name, those initials drawn over a
 * rounded coloured square, and rounding, scaling and centre-cropping of existing images. Each
 * drawing helper creates a pixels-by-pixels ARGB_8888 canvas, clears it, paints a rounded rect and
 * then composites onto it.
 */
package icon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import java.util.Locale

/**
 * Strings of one or two characters come back unchanged. Longer ones are split on single spaces
 * with empty pieces dropped: one word gives its first two letters, e.g. "hello" gives "He", while
 * two or more give the capitalised first letters of the first two words, e.g. "ann lee" gives
 * "AL". An empty string throws.
 */
fun String.initials(): String {
    if (isEmpty()) throw IllegalStateException("Icon text must have at least one symbol")
    return if (length == 1 || length == 2) {
        this
    } else {
        val list = split(" ").filter { it.isNotEmpty() };
        if (list.size == 1) {
            val word = list[0].take(2)
            word.take(1).uppercase(Locale.getDefault())+word.drop(1).lowercase(Locale.getDefault())
        } else {
            list[0].substring(0, 1).uppercase(Locale.getDefault())+list[1].substring(0, 1).uppercase(Locale.getDefault())
        }
    }
}

/**
 * Copies the top-left pixels-by-pixels region of the receiver without scaling, clipped to a
 * rounded square with corner radius corners.
 */
fun Bitmap.roundCorners(
    pixels: Int,
    corners: Float
): Bitmap {
    val output = Bitmap.createBitmap(
        pixels, pixels, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)

    val paint = Paint()
    val rect = Rect(0, 0, pixels, pixels)
    val rectF = RectF(rect)

    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = Color.RED // Non transparent color
    canvas.drawRoundRect(rectF, corners, corners, paint)

    // SRC_IN keeps the bitmap's pixels only where the opaque rounded mask was drawn, so the
    // corners stay transparent.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)
    return output
}

fun createTextIcon(
    pixels: Int, text: String, textColor: Int,
    colorIcon: Int, corners: Float
): Bitmap {
    val output = Bitmap.createBitmap(
        pixels, pixels, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)

    val paintBackground = Paint()
    val paintText = Paint()
    val rect = Rect(0, 0, pixels, pixels)
    val rectF = RectF(rect)

    paintBackground.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paintBackground.color = colorIcon
    canvas.drawRoundRect(rectF, corners, corners, paintBackground)

    paintText.color = textColor
    paintText.strokeWidth = 30f
    paintText.textSize = 45f
    paintBackground.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    paintText.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    // A single character is centred on width/2, while longer text starts at width/3 so two glyphs
    // fit around the middle.
    val div = if (text.length == 1) {
        2
    }else {
        3
    };
    // ascent is negative, so the half-sum shifts the baseline down for vertical centring. For
    // example, with pixels 90 and one character, x is 45 plus that half-sum and y is 45 minus it.
    val (x, y) = (canvas.width / div + (paintText.descent() + paintText.ascent()) / 2) to
        (canvas.height / 2 - (paintText.descent() + paintText.ascent()) / 2)
    canvas.drawBitmap(output, rect, rect, paintBackground)
    canvas.drawText(
        text,
        x,
        y,
        paintText
    )
    return output
}

/**
 * Filtering is off, so pixels are sampled without smoothing and the aspect ratio is not kept.
 */
fun Bitmap.scaleBitmap(pixels: Int): Bitmap {
    return Bitmap.createScaledBitmap(this, pixels, pixels, false)
}

/**
 * Keeps the centred square of the shorter side, e.g. 200x100 crops x from 50 to 150.
 */
fun Bitmap.cropToSquare(): Bitmap {
    return when {
        width >= height -> Bitmap.createBitmap(this, width/2 - height/2, 0, height, height)

        else -> Bitmap.createBitmap(this, 0, height/2 - width/2, width, width)
    }
}
