package com.ralvarex.videoutils.code;

/**
 * Output settings shared by the render (decode) worker and the encoder worker.
 */
public class VideoConfig {
    public int videoOutputWith = 720;
    public int videoOutputHeight = 1280;
    public int videoFrameRate = 25;
    public int videoIFrameInterval = 1;
    public int videoBitrate = 4 * 1024 * 1024;
    public String mimeType = "video/avc";
    public String filePath;
    public boolean useSoftEncode = false;

    public static class Builder {
        private final VideoConfig config = new VideoConfig();

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder softEncode(boolean useSoftEncode) {
            config.useSoftEncode = useSoftEncode;
            return this;
        }

        public Builder frameRate(int frameRate) {
            config.videoFrameRate = frameRate;
            return this;
        }

        public Builder frameInterval(int iFrameInterval) {
            config.videoIFrameInterval = iFrameInterval;
            return this;
        }

        public Builder bitRate(int bitRate) {
            config.videoBitrate = bitRate;
            return this;
        }

        public Builder videoOutputWidth(int width) {
            config.videoOutputWith = width;
            return this;
        }

        public Builder videoOutputHeight(int height) {
            config.videoOutputHeight = height;
            return this;
        }

        public VideoConfig build() {
            return config;
        }
    }
}
