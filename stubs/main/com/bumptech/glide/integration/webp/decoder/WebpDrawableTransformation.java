// Stand-in for glide-webp-decoder's WebpDrawableTransformation (the decoder is not served): applies a bitmap
// transformation to a WebpDrawable's frame.
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import java.security.MessageDigest;

/**
 * Only the single frame is transformed, whereas the real transformation covers every frame of an
 * animated WebP; when the wrapped transformation hands back the same frame, the original drawable
 * is returned.
 */
public class WebpDrawableTransformation implements Transformation<WebpDrawable> {
    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) { this.wrapped = wrapped; }

    @NonNull
    @Override
    public Resource<WebpDrawable> transform(@NonNull Context context, @NonNull Resource<WebpDrawable> resource,
                                            int outWidth, int outHeight) {
        Resource<Bitmap> frame = BitmapResource.obtain(resource.get().getBitmap(), Glide.get(context).getBitmapPool());
        Resource<Bitmap> out = wrapped.transform(context, frame, outWidth, outHeight);
        if (out.equals(frame)) return resource;
        return new SimpleResource<>(new WebpDrawable(context.getResources(), out.get()));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) { wrapped.updateDiskCacheKey(messageDigest); }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() { return wrapped.hashCode(); }
}
