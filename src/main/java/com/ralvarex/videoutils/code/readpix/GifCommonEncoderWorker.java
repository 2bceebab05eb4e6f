/*
 * Turns a stream of RGBA frames taken from an encode bridge into an animated GIF written to
 * config.filePath. run calls setUp to open the file and configure an AnimatedGifEncoder, and
 * reports the outcome through setStarted. doEncode then pulls frames, feeds each one to the
 * encoder and hands its buffer back to the bridge for reuse. Encoding stops on thread
 * interruption, once fpsTotle frames have been taken, or when the bridge has no frame and
 * setEndUse(true) was called. The GIF is then finished and the file closed.
 */
package com.ralvarex.videoutils.code.readpix;

import android.graphics.Bitmap;

import com.ralvarex.videoutils.code.AbstractWorker;
import com.ralvarex.videoutils.code.Bridge;
import com.ralvarex.videoutils.code.VideoConfig;

import java.io.FileOutputStream;
import java.io.IOException;

public class GifCommonEncoderWorker extends AbstractWorker {
    private static final boolean VERBOSE = false;
    private static final String TAG = "GifCommonEncoderWorker";
    private final Bridge.EncodeBridge encodeBridge;
    private byte[] frameData;
    private FileOutputStream outputStream;
    private AnimatedGifEncoder animatedGifEncoder;
    private final VideoConfig config;
    private int mVideoColorFormat;
    private boolean useSofeEncode = false;//使用软编
    private int trackIndex = 0;
    private boolean isUserRgbToYuv = false;
    /**
     * Number of frames to take before stopping. It is compared against count, which also includes
     * frames skipped for being too short.
     */
    private int fpsTotle;

    public GifCommonEncoderWorker(VideoConfig config, Bridge.EncodeBridge encodeBridge,int fpsTotle) {
        super("VideoCommonEncoderWorker");
        this.config = config;
        this.encodeBridge = encodeBridge;
        this.fpsTotle=fpsTotle;
    }

    /**
     * Set by run after encoding ends, whether or not setUp succeeded, and read through isEnd().
     */
    public boolean isEnd=false;
    /**
     * When true, an empty poll of the bridge ends the loop; otherwise the loop polls again.
     */
    private boolean isUseEnd = false;

    private
    void doEncode() {
        while (true) {
            if (isInterrupted()) {
                break;
            }
            Bridge.VideoFrame videoFrame = encodeBridge.getDecodedFrame();

            if (videoFrame != null) {
                count++;
                // Allocated once on the first frame at 4 bytes per pixel and reused for every
                // later frame; for example, 320 x 240 gives 307200 bytes.
                if(datargba==null)
                    datargba = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
                // A frame with fewer bytes left than one full RGBA image is not added to the GIF,
                // but it is still counted and recycled.
                if (videoFrame.byteBuffer.remaining() >= datargba.length) {
                    videoFrame.byteBuffer.get(datargba);//get bytebuffer data to byte[] data
                    animatedGifEncoder.addFrame(datargba, config.videoOutputWith, config.videoOutputHeight);
                }
                // Returns the buffer so the producer can fill it again. This happens before the
                // count check, so the last buffer is handed back too.
                encodeBridge.recycleBuffer(videoFrame.byteBuffer);
                if(count>=fpsTotle)
                    break;
            } else if(isUseEnd){
                break;
            }
        }
        //结束
        animatedGifEncoder.finish();
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the pixels as packed ARGB ints, row after row with a stride of the width, so pixel
     * (x, y) is at y * width + x.
     */
    public int[] getImageData(Bitmap bmp) {
        int wide = bmp.getWidth() ;
        int high = bmp.getHeight() ;
        int[] pixs = new int[wide * high] ;
        bmp.getPixels(pixs, 0, wide, 0, 0, wide, high) ;
        return pixs ;
    }

    private int count=0;
    private byte[] datargba=null;

    @Override
    public void run() {
        if (setUp()) {
            encodeBridge.setStarted(1);
            doEncode();
        } else {
            encodeBridge.setStarted(-1);
        }
        // Set before release, even when setUp failed; any exception from release is ignored
        // afterwards.
        isEnd = true;
        try {
            release();
        } catch (Exception e) {

        }

    }

    @Override
    public boolean setUp() {
        if (config == null)
            return false;

        new StringBuilder().append("width * height = ").append(config.videoOutputWith).append(" * ")
                .append(config.videoOutputHeight).append(" ,videoFrameRate:").append(config.videoFrameRate)
                .append(" ,iFrameInterval:").append(config.videoIFrameInterval);
        mVideoColorFormat = chooseVideoEncoder();
        useSofeEncode = true;
        // Publishes a fixed colour-format value on the bridge; decode workers in this package read
        // a bridge's value through getColorformat.
        encodeBridge.setColorformat(1094862674);
        if (isUserRgbToYuv) {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 3 / 2];
        } else {
            frameData = new byte[config.videoOutputWith * config.videoOutputHeight * 4];
        }
        try {
            outputStream = new FileOutputStream(config.filePath);
            animatedGifEncoder = new AnimatedGifEncoder();
            animatedGifEncoder.start(outputStream);
            animatedGifEncoder.setRepeat(0); // 设置为无限循环,0为无限循环
            animatedGifEncoder.setTransparent(0xffffff);// 设置透明色,当设为0xffffff时表示透明
            // Frame delay in milliseconds by integer division, e.g. 25 fps gives 40 ms and 30 fps
            // gives 33 ms. A frame rate of 0 throws ArithmeticException, which is caught below, so
            // setUp returns false.
            animatedGifEncoder.setDelay(1000/config.videoFrameRate);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes a stream opened before the failure. outputStream is null only if the
            // FileOutputStream constructor itself threw.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
        return true;
    }

    private int chooseVideoEncoder() {
        int id = 0;

        return id;
    }

    private void release() {

    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEndUse(boolean isUseEnd) {
        this.isUseEnd = isUseEnd;
    }
}
