// Stand-in for ML Kit's Face (ML Kit face detection is not served): the face's box and, when contours were asked
// for, its outlines laid over the box at a face's proportions (brows, eyes, nose and lips in their places).
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import java.util.ArrayList;
import java.util.List;

public class Face {
    /** Contour type, centre x/y and radii x/y as a share of the box, first and last angle (deg), points, closed. */
    private static final float[][] OUTLINES = {
        {FaceContour.FACE, .5f, .5f, .5f, .5f, -90, 270, 36, 1},
        {FaceContour.LEFT_EYEBROW_TOP, .3f, .3f, .15f, .06f, 180, 360, 5, 0},
        {FaceContour.LEFT_EYEBROW_BOTTOM, .3f, .32f, .14f, .03f, 180, 360, 5, 0},
        {FaceContour.RIGHT_EYEBROW_TOP, .7f, .3f, .15f, .06f, 180, 360, 5, 0},
        {FaceContour.RIGHT_EYEBROW_BOTTOM, .7f, .32f, .14f, .03f, 180, 360, 5, 0},
        {FaceContour.LEFT_EYE, .3f, .42f, .1f, .04f, 180, 540, 16, 1},
        {FaceContour.RIGHT_EYE, .7f, .42f, .1f, .04f, 180, 540, 16, 1},
        {FaceContour.UPPER_LIP_TOP, .5f, .78f, .15f, .05f, 180, 360, 11, 0},
        {FaceContour.UPPER_LIP_BOTTOM, .5f, .78f, .13f, .01f, 360, 180, 9, 0},
        {FaceContour.LOWER_LIP_TOP, .5f, .79f, .13f, .01f, 180, 0, 9, 0},
        {FaceContour.LOWER_LIP_BOTTOM, .5f, .79f, .15f, .06f, 0, 180, 9, 0},
        {FaceContour.NOSE_BRIDGE, .5f, .47f, 0f, .11f, -90, 90, 2, 0},
        {FaceContour.NOSE_BOTTOM, .5f, .6f, .08f, .02f, 180, 0, 3, 0},
        {FaceContour.LEFT_CHEEK, .25f, .6f, 0f, 0f, 0, 0, 1, 0},
        {FaceContour.RIGHT_CHEEK, .75f, .6f, 0f, 0f, 0, 0, 1, 0},
    };

    private final Rect boundingBox;
    private final SparseArray<FaceContour> contours = new SparseArray<>();

    Face(Rect boundingBox, boolean withContours) {
        this.boundingBox = boundingBox;
        if (!withContours) return;
        for (float[] o : OUTLINES) {
            int n = (int) o[7];
            float step = n == 1 ? 0 : (o[6] - o[5]) / (o[8] == 1 ? n : n - 1);
            List<PointF> points = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                double a = Math.toRadians(o[5] + step * i);
                points.add(new PointF(boundingBox.left + boundingBox.width() * (o[1] + o[3] * (float) Math.cos(a)),
                        boundingBox.top + boundingBox.height() * (o[2] + o[4] * (float) Math.sin(a))));
            }
            contours.put((int) o[0], new FaceContour(points));
        }
    }

    public Rect getBoundingBox() { return boundingBox; }

    public FaceContour getContour(int contourType) { return contours.get(contourType); }

    /** The eyes and nose base at the outlines' places in the box; other landmarks are not reported. */
    public FaceLandmark getLandmark(int landmarkType) {
        float x, y;
        if (landmarkType == FaceLandmark.LEFT_EYE) { x = .3f; y = .42f; }
        else if (landmarkType == FaceLandmark.RIGHT_EYE) { x = .7f; y = .42f; }
        else if (landmarkType == FaceLandmark.NOSE_BASE) { x = .5f; y = .6f; }
        else return null;
        return new FaceLandmark(landmarkType, new PointF(boundingBox.left + boundingBox.width() * x,
                boundingBox.top + boundingBox.height() * y));
    }
}
