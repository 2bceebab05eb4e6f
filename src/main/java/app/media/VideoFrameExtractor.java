/*
 * Decodes a video's frames onto an offscreen GL surface, runs ML Kit selfie segmentation on each
 * frame and hands the resulting masks to a VideoWriter. decodeVideo opens the file with
 * MediaExtractor, picks the first video track, sizes an OutputSurface, connects a MediaCodec
 * decoder to that surface's Surface and calls extractFrames. extractFrames feeds compressed
 * samples in. For each decoded buffer it has OutputSurface wait for the frame, draw it through
 * TextureRenderer, read the pixels back and segment them. The GL context made current in the
 * OutputSurface constructor must stay current on the same thread for every draw and read, and
 * decodeVideo's finally block releases the surface, decoder and extractor whether or not decoding
 * fails.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Size;
import android.view.Surface;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.talvavia.ninjiaslideshow.CommonApplication;

import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;

import generator.VideoWriter;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VideoFrameExtractor {
    /**
     * Computed once when the class loads, so the application context must already be available at
     * that point.
     */
    public static final File OUTPUT_DIR = CommonApplication.AppContextHolder.requireContext().getExternalFilesDir(null).getAbsoluteFile();

    /**
     * Returns the index of the first track whose MIME type starts with video/, or -1 when there is
     * none; decodeVideo turns -1 into an exception.
     */
    public final int selectVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Runs the decode loop until the decoder emits a buffer flagged end-of-stream. Each pass
     * offers at most one input sample and drains at most one output buffer, and each dequeue waits
     * up to 10 ms, so input and output interleave on a single thread. Rendered buffers go to
     * outputSurface for drawing and segmentation; callback reaches the VideoWriter only through
     * saveFrame.
     */
    public static void extractFrames(MediaExtractor videoExtractor, int trackIndex, MediaCodec decoder, OutputSurface outputSurface, VideoWriter.FrameCallback callback) {
        // Accumulates the nanoseconds spent in saveFrame across all frames.
        long decodeCount = 0;
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean outputDone = false;
        boolean inputDone = false;

        int inputChunk = 0;
        // Counts rendered frames and numbers the frame-NN.png names built below.
        int preCount = 0;
        while (!outputDone) {
            int index;
            // Once end of input has been queued, no more input buffers are requested and each pass
            // only drains output.
            if (!inputDone) {
                index = decoder.dequeueInputBuffer(10000);
                if (index >= 0) {
                    // A negative size means the extractor has no more samples for the selected
                    // track.
                    int chunkSize = videoExtractor.readSampleData(decoderInputBuffers[index], 0);
                    if (chunkSize < 0) {
                        // An empty buffer with the end-of-stream flag marks end of input. The
                        // decoder passes that flag to its last output buffer, which ends the loop
                        // below.
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        if (videoExtractor.getSampleTrackIndex() != trackIndex) {
                        }
                        // The sample's timestamp travels with the buffer, and the decoder returns
                        // it in info.presentationTimeUs for the matching output.
                        long presentationTimeUs = videoExtractor.getSampleTime();
                        decoder.queueInputBuffer(index, 0, chunkSize, presentationTimeUs, 0);
                        new StringBuilder().append("submitted frame ").append(inputChunk).append(" to dec, size=").append(chunkSize);
                        inputChunk++;
                        // The extractor moves to the next sample only after this one has been
                        // queued.
                        videoExtractor.advance();
                    }
                }
            }

            if (!outputDone) {
                // Negative return values are status codes, not buffer indices; only a non-negative
                // index refers to a decoded buffer.
                index = decoder.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = decoder.getOutputFormat();
                } else if (index < 0) {
                } else {
                    new StringBuilder().append("surface decoder given buffer ").append(index).append(" (size=").append(info.size).append(")");
                    // A zero-size buffer, such as a bare end-of-stream marker, is released without
                    // rendering, so no frame is awaited or saved for it.
                    boolean doRender = info.size != 0;
                    // Releasing with render set to true sends the frame to the decoder's output
                    // Surface, which feeds the SurfaceTexture that awaitNewImage waits on. The
                    // wait must come after this release, or it would time out.
                    decoder.releaseOutputBuffer(index, doRender);
                    if (doRender) {

                        outputSurface.awaitNewImage();
                        outputSurface.drawImage(true);

                        // Example: preCount 7 gives frame-07.png, and preCount 123 gives
                        // frame-123.png.
                        File outputFile = new File(OUTPUT_DIR, String.format("frame-%02d.png", new Object[]{Integer.valueOf(preCount)}));
                        long startWhen = System.nanoTime();
                        // Multiplying by 1000 turns microseconds into the nanoseconds saveFrame
                        // expects; 33,366 µs becomes 33,366,000 ns.
                        outputSurface.saveFrame(outputFile.toString(), info.presentationTimeUs * 1000, callback);
                        decodeCount += System.nanoTime() - startWhen;
                        preCount++;

                    }
                    // The flag is checked after rendering, so a last buffer that carries both data
                    // and the end-of-stream flag is still saved before the writer is finished.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        VideoWriter videoWriter = outputSurface.videoWriter;
                        if (videoWriter != null) {
                            videoWriter.finish();
                        }
                        outputDone = true;
                    }
                }
            }
        }
        int savedCount = preCount;
        if (100 < preCount) {
            preCount = 100;
        }
    }

    /**
     * Decodes inputVideo and feeds its segmentation masks to a VideoWriter configured with
     * outputImage; callback is attached to the writer on the first frame. Throws
     * FileNotFoundException when the file cannot be read and RuntimeException when it has no video
     * track.
     */
    public void decodeVideo(File inputVideo, File outputImage, VideoWriter.FrameCallback callback) throws IOException {
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        OutputSurface outputSurface = null;
        try {
            if (!inputVideo.canRead()) {
                throw new FileNotFoundException("Unable to read " + inputVideo);
            }
            extractor = new MediaExtractor();
            extractor.setDataSource(inputVideo.toString());
            int trackIndex = selectVideoTrack(extractor);
            if (trackIndex < 0) {
                throw new RuntimeException("No video track found in " + inputVideo);
            }
            extractor.selectTrack(trackIndex);
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            // The track format's size is kept only when the longer side read from the file is 640
            // or less; otherwise both values are replaced by the scaled size below.
            int width = format.getInteger("width");
            int height = format.getInteger("height");
            // The scaling below uses this size, read from the file, rather than the track format's
            // values.
            Size size = VideoInfoReader.INSTANCE.readSize(inputVideo.getAbsolutePath());
            // Scale the longer side down to 640 pixels
            int maxLength = Math.max(size.getHeight(), size.getWidth());
            // Example: 1920x1080 has its longer side equal to its width and becomes 640x360
            // (1080*640/1920). A 1080x1920 portrait becomes 360x640. Integer division rounds down,
            // so 1280x721 also becomes 640x360.
            if (maxLength > 640) {
                if (maxLength == size.getWidth()) {
                    width = 640;
                    height = (size.getHeight() * 640) / size.getWidth();
                } else {
                    height = 640;
                    width = (size.getWidth() * 640) / size.getHeight();
                }
            }
            // The surface must exist before configure, because the decoder renders into its
            // Surface. Its constructor also makes its GL context current on this thread, and the
            // later draws and pixel reads depend on that.
            outputSurface = new OutputSurface(width, height, outputImage);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.setVideoScalingMode(1);
            // With a Surface given, decoded frames go to the SurfaceTexture rather than into
            // readable output buffers, which is why extractFrames never reads buffer contents.
            decoder.configure(format, outputSurface.getSurface(), null, 0);
            decoder.start();
            extractFrames(extractor, trackIndex, decoder, outputSurface, callback);
        } finally {
            // Release order: first the surface, with its GL context and segmenter, then the
            // decoder, then the extractor. Each is null-checked because an earlier step may have
            // thrown before it was created.
            if (outputSurface != null) {
                outputSurface.release();
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /**
     * Owns the offscreen EGL context and pbuffer, the SurfaceTexture the decoder renders into, the
     * segmenter and the VideoWriter. SurfaceTexture signals new frames through onFrameAvailable,
     * possibly on another thread, while the decoding thread blocks in awaitNewImage;
     * frameSyncObject guards the handoff between them.
     */
    public static class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * Set by onFrameAvailable and cleared by awaitNewImage, always while holding
         * frameSyncObject.
         */
        public boolean frameAvailable;

        public Surface surface;
        public SurfaceTexture surfaceTexture;
        public TextureRenderer renderer;
        public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
        public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        public int width;
        public int height;
        public File outputFile;
        /**
         * Holds one RGBA frame read back by glReadPixels, width*height*4 bytes; for example
         * 640x360 needs 921,600 bytes.
         */
        public ByteBuffer pixelBuffer;
        public Object frameSyncObject;
        /**
         * Created together with the surface but configured only on the first saveFrame, so that it
         * captures the EGL context current at that moment.
         */
        public VideoWriter videoWriter;

        public Segmenter imageDetector;

        public SelfieSegmenterOptions detectorOptions;

        /**
         * Throws IllegalArgumentException unless both sizes are positive. eglSetup, makeCurrent
         * and setup must run in that order, because setup issues GL calls that need a current
         * context.
         */
        public OutputSurface(int width, int height, File outputFile) {
            this.frameSyncObject = new Object();
            this.detectorOptions = new SelfieSegmenterOptions.Builder().setDetectorMode(1).build();
            this.imageDetector = Segmentation.getClient(detectorOptions);
            this.videoWriter = new VideoWriter();
            if (width > 0 && height > 0) {
                this.width = width;
                this.height = height;
                this.outputFile = outputFile;
                eglSetup();
                makeCurrent();
                setup();
                return;
            }
            throw new IllegalArgumentException();
        }

        /**
         * Initializes EGL on the default display, chooses one config from a fixed attribute list,
         * and creates a context plus a pbuffer surface of width by height from that config.
         */
        public final void eglSetup() {
            this.eglDisplay = EGL14.eglGetDisplay(0);
            if (this.eglDisplay == EGL14.EGL_NO_DISPLAY) {
                throw new RuntimeException("unable to get EGL14 display");
            }
            int[] version = new int[2];
            // eglInitialize writes the major and minor version into version[0] and version[1].
            if (EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) {
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfigs = new int[1];
                // Only one config is requested, and configs[0] is used for both the context and
                // the pbuffer so that the two match.
                if (EGL14.eglChooseConfig(this.eglDisplay, new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12339, 1, 12344}, 0, configs, 0, configs.length, numConfigs, 0)) {
                    this.eglContext = EGL14.eglCreateContext(this.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);
                    // Each EGL creation call is followed by checkEglError, which throws on any
                    // pending EGL error before the null check runs.
                    checkEglError("eglCreateContext");
                    if (this.eglContext == null) {
                        throw new RuntimeException("null context");
                    }
                    this.eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, configs[0], new int[]{12375, this.width, 12374, this.height, 12344}, 0);
                    checkEglError("eglCreatePbufferSurface");
                    if (this.eglSurface == null) {
                        throw new RuntimeException("surface was null");
                    }
                    return;
                }
                throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
            }
            this.eglDisplay = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        /**
         * Binds the pbuffer as both the draw and the read surface, so glReadPixels in saveFrame
         * reads what drawFrame rendered. Must be called on the thread that issues the GL calls.
         */
        public void makeCurrent() {
            if (!EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }

        /**
         * Compares eglGetError with the success code and otherwise throws with the error in hex;
         * for example, an error of 12290 is printed as 0x3002.
         */
        public final void checkEglError(String msg) {
            int error = EGL14.eglGetError();
            if (error != 12288) {
                throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
            }
        }

        /**
         * Tears down EGL only when a display was obtained, then resets the three handles to their
         * no-object values. It also releases the Surface, drops the renderer and SurfaceTexture
         * references and closes the segmenter. The VideoWriter is left alone here, because
         * extractFrames finishes it.
         */
        public void release() {
            if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
                EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(this.eglDisplay);
            }
            this.eglDisplay = EGL14.EGL_NO_DISPLAY;
            this.eglContext = EGL14.EGL_NO_CONTEXT;
            this.eglSurface = EGL14.EGL_NO_SURFACE;
            this.surface.release();
            this.renderer = null;
            this.surface = null;
            this.surfaceTexture = null;
            this.imageDetector.close();
        }

        public Surface getSurface() {
            return this.surface;
        }

        /**
         * Needs a current GL context. The renderer compiles its program and creates the external
         * texture, and the SurfaceTexture is built on that texture id so each decoded frame lands
         * in it. The Surface wrapping it is what decodeVideo hands to the decoder.
         */
        public final void setup() {
            this.renderer = new TextureRenderer();
            this.renderer.init();
            new StringBuilder().append("textureID=").append(this.renderer.getTextureId());
            // Must follow init; before init, getTextureId returns the value set in the
            // constructor.
            this.surfaceTexture = new SurfaceTexture(this.renderer.getTextureId());
            this.surfaceTexture.setOnFrameAvailableListener(this);
            this.surface = new Surface(this.surfaceTexture);
            this.pixelBuffer = ByteBuffer.allocateDirect(((this.width * this.height) * 4));
            this.pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }

        /**
         * Blocks until onFrameAvailable has flagged a frame, waiting at most 2500 ms, then clears
         * the flag and latches the frame into the texture. updateTexImage must run on the thread
         * that owns the GL context, which is why the latch happens here and not in the callback.
         */
        public void awaitNewImage() {
            synchronized (this.frameSyncObject) {
                while (!this.frameAvailable) {
                    try {
                        this.frameSyncObject.wait(2500);
                        if (!this.frameAvailable) {
                            throw new RuntimeException("frame wait timed out");
                        }
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);
                    }
                }
                this.frameAvailable = false;
            }
            this.renderer.checkGlError("before updateTexImage");
            this.surfaceTexture.updateTexImage();
            // Copies the frame's texture transform into the renderer's own stMatrix array.
            this.surfaceTexture.getTransformMatrix(TextureRenderer.getStMatrix(this.renderer));
        }

        public void drawImage(boolean invert) {

            this.renderer.drawFrame(this.surfaceTexture, invert);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture st) {
            synchronized (this.frameSyncObject) {
                if (this.frameAvailable) {
                    throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
                }
                this.frameAvailable = true;
                this.frameSyncObject.notifyAll();
            }
        }

        /**
         * Reads the drawn frame back, segments it and queues the mask for encoding at
         * presentationTimeNs. On the first call the writer is configured with this surface's file
         * and size and with the EGL context current on this thread, and callback is attached;
         * later calls ignore callback.
         */
        public void saveFrame(String path, final long presentationTimeNs, VideoWriter.FrameCallback callback) {
            if (!this.videoWriter.isConfigured()) {
                this.videoWriter.configure(new VideoWriter.WriterConfig(this.outputFile, this.width, this.height, 4194304, EGL14.eglGetCurrentContext()));
                this.videoWriter.setFrameCallback(callback);
            }
            this.pixelBuffer.rewind();
            // Reads from the current read surface, which is the pbuffer bound in makeCurrent, into
            // the buffer from its rewound position.
            GLES20.glReadPixels(0, 0, this.width, this.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.pixelBuffer);
            try {
                Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                // copyPixelsFromBuffer reads from the buffer's current position, so the position
                // is reset to 0 first.
                this.pixelBuffer.rewind();
                bitmap.copyPixelsFromBuffer(this.pixelBuffer);
                // Rotation 0, because the pixels are passed on exactly as they were read.
                InputImage image = InputImage.fromBitmap(bitmap, 0);
                // process runs asynchronously; both listeners are empty, and the outcome is read
                // from the returned Task.
                Task<SegmentationMask> result = this.imageDetector.process(image).addOnSuccessListener(new OnSuccessListener<SegmentationMask>() {
                    @Override
                    public void onSuccess(SegmentationMask detectionResult) {}
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {}
                });
                // Wait for the detector to finish on this thread
                while (!result.isComplete()) {
                    // An interrupt during this sleep restores the thread's interrupt flag and ends
                    // in a RuntimeException below.
                    Thread.sleep(5L);
                }
                // getResult throws if the task failed, so a segmentation failure surfaces as an
                // exception from saveFrame.
                final Bitmap maskBitmap = TextureRenderer.toBitmap(result.getResult());
                // addFrame runs later on the writer's handler and receives only the mask bitmap,
                // which is why the frame bitmap can be recycled right after posting.
                this.videoWriter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        OutputSurface.this.videoWriter.addFrame(presentationTimeNs, maskBitmap);
                    }
                });
                bitmap.recycle();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Draws the current external texture across the viewport with a fixed shader program. init
     * must run with a current GL context before drawFrame; the constructor only prepares the
     * vertex data in memory.
     */
    public static class TextureRenderer {
        /**
         * Four vertices of five floats each, x y z followed by u v, at the corners -1..1 with
         * texture coordinates 0..1; the 20-byte stride used in drawFrame is 5 floats times 4
         * bytes.
         */
        public final float[] triangleVerticesData = new float[]{-1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f};
        public int mvpMatrixHandle;
        public int positionHandle;
        public int program;
        public int textureHandle;
        public int stMatrixHandle;
        public FloatBuffer triangleVertices;
        public int textureId;
        public float[] mvpMatrix;
        public float[] stMatrix;

        public TextureRenderer() {
            // A direct buffer in native byte order, as GL vertex pointers need; 20 floats times 4
            // bytes is 80 bytes.
            this.triangleVertices = ByteBuffer.allocateDirect(this.triangleVerticesData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.triangleVertices.put(this.triangleVerticesData).position(0);
            this.stMatrix = new float[16];
            this.mvpMatrix = new float[16];
            this.textureId = -12345;
            Matrix.setIdentityM(this.stMatrix, 0);
        }

        public int getTextureId() {
            return this.textureId;
        }

        /**
         * Clears to opaque green, then draws the texture with the SurfaceTexture's transform in
         * uSTMatrix and an identity MVP matrix, so the frame fills the viewport and green remains
         * only where nothing is drawn.
         */
        public void drawFrame(SurfaceTexture st, boolean invert) {
            checkGlError("onDrawFrame start");
            st.getTransformMatrix(this.stMatrix);

            GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLES20.glUseProgram(this.program);
            checkGlError("glUseProgram");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);

            this.triangleVertices.position(0);
            // Position attribute: 3 floats starting at offset 0 of each 20-byte vertex.
            GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 20, this.triangleVertices);
            checkGlError("glVertexAttribPointer maPosition");
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            checkGlError("glEnableVertexAttribArray maPositionHandle");
            // Position 3 skips x, y and z, so the texture-coordinate pointer starts at u of the
            // first vertex.
            this.triangleVertices.position(3);
            GLES20.glVertexAttribPointer(this.textureHandle, 2, GLES20.GL_FLOAT, false, 20, this.triangleVertices);
            checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(this.textureHandle);
            checkGlError("glEnableVertexAttribArray maTextureHandle");

            Matrix.setIdentityM(this.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, this.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(this.stMatrixHandle, 1, false, this.stMatrix, 0);

            GLES20.glDrawArrays(5, 0, 4);
            checkGlError("glDrawArrays");

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        /**
         * Throws on the first pending GL error, with a message that joins op and the numeric error
         * code.
         */
        public void checkGlError(String op) {
            int error = GLES20.glGetError();
            if (error != 0) {
                throw new RuntimeException(op + ": glError " + error);
            }
        }

        /**
         * Compiles and links the shader pair and looks up two attributes and two uniforms,
         * throwing if any is missing. It then creates the external texture that SurfaceTexture
         * writes into, with nearest minification, linear magnification and edge clamping on both
         * axes.
         */
        public void init() {
            // The vertex shader applies SurfaceTexture's per-frame transform through uSTMatrix.
            // The fragment shader samples a samplerExternalOES, which needs the external-image
            // extension.
            String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (" +
                    " uSTMatrix *  aTextureCoord).xy;\n}\n";
            String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
            this.program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            if (this.program == 0) {
                throw new RuntimeException("failed creating program");
            }
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "aPosition");
            checkLocation(this.positionHandle, "aPosition");
            this.textureHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
            checkLocation(this.textureHandle, "aTextureCoord");
            this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
            checkLocation(this.mvpMatrixHandle, "uMVPMatrix");
            this.stMatrixHandle = GLES20.glGetUniformLocation(this.program, "uSTMatrix");
            checkLocation(this.stMatrixHandle, "uSTMatrix");

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            this.textureId = textures[0];
            // Bound as GL_TEXTURE_EXTERNAL_OES, the texture target a SurfaceTexture writes to.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
            checkGlError("glBindTexture mTextureID");

            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError("glTexParameter");
        }

        /**
         * Returns the shader handle, or 0 after deleting the shader when compilation fails.
         */
        public final int loadShader(int shaderType, String source) {
            int shader = GLES20.glCreateShader(shaderType);
            checkGlError("glCreateShader type=" + shaderType);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] != 0) {
                return shader;
            }
            GLES20.glDeleteShader(shader);
            return 0;
        }

        /**
         * Returns 0 on any failure, first deleting the shaders created on that path, or the
         * program when linking fails; init treats 0 as fatal. On success both shaders stay
         * attached.
         */
        public final int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            if (vertexShader == 0) {
                return 0;
            }
            int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (pixelShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != 1) {
                GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        public static void checkLocation(int location, String label) {
            if (location < 0) {
                throw new RuntimeException("Unable to locate '" + label + "' in program");
            }
        }

        /**
         * Returns the renderer's own matrix array, so awaitNewImage writes into it directly.
         */
        public static float[] getStMatrix(TextureRenderer renderer) {
            return renderer.stMatrix;
        }

        // Converts a float mask (one value per pixel, 0..1) into a grayscale bitmap
        public static Bitmap toBitmap(SegmentationMask dt) {
            int width = dt.getWidth();
            int height = dt.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteBuffer imageData = dt.getBuffer();
            int[] pixels = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each relative getFloat advances the buffer's position, so values are taken
                    // in row-major order, matching the index x + width*y.
                    float gray = imageData.getFloat();
                    // The cast truncates: 0.5 gives 127 (from 127.5) and 1.0 gives 255.
                    int intGray = (int) (gray * 255.0f);
                    pixels[(x + (width * y))] = Color.argb(255, intGray, intGray, intGray);
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }

}
