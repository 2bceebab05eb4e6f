/*
 * Wraps one OpenGL ES texture name together with the texture unit and target it binds to. The
 * primary constructor either adopts an existing id or generates a new one. Only a generated
 * texture gets optional storage and linear, clamp-to-edge sampling. bind and unbind bracket each
 * use of the texture, and delete frees the name.
 */
package gl.texture

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES20.*
import app.state.GlBindable
import app.canvas.GlErrorChecker.checkError
import app.state.withSession

class GlTexture(
    val textureUnit: Int,
    val target: Int,
    textureId: Int?,
    width: Int?,
    height: Int?,
    format: Int?
) :GlBindable {

    val textureId: Int

    init {

        // A null id means this object generates its own texture name.
        if (textureId == null) {
            val textures = IntArray(1)
            glGenTextures(1, textures, 0)
            checkError("glGenTextures")
            this.textureId = textures[0]
        }
        else{
            this.textureId = textureId
        }

        // Only a texture created here gets its storage and sampling parameters set up
        if (textureId == null){
            withSession {

                if (width != null && height != null && format != null) {
                    // Null pixel data allocates uninitialised storage of width by height, and
                    // format serves as both the internal and the pixel format.
                    GLES20.glTexImage2D(
                        target, 0, format, width, height, 0,
                        format, GLES20.GL_UNSIGNED_BYTE, null
                    )
                }

                // These calls act on whichever texture is bound to target at this point.
                glTexParameteri(target, GL_TEXTURE_MIN_FILTER, GL_LINEAR)
                glTexParameteri(target, GL_TEXTURE_MAG_FILTER, GL_LINEAR)
                glTexParameteri(target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
                glTexParameteri(target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)

                checkError("glTexParameter")

            }
        }

    }

    /**
     * The defaults give unit 0 and the external OES target, and this constructor never allocates
     * storage.
     */
    @JvmOverloads
    constructor(
        textureUnit: Int = GLES20.GL_TEXTURE0,
        target: Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
        textureId: Int? = null
    ) : this(textureUnit, target, textureId, null, null, null)

    override fun unbind() {
        // Unbinding before resetting the active unit clears target on the unit that bind selected,
        // then leaves unit 0 active.
        glBindTexture(target, 0)
        glActiveTexture(GLES20.GL_TEXTURE0)
        checkError("unbind")
    }

    override fun bind() {
        // The unit is selected first so that the following bind lands on textureUnit.
        glActiveTexture(textureUnit)
        glBindTexture(target, textureId)
        checkError("bind")
    }

    fun delete() {
        glDeleteTextures(1, intArrayOf(textureId), 0)
    }

}
