package com.ralvarex.videoutils.code;

import android.media.MediaCodec;

/**
 * Base of the encoder workers: a named thread that sets itself up, then takes frames from the
 * bridge until it ends.
 */
public abstract class AbstractWorker extends Thread {
    /** Size, flags and presentation time of the sample being written. */
    protected final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /** Presentation time of the last sample written, in microseconds. */
    protected long currentPresentationMs = 0;

    public AbstractWorker(String name) {
        super(name);
    }

    public abstract boolean setUp();
}
