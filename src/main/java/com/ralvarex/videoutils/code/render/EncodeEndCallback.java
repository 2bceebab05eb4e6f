package com.ralvarex.videoutils.code.render;

/**
 * Told once the encoder has written the last frame.
 */
public abstract class EncodeEndCallback {
    public abstract void done();
}
