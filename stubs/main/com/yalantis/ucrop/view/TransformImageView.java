// Stand-in for uCrop's TransformImageView (an AndroidX uCrop is not served): an ImageView that loads an image
// from a Uri and moves, scales and rotates it by a matrix, telling its listener of each change.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

public class TransformImageView extends AppCompatImageView {
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;
    protected Uri mImageOutputUri;
    private final float[] values = new float[9];

    public TransformImageView(Context context) { this(context, null); }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) { mTransformImageListener = listener; }

    public void setImageUri(Uri imageUri, Uri outputUri) {
        mImageOutputUri = outputUri;
        // Sampling here aims at the larger of 2048 and the view's largest side, while uCrop works
        // its limit out from the screen size and the GL texture limit.
        int max = Math.max(2048, Math.max(getWidth(), getHeight()));
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), imageUri, outputUri, max, max, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, String in, String out) {
                setImageBitmap(bitmap);
                if (getWidth() > 0) onImageLaidOut();
                else post(TransformImageView.this::onImageLaidOut);
            }

            @Override
            public void onFailure(Exception e) {
                if (mTransformImageListener != null) mTransformImageListener.onLoadFailure(e);
            }
        });
    }

    /** Called once the loaded image and the view both have a size. */
    protected void onImageLaidOut() {
        if (mTransformImageListener != null) mTransformImageListener.onLoadComplete();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        mCurrentImageMatrix.set(matrix);
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(values);
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public void postTranslate(float dx, float dy) {
        if (dx == 0 && dy == 0) return;
        mCurrentImageMatrix.postTranslate(dx, dy);
        setImageMatrix(mCurrentImageMatrix);
    }

    public void postScale(float factor, float px, float py) {
        mCurrentImageMatrix.postScale(factor, factor, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) mTransformImageListener.onScale(getCurrentScale());
    }

    public void postRotate(float angle) { postRotate(angle, getWidth() / 2f, getHeight() / 2f); }

    public void postRotate(float angle, float px, float py) {
        mCurrentImageMatrix.postRotate(angle, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) mTransformImageListener.onRotate(getCurrentAngle());
    }
}
