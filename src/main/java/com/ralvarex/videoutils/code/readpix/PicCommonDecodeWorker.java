/*
 * Renders frames offscreen on its own thread and passes each one, read back as RGBA bytes, to an
 * encode bridge. The constructor creates an EGL pbuffer of the output size and, with
 * isUserRgbToYuv set, two framebuffer-backed textures plus an RGBToYUVRender. run makes the
 * context current, and setUp sizes the bridge's buffers and waits for the consumer. The loop then
 * draws each frame through the RenderBridgeEngine into the first framebuffer, converts it into the
 * second, and reads it into an empty bridge buffer. setRenderBridgeEngine must be called before
 * start, because setUp and the loop use the engine without a null check.
 */
package com.ralvarex.videoutils.code.readpix;

import android.opengl.GLES20;
import android.util.Log;

import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.render.RGBToYUVRender;
import com.ralvarex.videoutils.code.render.RenderBridgeEngine;
import com.ralvarex.videoutils.code.render.SZFrameBufferToTexture;

import java.nio.ByteBuffer;

public class PicCommonDecodeWorker extends Thread {
    private static final String TAG = "EglOfflineRenderer";
    private EglBase eglBase;
    private Bridge.EncodeBridge bridge;
    private int currentRenderIndex;
    /**
     * Added to each draw time when a frame is queued; nothing here changes it, so timestamps equal
     * the engine's draw times.
     */
    private long renderRelativeTimeStamp = 0;
    private int renderListCount;
    private boolean canRender = false;
    private int mWidth, mHeight;
    private VideoConfig mConfig;
    public RenderBridgeEngine renderBridgeEngine;
    public SZFrameBufferToTexture szFrameBufferToTexture = null;
    public SZFrameBufferToTexture szFrameBufferRenderYuv = null;
    public RGBToYUVRender rgbToYuvRender = null;
    /**
     * Initialised before the constructor body runs, so it is always true when the constructor
     * decides whether to build the framebuffers and the converter.
     */
    public boolean isUserRgbToYuv = true;

    public PicCommonDecodeWorker(VideoConfig config, Bridge.EncodeBridge bridge) {
        super(TAG);
        if (eglBase == null)
            eglBase = EglBase.create();
        this.bridge = bridge;
        this.mConfig = config;
        mWidth = config.videoOutputWith;
        mHeight = config.videoOutputHeight;

        // The pbuffer matches the output size, so on the direct path glReadPixels over mWidth x
        // mHeight stays inside the surface.
        eglBase.createPbufferSurface(mWidth, mHeight);

        if (isUserRgbToYuv) {
            szFrameBufferToTexture = new SZFrameBufferToTexture(true);
            szFrameBufferToTexture.setFboSize(mWidth, mHeight);
            szFrameBufferRenderYuv = new SZFrameBufferToTexture();
            szFrameBufferRenderYuv.setFboSize(mWidth, mHeight);
            rgbToYuvRender = new RGBToYUVRender();
            // Starts with the same fixed colour-format value the encoder workers put on their
            // bridge; run replaces it each frame with bridge.getColorformat().
            rgbToYuvRender.setColorformat(1094862674);
        }
    }

    private void release() {
        // Framebuffers and the converter are freed only if setUp got past waitToStart; the EGL
        // base is released in every case.
        if (canRender && isUserRgbToYuv && rgbToYuvRender != null) {
            szFrameBufferRenderYuv.destroyFramebuffer();
            szFrameBufferToTexture.destroyFramebuffer();
            rgbToYuvRender.release();
        }
        eglBase.release();
    }

    private boolean setUp() {
        // Each buffer holds one RGBA frame, e.g. 307200 bytes for 320 x 240, which is exactly what
        // onRenderDone reads into it.
        bridge.initCycleBuffers(mWidth * mHeight * 4);
        // If waitToStart returns false, canRender stays false: run skips the draw loop and release
        // frees only the EGL context and surface. setUp itself always returns true.
        if (bridge.waitToStart()) {
            canRender = true;
            if (mConfig != null) {
                if (isUserRgbToYuv)
                    rgbToYuvRender.surfaceCreated(mWidth, mHeight, mWidth, mHeight);
                renderBridgeEngine.surfaceCreated(mWidth, mHeight);
            }
        }


        return true;
    }


    /**
     * Must run on the render thread with the context current, right after drawSelf, because it
     * reads whatever the bound framebuffer holds.
     */
    public void onRenderDone(long seq) {
        if (isUserRgbToYuv) {
            szFrameBufferRenderYuv.bindRenderToTextureFramebuffer();
            // Converts the drawn texture into the YUV framebuffer, which here has the full output
            // size, so the readback below covers mWidth x mHeight RGBA pixels.
            rgbToYuvRender.drawFrame(szFrameBufferToTexture.getTextureId(), seq);
        }
        ByteBuffer byteBuffer = bridge.getEmpytBuffer();

        if (isUserRgbToYuv) {
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    byteBuffer);
            szFrameBufferRenderYuv.unBindRenderToTextureFramebuffer();
        } else {
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    byteBuffer);
        }

        // The filled buffer goes to the bridge; the encoder workers in this package hand buffers
        // back through recycleBuffer.
        bridge.addDecodedFrame(byteBuffer, seq + renderRelativeTimeStamp);
        // Only the direct path draws into the pbuffer itself, so only that path swaps it after the
        // readback.
        if (!isUserRgbToYuv)
            eglBase.swapBuffers(-1);
    }

    @Override
    public void run() {
        eglBase.makeCurrent();
        if (setUp()) {
            GLES20.glViewport(0, 0, mWidth, mHeight);
            while (canRender) {
                System.currentTimeMillis();
                try {
                    if (isUserRgbToYuv) {
                        // Read again every frame, so a colour format set on the bridge after
                        // construction is used for this frame.
                        rgbToYuvRender.setColorformat(bridge.getColorformat());
                        szFrameBufferToTexture.bindRenderToTextureFramebuffer();
                    }
                    long seq = renderBridgeEngine.getDrawTime();
                    int frameBuffer = 0;
                    if (isUserRgbToYuv)
                        frameBuffer = szFrameBufferToTexture.frameBuffer;
                    renderBridgeEngine.drawSelf(frameBuffer);
                    if (isUserRgbToYuv)
                        szFrameBufferToTexture.unBindRenderToTextureFramebuffer();
                    // isEnd is checked before onRenderDone, so the draw that reports the end is
                    // not read back or queued.
                    if (renderBridgeEngine.isEnd()) {
                        bridge.setDone();
                        break;
                    }
                    onRenderDone(seq);
                } catch (Exception e) {
                    Log.e(TAG, "EglOfflineRenderer onDrawFrame with Exception:" + e.getMessage(), e);
                    bridge.setDone();
                    break;
                }
            }
        }
        release();
    }

    public void setRenderBridgeEngine(RenderBridgeEngine renderBridgeEngine) {
        this.renderBridgeEngine = renderBridgeEngine;
    }
}
