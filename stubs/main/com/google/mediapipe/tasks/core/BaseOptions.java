// Stand-in for MediaPipe's BaseOptions (tasks-vision is not served): names the model asset.
package com.google.mediapipe.tasks.core;

/**
 * build() accepts an unset path here, whereas MediaPipe's builder requires a model asset.
 */
public final class BaseOptions {
    private final String modelAssetPath;

    private BaseOptions(String modelAssetPath) { this.modelAssetPath = modelAssetPath; }

    public static Builder builder() { return new Builder(); }

    public String modelAssetPath() { return modelAssetPath; }

    public static final class Builder {
        private String modelAssetPath;

        public Builder setModelAssetPath(String path) {
            modelAssetPath = path;
            return this;
        }

        public BaseOptions build() { return new BaseOptions(modelAssetPath); }
    }
}
