package texture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.opengl.GLES20
import android.opengl.GLUtils
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * The engine's picture requests (VideoNative): text drawn into a PNG, and picture files loaded
 * into the engine's textures. Both run on the engine's GL thread.
 */
object PictureTextureHandler {

    /**
     * {"text", "path", "width", "height", "textSize", "textColor" ("#AARRGGBB")}: draws the lines of
     * text centred into a transparent PNG at path and returns {"path", "width", "height"}.
     */
    @JvmStatic
    fun drawTextPicture(param: String?): String {
        return try {
            val json = JSONObject(param ?: "")
            val lines = json.optString("text").split("\n")
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = json.optDouble("textSize", 48.0).toFloat()
                color = runCatching { Color.parseColor(json.optString("textColor")) }.getOrDefault(Color.WHITE)
                textAlign = Paint.Align.CENTER
            }
            val lineHeight = paint.fontSpacing
            val width = json.optInt("width", (lines.maxOf { paint.measureText(it) } + 1).toInt())
            val height = json.optInt("height", (lineHeight * lines.size + 1).toInt())
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val top = (height - lineHeight * lines.size) / 2 - paint.ascent()
            lines.forEachIndexed { i, line -> canvas.drawText(line, width / 2f, top + i * lineHeight, paint) }
            val path = json.optString("path")
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            JSONObject().put("path", path).put("width", width).put("height", height).toString()
        } catch (e: Exception) {
            "{}"
        }
    }

    /** Uploads the picture file into textureId; returns {"width", "height"}, or "{}" when it cannot be read. */
    @JvmStatic
    fun loadFileTexture(fileName: String, textureId: Int): String {
        val bitmap = BitmapFactory.decodeFile(fileName) ?: return "{}"
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        val result = JSONObject().put("width", bitmap.width).put("height", bitmap.height).toString()
        bitmap.recycle()
        return result
    }
}
