// Stand-in for uCrop's CropImageView (an AndroidX uCrop is not served): keeps the image covering a centred crop
// window of the target aspect ratio and crops the part of the image under that window to the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageView extends TransformImageView {
    private float targetAspectRatio;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;

    public CropImageView(Context context) { this(context, null); }

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public float getTargetAspectRatio() { return targetAspectRatio; }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (getDrawable() != null && getWidth() > 0) setImageToWrapCropBounds();
    }

    public int getMaxResultImageSizeX() { return maxResultImageSizeX; }

    public void setMaxResultImageSizeX(int size) { maxResultImageSizeX = size; }

    public int getMaxResultImageSizeY() { return maxResultImageSizeY; }

    public void setMaxResultImageSizeY(int size) { maxResultImageSizeY = size; }

    /** The crop window: the largest centred rectangle of the target ratio (the view's own when 0). */
    public RectF getCropRect() {
        float w = getWidth(), h = getHeight();
        // A target ratio of 0 uses the view's own width-to-height ratio in this stub, whereas
        // uCrop takes 0 to mean the loaded image's own ratio.
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : w / Math.max(1f, h);
        float cw = Math.min(w, h * ratio), ch = cw / ratio;
        return new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    @Override
    protected void onImageLaidOut() {
        Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();
        RectF crop = getCropRect();
        float scale = Math.max(crop.width() / b.getWidth(), crop.height() / b.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(crop.centerX() - b.getWidth() * scale / 2, crop.centerY() - b.getHeight() * scale / 2);
        setImageMatrix(m);
        super.onImageLaidOut();
    }

    /** Scales up and moves the image until it covers the whole crop window. */
    public void setImageToWrapCropBounds() {
        if (getDrawable() == null) return;
        RectF crop = getCropRect();
        RectF image = imageBounds();
        float grow = Math.max(crop.width() / image.width(), crop.height() / image.height());
        if (grow > 1f) {
            postScale(grow, crop.centerX(), crop.centerY());
            image = imageBounds();
        }
        float dx = image.left > crop.left ? crop.left - image.left : image.right < crop.right ? crop.right - image.right : 0;
        float dy = image.top > crop.top ? crop.top - image.top : image.bottom < crop.bottom ? crop.bottom - image.bottom : 0;
        postTranslate(dx, dy);
    }

    private RectF imageBounds() {
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mCurrentImageMatrix.mapRect(r);
        return r;
    }

    /**
     * In this stub the crop, the file write and the callback all run at once on the calling
     * thread, unlike uCrop, which crops in a background task and reports back afterwards.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        try {
            Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
            RectF crop = getCropRect();
            int w = Math.max(1, Math.round(crop.width())), h = Math.max(1, Math.round(crop.height()));
            float down = 1f;
            if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
                down = Math.min(1f, Math.min(maxResultImageSizeX / (float) w, maxResultImageSizeY / (float) h));
            }
            Matrix m = new Matrix(mCurrentImageMatrix);
            m.postTranslate(-crop.left, -crop.top);
            m.postScale(down, down);
            Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(w * down)), Math.max(1, Math.round(h * down)), Bitmap.Config.ARGB_8888);
            new android.graphics.Canvas(out).drawBitmap(source, m, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
            try (OutputStream os = new FileOutputStream(mImageOutputUri.getPath())) {
                out.compress(format, quality, os);
            }
            RectF image = imageBounds();
            callback.onBitmapCropped(mImageOutputUri, Math.round(crop.left - image.left), Math.round(crop.top - image.top),
                    out.getWidth(), out.getHeight());
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }
}
