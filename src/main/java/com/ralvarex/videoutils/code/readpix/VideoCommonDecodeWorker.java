/*
 * Renders video frames offscreen on a dedicated thread and queues each one, read back with
 * glReadPixels, on an encode bridge. With isUserRgbToYuv, taken from EncoderUtils, the
 * RenderBridgeEngine draws each frame into a full-size framebuffer texture. RGBToYUVRender then
 * converts it into a smaller framebuffer that packs the YUV bytes into RGBA pixels, and the frame
 * is read from there. Otherwise the engine draws straight into the pbuffer, which is read and then
 * swapped. setRenderBridgeEngine has to be called before start; the loop ends when the engine
 * reports its end or any step throws, and both cases mark the bridge done.
 */
package com.ralvarex.videoutils.code.readpix;

import android.opengl.GLES20;
import android.util.Log;

import com.ralvarex.videoutils.EncoderUtils;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;
import com.ralvarex.videoutils.code.render.RGBToYUVRender;
import com.ralvarex.videoutils.code.render.RenderBridgeEngine;
import com.ralvarex.videoutils.code.render.SZFrameBufferToTexture;

import java.nio.ByteBuffer;

public class VideoCommonDecodeWorker extends Thread {
    private static final String TAG = "EglOfflineRenderer";
    private EglBase eglBase;
    private Bridge.EncodeBridge bridge;
    private int currentRenderIndex;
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
     * Copied from EncoderUtils when the object is built, so a later change to
     * EncoderUtils.isUserRgbToYuv does not affect this worker.
     */
    public boolean isUserRgbToYuv= EncoderUtils.isUserRgbToYuv;

    public VideoCommonDecodeWorker(VideoConfig config, Bridge.EncodeBridge bridge) {
        super(TAG);
        if (eglBase == null)
            eglBase = EglBase.create();
        this.bridge = bridge;
        this.mConfig=config;
        mWidth=config.videoOutputWith;
        mHeight=config.videoOutputHeight;

        eglBase.createPbufferSurface(mWidth, mHeight);

        if(isUserRgbToYuv){
            szFrameBufferToTexture = new SZFrameBufferToTexture(true);
            szFrameBufferToTexture.setFboSize(mWidth,mHeight);
            // YUV output packed into RGBA pixels: a quarter of the width, 3/2 of the height
            szFrameBufferRenderYuv=new SZFrameBufferToTexture();
            // For 640 x 480 this is 160 x 720 pixels, or 460800 bytes, the same as 640 x 480 x 3 /
            // 2; integer division drops any remainder of the width over 4.
            szFrameBufferRenderYuv.setFboSize(mWidth/4,mHeight*3/2);
            rgbToYuvRender=new RGBToYUVRender();
            // Takes the bridge's colour format at construction; run refreshes it every frame.
            rgbToYuvRender.setColorformat(bridge.getColorformat());
        }
    }

    private void release() {
        // Framebuffers and the converter are freed only when waitToStart succeeded, since
        // canRender is false otherwise; the EGL base is always released.
        if(canRender && isUserRgbToYuv && rgbToYuvRender !=null){
            szFrameBufferRenderYuv.destroyFramebuffer();
            szFrameBufferToTexture.destroyFramebuffer();
            rgbToYuvRender.release();
        }
        eglBase.release();
    }

    private boolean setUp() {
        // Each buffer holds a full RGBA frame, e.g. 307200 bytes for 320 x 240, which also fits
        // the smaller YUV readback of w * h * 3 / 2 bytes.
        bridge.initCycleBuffers(mWidth * mHeight * 4);
        if (bridge.waitToStart()) {
            canRender = true;
            if(mConfig!=null) {
                if(isUserRgbToYuv)
                    rgbToYuvRender.surfaceCreated(mWidth, mHeight,mWidth,mHeight);
                renderBridgeEngine.surfaceCreated(mWidth, mHeight);
            }
        }


        return true;
    }



    public void onRenderDone(long seq) {

        if (isUserRgbToYuv){
            szFrameBufferRenderYuv.bindRenderToTextureFramebuffer();
            rgbToYuvRender.drawFrame(szFrameBufferToTexture.getTextureId(), seq);
        }
        ByteBuffer byteBuffer = bridge.getEmpytBuffer();

        if (isUserRgbToYuv) {
            // Reads only the packed YUV area, a quarter of the width by 3/2 of the height, from
            // the bound YUV framebuffer, then unbinds it.
            GLES20.glReadPixels(0, 0, mWidth/4, mHeight*3/2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    byteBuffer);
            szFrameBufferRenderYuv.unBindRenderToTextureFramebuffer();
        }else{
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    byteBuffer);
        }

        // renderRelativeTimeStamp is never changed here, so the queued timestamp equals the
        // engine's draw time.
        bridge.addDecodedFrame(byteBuffer, seq + renderRelativeTimeStamp);
        // Only the direct path draws into the pbuffer, so only that path swaps after reading.
        if (!isUserRgbToYuv)
            eglBase.swapBuffers(-1);
    }

    @Override
    public void run() {
        eglBase.makeCurrent();
        if (setUp()) {
            GLES20.glViewport(0, 0,	mWidth, mHeight);
            while (canRender) {
                System.currentTimeMillis();
                try {
                    if(isUserRgbToYuv) {
                        // Picks up any colour format set on the bridge after construction before
                        // this frame is converted.
                        rgbToYuvRender.setColorformat(bridge.getColorformat());
                        szFrameBufferToTexture.bindRenderToTextureFramebuffer();
                    }
                    long seq= renderBridgeEngine.getDrawTime();
                    // 0 is passed on the direct path; with the flag set, the engine is given the
                    // full-size framebuffer to draw into.
                    int frameBuffer=0;
                    if(isUserRgbToYuv)
                        frameBuffer= szFrameBufferToTexture.frameBuffer;
                    renderBridgeEngine.drawSelf(frameBuffer);
                    if(isUserRgbToYuv)
                        szFrameBufferToTexture.unBindRenderToTextureFramebuffer();
                    onRenderDone(seq);
                    // The end check comes after onRenderDone, so the last drawn frame is still
                    // read back and queued before setDone.
                    if (renderBridgeEngine.isEnd()) {
                        bridge.setDone();
                        break;
                    }

                } catch (Exception e) {
                    // The exception is logged and rendering stops, so the consumer is not left waiting.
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
