/*
 * Fades a textured quad's alpha outside a band of texture coordinates, along x or y, and keeps the
 * layer's accumulated transform. The constructor compiles the two shader sources once and caches
 * each attribute and uniform location, so it makes GL calls and needs a current GL context on the
 * calling thread. The alpha, minRegion, maxRegion and isHorizon uniforms are reached through those
 * cached locations. release deletes the program after the base layer has freed its texture and
 * filters.
 */
package render

import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetUniformLocation
import animation.AnimationModel
import app.canvas.GlErrorChecker.checkLocation
import app.canvas.GlErrorChecker.createProgram

class EdgeFadeLayer : Layer() {
    companion object {
        val VERTEX_SHADER = """
        attribute vec4 aPosition;
        attribute vec4 aTextureCoord;
        varying vec2 vTextureCoord;
        void main() {
            gl_Position = aPosition;
            vTextureCoord = aTextureCoord.xy;
        }"""
        /**
         * Texels whose coordinate on the chosen axis lies in [minRegion, maxRegion] keep their
         * alpha, and outside that band alpha falls linearly to zero over 0.1 of texture space.
         * With minRegion 0.3, a texel at 0.25 is 0.05 outside and gets percent 0.5, while one at
         * 0.15 is 0.15 outside and gets 0. isHorizon equal to 1 selects x and any other value
         * selects y, and the result is finally multiplied by alpha.
         */
        val FRAGMENT_SHADER = """
        precision mediump float;
        varying vec2 vTextureCoord;
        uniform float alpha;
        uniform float minRegion;
        uniform float maxRegion;
        uniform int isHorizon;
        uniform sampler2D sTexture;
        void main() {
       
            vec4 textureColor = texture2D(sTexture, vTextureCoord);
            vec4 tempColor;
            if (isHorizon == 1) {
                if (vTextureCoord.x >= minRegion && vTextureCoord.x <= maxRegion) {
                    tempColor =  textureColor;
                } else if (vTextureCoord.x < minRegion) {
                    float percent = 1.0;
                    if (minRegion - vTextureCoord.x <= 0.1) {
                        percent = 1.0 - (minRegion - vTextureCoord.x) / 0.1;
                    } else {
                        percent = 0.0;
                    } 
                    tempColor =  vec4(textureColor.rgb, textureColor.a * percent);
                } else {
                    float percent = 1.0;
                    if (vTextureCoord.x - maxRegion <= 0.1) {
                        percent = 1.0 - (vTextureCoord.x - maxRegion) / 0.1;
                    } else {
                        percent = 0.0;
                    } 
                    tempColor =  vec4(textureColor.rgb, textureColor.a * percent);
                }
            } else {
                if (vTextureCoord.y >= minRegion && vTextureCoord.y <= maxRegion) {
                    tempColor =  textureColor;
                } else if (vTextureCoord.y < minRegion) {
                    float percent = 1.0;

                    if (minRegion - vTextureCoord.y <= 0.1) {
                        percent = 1.0 - (minRegion - vTextureCoord.y) / 0.1;
                    } else {
                        percent = 0.0;
                    }
                    tempColor =  vec4(textureColor.rgb, textureColor.a * percent);
                } else {
                    float percent = 1.0;
                    if (vTextureCoord.y - maxRegion <= 0.1) {
                        percent = 1.0 - (vTextureCoord.y - maxRegion) / 0.1;
                    } else {
                        percent = 0.0;
                    }                   
                    tempColor =  vec4(textureColor.rgb, textureColor.a * percent);
                }
            }
            
            gl_FragColor =  vec4(tempColor.rgb, tempColor.a * alpha);
       }"""

    }

    /**
     * Holds the last model passed to applyTransform, while the base layer's numeric fields hold
     * the running totals.
     */
    var transform = AnimationModel()
    var program = 0
    var positionLocation = 0
    var textureLocation = 0
    var textureCoordLocation = 0
    var alphaLocation = 0
    var minRegionLocation = 0
    var maxRegionLocation = 0
    var isHorizonLocation = 0

    init {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        // createProgram reports failure with 0, which would make every later location lookup
        // meaningless, so construction fails here instead.
        if (program == 0)
            throw RuntimeException("Unable to create program")
        positionLocation = glGetAttribLocation(program, "aPosition").also {
            checkLocation(it, "aPosition")
        }
        textureLocation = glGetUniformLocation(program, "sTexture").also {
            checkLocation(it, "sTexture")
        }
        textureCoordLocation = glGetAttribLocation(program, "aTextureCoord").also {
            checkLocation(it, "aTextureCoord")
        }

        alphaLocation = glGetUniformLocation(program, "alpha").also {
            checkLocation(it, "alpha")
        }

        minRegionLocation = glGetUniformLocation(program, "minRegion").also {
            checkLocation(it, "minRegion")
        }

        maxRegionLocation = glGetUniformLocation(program, "maxRegion").also {
            checkLocation(it, "maxRegion")
        }

        isHorizonLocation = glGetUniformLocation(program, "isHorizon").also {
            checkLocation(it, "isHorizon")
        }

    }

    override fun release() {
        super.release()

        glDeleteProgram(program)
    }

    /**
     * Composes a step onto the current state rather than replacing it: scale multiplies, angle and
     * translation add, and rotate and its axis are overwritten. For example, scale 2.0 followed by
     * a value with scale 1.5 gives 3.0, and a second identical call gives 4.5, so callers must
     * pass deltas rather than absolute values.
     */
    fun applyTransform(value: AnimationModel) {
        scale *= value.scale
        angle += value.angle
        translateX += value.translateX
        translateY += value.translateY
        rotate = value.rotate
        rotateOrientation = value.rotateOrientation
        transform = value
    }
}
