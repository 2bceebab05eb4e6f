// Stand-in for uCrop's BitmapLoadUtils (an AndroidX uCrop is not served): decodes an image off the main thread,
// sampled down to about the requested size and turned upright by its EXIF orientation, and hands it to the
// callback on the main thread.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.exifinterface.media.ExifInterface;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoadUtils {
    private BitmapLoadUtils() {}

    public static void decodeBitmapInBackground(Context context, Uri imageUri, Uri outputUri, int requiredWidth,
                                                int requiredHeight, BitmapLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = open(context, imageUri)) { BitmapFactory.decodeStream(in, null, o); }
                o.inSampleSize = 1;
                while (o.outWidth / (o.inSampleSize * 2) >= requiredWidth || o.outHeight / (o.inSampleSize * 2) >= requiredHeight) {
                    o.inSampleSize *= 2;
                }
                o.inJustDecodeBounds = false;
                Bitmap bitmap;
                try (InputStream in = open(context, imageUri)) { bitmap = BitmapFactory.decodeStream(in, null, o); }
                if (bitmap == null) throw new IOException("Cannot decode " + imageUri);
                int orientation;
                try (InputStream in = open(context, imageUri)) {
                    orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                // Mirrored EXIF orientations (flips, transpose, transverse) give 0 degrees and a
                // translation of 1 here, and the image is not flipped; uCrop maps them to a
                // rotation and a translation of -1 and mirrors the bitmap.
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degrees != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }
                Bitmap result = bitmap;
                ExifInfo exif = new ExifInfo(orientation, degrees, 1);
                String out = outputUri == null ? null : outputUri.getPath();
                main.post(() -> callback.onBitmapLoaded(result, exif, imageUri.getPath(), out));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null) return new FileInputStream(uri.getPath());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }
}
