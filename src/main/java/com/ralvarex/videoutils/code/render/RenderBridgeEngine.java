package com.ralvarex.videoutils.code.render;

/**
 * What the render (decode) worker drives: it is told the surface size once, then draws frame
 * after frame into the bound framebuffer until isEnd.
 */
public abstract class RenderBridgeEngine {

    public abstract void startRecording();

    public abstract void surfaceCreated(int width, int height);

    /** Draws the next frame into the bound framebuffer. */
    public abstract void drawSelf(int frameBuffer);

    public abstract boolean isEnd();

    /** Presentation time of the frame about to be drawn, in microseconds. */
    public abstract long getDrawTime();

    public void done() {
    }
}
