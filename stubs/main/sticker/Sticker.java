// Stand-in for the sticker base of the app's flying-sticker fork (not served): an item drawn through its matrix on
// the StickerView, with the id, frame range and flags the editor gives it.
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

public abstract class Sticker {
    private String stickerId = "";
    private Point frameRange = new Point(0, 100);
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private boolean editable;
    private boolean selectable = true;
    private boolean deletable = true;
    private boolean showHandles = true;
    private boolean showBorder = true;
    private boolean editing;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker at its own size, from (0,0). */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public String getStickerId() { return stickerId; }

    public void setStickerId(String stickerId) { this.stickerId = stickerId; }

    public Point getFrameRange() { return frameRange; }

    public void setFrameRange(Point frameRange) { this.frameRange = frameRange; }

    public Matrix getMatrix() { return matrix; }

    public void setMatrix(Matrix matrix) { this.matrix.set(matrix); }

    public PointF getCenterPoint() { return new PointF(getWidth() / 2f, getHeight() / 2f); }

    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public float getCurrentScale() {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Rotation in degrees, as Matrix.postRotate takes it. */
    public float getCurrentAngle() {
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Corners top-left, top-right, bottom-left, bottom-right on the view, as x,y pairs. */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(p);
        return p;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(bitmap));
        return bitmap;
    }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isSelectable() { return selectable; }

    public void setSelectable(boolean selectable) { this.selectable = selectable; }

    public boolean isDeletable() { return deletable; }

    public void setDeletable(boolean deletable) { this.deletable = deletable; }

    /** While its text is edited in place the sticker may hide its handles and border; touching it shows them again. */
    public boolean isShowHandles() { return showHandles; }

    public void setShowHandles(boolean showHandles) { this.showHandles = showHandles; }

    public boolean isShowBorder() { return showBorder; }

    public void setShowBorder(boolean showBorder) { this.showBorder = showBorder; }

    public boolean isEditing() { return editing; }

    public void setEditing(boolean editing) { this.editing = editing; }
}
