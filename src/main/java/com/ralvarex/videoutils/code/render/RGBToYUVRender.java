package com.ralvarex.videoutils.code.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL pass that turns a rendered RGBA frame of width x height into 4:2:0 YUV packed in RGBA pixels
 * of a (width / 4) x (height * 3 / 2) target, top row first: the Y rows, then per chroma row
 * width / 2 U bytes followed by width / 2 V bytes (BT.601, video range).
 */
public class RGBToYUVRender {
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "void main() {\n    gl_Position = aPosition;\n}\n";
    private static final String FRAGMENT_SHADER = "precision highp float;\n"
            + "uniform sampler2D sTexture;\nuniform vec2 uSize;\n"
            + "vec3 rgbAt(float col, float row) {\n"
            + "    return texture2D(sTexture, vec2((col + 0.5) / uSize.x, 1.0 - (row + 0.5) / uSize.y)).rgb;\n}\n"
            + "float yOf(vec3 c) { return dot(c, vec3(0.257, 0.504, 0.098)) + 0.0625; }\n"
            + "float uOf(vec3 c) { return dot(c, vec3(-0.148, -0.291, 0.439)) + 0.5; }\n"
            + "float vOf(vec3 c) { return dot(c, vec3(0.439, -0.368, -0.071)) + 0.5; }\n"
            + "void main() {\n"
            + "    float x = floor(gl_FragCoord.x);\n    float y = floor(gl_FragCoord.y);\n"
            + "    vec4 outColor;\n"
            + "    if (y < uSize.y) {\n"
            + "        for (int k = 0; k < 4; k++) outColor[k] = yOf(rgbAt(x * 4.0 + float(k), y));\n"
            + "    } else {\n"
            + "        float row = (y - uSize.y) * 2.0;\n        float quarter = uSize.x / 8.0;\n"
            + "        bool isU = x < quarter;\n        float base = (isU ? x : x - quarter) * 8.0;\n"
            + "        for (int k = 0; k < 4; k++) {\n"
            + "            vec3 c = rgbAt(base + float(k) * 2.0, row);\n"
            + "            outColor[k] = isU ? uOf(c) : vOf(c);\n        }\n    }\n"
            + "    gl_FragColor = outColor;\n}\n";

    private int program = 0;
    private int colorformat;
    private int srcWidth, srcHeight, dstWidth, dstHeight;
    private final FloatBuffer quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    public void setColorformat(int colorformat) {
        this.colorformat = colorformat;
    }

    public int getColorformat() {
        return colorformat;
    }

    public void surfaceCreated(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Draws textureId, converted, into the bound (dstWidth / 4) x (dstHeight * 3 / 2) target. */
    public void drawFrame(int textureId, long presentationTime) {
        GLES20.glViewport(0, 0, dstWidth / 4, dstHeight * 3 / 2);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        quad.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uSize"), srcWidth, srcHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glViewport(0, 0, srcWidth, srcHeight);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
