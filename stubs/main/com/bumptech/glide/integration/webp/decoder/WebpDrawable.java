// Stand-in for glide-webp-decoder's WebpDrawable (the decoder is not served): a WebP image shown as one frame.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class WebpDrawable extends BitmapDrawable {
    public WebpDrawable(Resources res, Bitmap frame) { super(res, frame); }
}
