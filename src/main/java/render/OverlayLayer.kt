/*
 * Draws a frame from an external OES texture that packs colour in its left half and a greyscale
 * alpha mask in its right half, optionally layering two shifted, tinted copies beneath it. The
 * constructor builds the program from inline shader sources, caches each attribute and uniform
 * location and fails if the program cannot be created, which requires a current GL context. The
 * overlay, offsetScale and alpha fields hold host-side values, and release deletes the program
 * after the base cleanup.
 */
package render

import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetUniformLocation
import app.canvas.GlErrorChecker.checkLocation
import app.canvas.GlErrorChecker.createProgram

class OverlayLayer : Layer() {
    companion object {}

    var overlay = false
    var offsetScale = 0.1f
    var alpha = 1f
    var program = 0
    var positionLocation = 0
    var textureLocation = 0
    var textureCoordLocation = 0
    var textureMatrixLocation = 0
    var scaleLocation = 0
    var alphaLocation = 0
    var overlayLocation = 0

    init {
        // Each sample reads colour at x/2 and the mask at x/2 + 0.5 on the same row, takes the
        // mask's mean RGB as alpha and divides the colour by it, so colour 0.3 with mask 0.6
        // becomes 0.5 with its alpha scaled by 0.6, and a zero mask skips the divide and gives
        // alpha 0. With isOverlay set, the decode repeats at vTextureCoord + scale and
        // vTextureCoord - scale, the latter clamped at 0, with scale added to both axes. The first
        // copy halves blue and takes the alpha uniform, the second halves green and alpha, and
        // both are normal-blended under the main colour.
        program = createProgram(
            """
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            uniform mat4 uTextureMatrix;
            
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = aPosition;
                vTextureCoord = (uTextureMatrix * aTextureCoord).xy;
            }
        """,
            """#extension GL_OES_EGL_image_external : require
               precision mediump float;
               varying vec2 vTextureCoord;
               uniform samplerExternalOES sTexture;
               uniform float scale;
               uniform float alpha;
               uniform bool isOverlay;
               
               vec4 unpremultiply(vec4 s) {
                    return vec4(s.rgb / max(s.a, 0.00001), s.a);
                }
                vec4 premultiply(vec4 s) {
                    return vec4(s.rgb * s.a, s.a);
                }
                vec4 normalBlend(vec4 Cb, vec4 Cs) {
                    vec4 dst = premultiply(Cb);
                    vec4 src = premultiply(Cs);
                    return unpremultiply(src + dst * (1.0 - src.a));
                }
       
               void main() {
                    // 第一个
                    vec4 texture11 = texture2D(sTexture, vec2(vTextureCoord.x / 2.0, vTextureCoord.y)); 
                    vec4 texture12 = texture2D(sTexture, vec2(vTextureCoord.x / 2.0 + 0.5, vTextureCoord.y));
                    float alpha1 = (texture12.r + texture12.g + texture12.b) / 3.0;
                    vec4 textureColor = vec4(0.0);
                    if (alpha1 == 0.0) {
                        textureColor = vec4(texture11.r, texture11.g, texture11.b, texture11.a * alpha1); 
                    } else {
                        textureColor = vec4(texture11.r / alpha1, texture11.g / alpha1, texture11.b / alpha1, texture11.a * alpha1); 
                    }
                    // 需要叠加
                    if (isOverlay) {
                        // 第二个
                        vec2 textureCoordinate1 = vTextureCoord + scale;
                        vec4 textureColor1 = vec4(0.0);
                        vec4 texture21 = texture2D(sTexture, vec2(textureCoordinate1.x / 2.0, textureCoordinate1.y)); 
                        vec4 texture22 = texture2D(sTexture, vec2(textureCoordinate1.x / 2.0 + 0.5, textureCoordinate1.y));
                        float alpha2 = (texture22.r + texture22.g + texture22.b) / 3.0;
                        if (alpha2 == 0.0) {
                            textureColor1 = vec4(texture21.r, texture21.g, texture21.b, texture21.a * alpha2); 
                        } else {
                            textureColor1 = vec4(texture21.r / alpha2, texture21.g / alpha2, texture21.b / alpha2, texture21.a * alpha2); 
                        }
                        textureColor1 = vec4(textureColor1.r, textureColor1.g, textureColor1.b * 0.5, textureColor1.a * alpha);
                        // 第三个
                        vec2 textureCoordinate2 = vTextureCoord - scale;
                        if (textureCoordinate2.x < 0.0) {
                            textureCoordinate2.x = 0.0;
                        }
                        if (textureCoordinate2.y < 0.0) {
                            textureCoordinate2.y = 0.0;
                        }
                        vec4 textureColor2 = vec4(0.0);
                        vec4 texture31 = texture2D(sTexture, vec2(textureCoordinate2.x / 2.0, textureCoordinate2.y)); 
                        vec4 texture32 = texture2D(sTexture, vec2(textureCoordinate2.x / 2.0 + 0.5, textureCoordinate2.y));
                        float alpha3 = (texture32.r + texture32.g + texture32.b) / 3.0;
                        if (alpha3 == 0.0) {
                            textureColor2 = vec4(texture31.r, texture31.g, texture31.b, texture31.a * alpha3); 
                        } else {
                            textureColor2 = vec4(texture31.r / alpha3, texture31.g / alpha3, texture31.b / alpha3, texture31.a * alpha3); 
                        }
                        textureColor2 = vec4(textureColor2.r, textureColor2.g * 0.5, textureColor2.b, textureColor2.a * 0.5);
                        vec4 blendColor = normalBlend(textureColor1, textureColor2);
                        gl_FragColor = normalBlend(blendColor, textureColor);
                    } else {
                        // 不需要叠加
                        gl_FragColor = textureColor;
                    }
               }"""
        )
        // A zero handle means compile or link failed, and throwing here stops a layer from
        // existing with unusable locations.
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
        // The vertex shader transforms aTextureCoord by uTextureMatrix, so the half-split maths in
        // the fragment shader works on the transformed coordinates.
        textureMatrixLocation = glGetUniformLocation(program, "uTextureMatrix").also {
            checkLocation(it, "uTextureMatrix")
        }
        scaleLocation = glGetUniformLocation(program, "scale").also {
            checkLocation(it, "scale")
        }
        alphaLocation = glGetUniformLocation(program, "alpha").also {
            checkLocation(it, "alpha")
        }
        // isOverlay gates the two extra decodes, and when it is off only the main colour is
        // written. The blend helper converts both colours to premultiplied form, composites
        // source-over, and un-premultiplies with alpha floored at 0.00001 so that a fully
        // transparent result does not divide by zero.
        overlayLocation = glGetUniformLocation(program, "isOverlay").also {
            checkLocation(it, "isOverlay")
        }
    }

    /**
     * The base release runs first and frees the texture and filter state, and then this layer's
     * program is deleted.
     */
    override fun release() {
        super.release()
        glDeleteProgram(program)
    }
}
