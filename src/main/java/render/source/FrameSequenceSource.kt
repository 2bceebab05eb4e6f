/*
 * Uploads an image file into an existing GL texture, either once from a single file or frame by
 * frame from a directory of numbered .webp files. The constructor uploads the first frame, and
 * each nextFrame call uploads the frame for frameIndex and then advances it, wrapping by the
 * directory's file count. Every GL call here needs a current GL context on the calling thread.
 */
package render.source

import android.opengl.GLES20
import android.graphics.BitmapFactory
import android.opengl.GLUtils
import app.canvas.GlErrorChecker
import com.blankj.utilcode.util.FileUtils

class FrameSequenceSource(var textureId: Int, var filePath: String) : TextureSource {
    var frameCount = 1
    var frameIndex = 0
    val durationMs = 5000

    init {
        if (FileUtils.isDir(filePath)) {
            // Every entry in the directory counts as a frame.
            frameCount = FileUtils.listFilesInDir(filePath).size
            // Frame names start at 0001, so with 3 files frameIndex 0 maps to 1 and frameIndex 3
            // wraps back to 1.
            val currentIndex = frameIndex % frameCount + 1
            val frameFileName = String.format("%04d", currentIndex)
            // This local shadows the property, so the property filePath stays the directory path
            // that nextFrame reads.
            val filePath = filePath + "/" + frameFileName + ".webp"
            try {
                val fileBitmap = BitmapFactory.decodeFile(filePath)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GlErrorChecker.checkError("glBindTexture $textureId")
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fileBitmap, 0)
                GlErrorChecker.checkError("glTexParameter")
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            } catch (e: Exception) {
            }
        } else {
            // A single file is uploaded once with no try block, so decode or GL errors reach the
            // caller.
            val fileBitmap = BitmapFactory.decodeFile(filePath)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GlErrorChecker.checkError("glBindTexture $textureId")
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fileBitmap, 0)
            GlErrorChecker.checkError("glTexParameter")
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }
    }

    fun nextFrame() {
        if (FileUtils.isDir(filePath)) {
            val currentIndex = frameIndex % frameCount + 1
            val frameFileName = String.format("%04d", currentIndex)
            try {
                val fileBitmap = BitmapFactory.decodeFile("$filePath/$frameFileName.webp")
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GlErrorChecker.checkError("glBindTexture $textureId")
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fileBitmap, 0)
                GlErrorChecker.checkError("glTexParameter")
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            } catch (e: Exception) {
            }
            // init leaves frameIndex at 0, so the first call uploads 0001 again before moving on.
            frameIndex++
        }
    }

    override fun clear() {
        GlErrorChecker.releaseTexture(textureId)
    }
}
