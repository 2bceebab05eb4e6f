// Stand-in for ML Kit's FaceDetection (ML Kit face detection and its model are not served): its detectors take
// each connected skin-coloured region of the image at least a tenth of the image wide as a face, its upper part
// (no taller than 1.3 times its width) as the face box; the largest face gets contours when they were asked for.
// Answers come through Google's real Task.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Rotates the bitmap by the image's rotation, then bins pixels into a grid of at most 64 cells a
 * side. A cell counts as skin when more than half its pixels pass the RGB rule, and 4-connected
 * skin cells are flood-filled into regions. For a 1280x720 image, cell = (1280 + 63) / 64 = 20,
 * giving a 64x36 grid and a 128-pixel minimum face width. Landmark and performance modes are never
 * read, close does nothing, and the Task is already complete when process returns.
 */
public class FaceDetection {
    private static final int GRID = 64;

    private FaceDetection() {}

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector() {
            @Override
            public Task<List<Face>> process(InputImage image) {
                try {
                    return Tasks.forResult(detect(image, options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {}
        };
    }

    public static FaceDetector getClient() { return getClient(new FaceDetectorOptions.Builder().build()); }

    private static boolean isSkin(int c) {
        int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15 && max - min > 15;
    }

    private static List<Face> detect(InputImage image, boolean contours) {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() != 0) {
            Matrix m = new Matrix();
            m.postRotate(image.getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int cell = Math.max(1, (Math.max(w, h) + GRID - 1) / GRID);
        int cw = (w + cell - 1) / cell, ch = (h + cell - 1) / cell;
        int[] skin = new int[cw * ch], all = new int[cw * ch];
        for (int i = 0; i < px.length; i++) {
            int c = i % w / cell + i / w / cell * cw;
            all[c]++;
            if (isSkin(px[i])) skin[c]++;
        }
        boolean[] seen = new boolean[cw * ch];
        List<Face> faces = new ArrayList<>();
        Rect largest = null;
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || skin[start] * 2 <= all[start]) continue;
            int x0 = cw, y0 = ch, x1 = -1, y1 = -1;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            seen[start] = true;
            while (!queue.isEmpty()) {
                int c = queue.poll(), x = c % cw, y = c / cw;
                x0 = Math.min(x0, x);
                y0 = Math.min(y0, y);
                x1 = Math.max(x1, x);
                y1 = Math.max(y1, y);
                int[] next = {x > 0 ? c - 1 : -1, x < cw - 1 ? c + 1 : -1, y > 0 ? c - cw : -1, y < ch - 1 ? c + cw : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && skin[n] * 2 > all[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            int left = x0 * cell, top = y0 * cell, right = Math.min(w, (x1 + 1) * cell);
            if ((right - left) * 10 < w) continue;
            int bottom = Math.min(Math.min(h, (y1 + 1) * cell), top + (right - left) * 13 / 10);
            Rect box = new Rect(left, top, right, bottom);
            if (largest == null || box.width() * box.height() > largest.width() * largest.height()) largest = box;
            faces.add(new Face(box, false));
        }
        for (int i = 0; i < faces.size() && contours; i++) {
            if (faces.get(i).getBoundingBox() == largest) faces.set(i, new Face(largest, true));
        }
        return faces;
    }
}
