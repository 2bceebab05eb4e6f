/*
 * Each frame clears to opaque black, sets a viewport over the whole surface, enables standard
 * alpha blending and then lets the scene render itself. The viewport size is the surface size
 * stored in onSurfaceChanged.
 */
package render3

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 基本渲染器.
 */
open class BaseSceneRenderer(
    open val displayScene: DisplayScene
) : GLSurfaceView.Renderer {

    /**
     * Stays zero until onSurfaceChanged runs, so any frame drawn earlier gets an empty viewport.
     */
    var viewportWidth = 0

    var viewportHeight = 0

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        viewportWidth = width
        viewportHeight = height
    }

    override fun onDrawFrame(gl: GL10) {

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight)

        // Blending
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        displayScene.updateRender(displayScene.currentFps)
    }


    companion object


}
