// Stand-in for the StickerView of the app's flying-sticker fork (not served): draws its stickers over its children;
// the current sticker gets a border and four corner handles (delete, edit, copy, zoom-and-rotate). One finger drags a
// sticker, two fingers or the zoom handle scale and rotate it; each step is reported to the listener, which also
// does the deleting and copying the handles ask for.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import sticker.Sticker;

/**
 * A down within 1.5 handle radii (12 dp each) of an active handle's corner starts a handle
 * gesture. Any other down picks the topmost selectable sticker under the finger, and returns false
 * when there is none, so that gesture's later events are not delivered. Each move copies the
 * matrix saved at the down and applies the drag offset, or a scale and rotation about the
 * sticker's centre (zoom handle) or the two fingers' midpoint. Fingers going from 100 to 150
 * pixels apart scale the sticker by 1.5. Lifting one of two fingers ends zoom mode, and the finger
 * left down moves nothing until a new down. On the final up, movement under the touch slop counts
 * as a tap: a tap on the delete, edit or copy handle fires that event, and a tap on a sticker
 * fires a click. A second tap on the same sticker within the double-tap timeout fires a double tap
 * instead. Up events report nothing without a listener.
 */
public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void onStickerTouchedDown(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerEditClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerMoved(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDeleteClicked(Sticker sticker);

        void onStickerCopyClicked(Sticker sticker);
    }

    public static final int HANDLE_DELETE = 0, HANDLE_EDIT = 1, HANDLE_COPY = 2, HANDLE_ZOOM = 3;
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HANDLE = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius = 12 * getResources().getDisplayMetrics().density;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final Matrix downMatrix = new Matrix();
    private final PointF mid = new PointF();
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private int mode = NONE;
    private int handle = -1;
    private float downX, downY, oldDistance, oldRotation;
    private long lastClickTime;
    private Sticker lastClicked;

    public StickerView(Context context) { this(context, null); }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) { this.listener = listener; }

    public List<Sticker> getStickers() { return stickers; }

    public Sticker getCurrentSticker() { return currentSticker; }

    /** Makes the sticker the current one; null leaves none selected. */
    public void setSelectedSticker(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    /** Adds the sticker on top where its matrix places it; a selected one becomes the current sticker. */
    public void addSticker(Sticker sticker, boolean select) {
        stickers.add(sticker);
        if (select) currentSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Redraws a sticker whose content or size changed. */
    public void updateSticker(Sticker sticker) { invalidate(); }

    public boolean remove(Sticker sticker) {
        if (sticker == currentSticker) currentSticker = null;
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
        if (currentSticker == null || !stickers.contains(currentSticker)) return;
        float[] c = currentSticker.getMappedCorners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleRadius / 6);
        paint.setColor(Color.WHITE);
        float[] border = {c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7], c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]};
        if (currentSticker.isShowBorder()) canvas.drawLines(border, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            if (currentSticker.isShowHandles() && handleActive(i)) canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius, paint);
        }
    }

    private boolean handleActive(int i) {
        return i != HANDLE_DELETE && i != HANDLE_EDIT || i == HANDLE_DELETE && currentSticker.isDeletable()
                || i == HANDLE_EDIT && currentSticker.isEditable();
    }

    private int handleAt(float x, float y) {
        if (currentSticker == null || !currentSticker.isShowHandles()) return -1;
        float[] c = currentSticker.getMappedCorners();
        for (int i = 0; i < 4; i++) {
            if (handleActive(i) && Math.hypot(c[2 * i] - x, c[2 * i + 1] - y) <= handleRadius * 1.5) return i;
        }
        return -1;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            if (s.isSelectable() && s.contains(x, y)) return s;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                handle = handleAt(x, y);
                if (handle < 0) {
                    currentSticker = stickerAt(x, y);
                    invalidate();
                    if (currentSticker == null) return false;
                    currentSticker.setShowHandles(true);
                    currentSticker.setShowBorder(true);
                    currentSticker.setEditing(false);
                    if (listener != null) listener.onStickerTouchedDown(currentSticker);
                }
                mode = handle < 0 ? DRAG : HANDLE;
                downMatrix.set(currentSticker.getMatrix());
                PointF center = currentSticker.getMappedCenterPoint();
                mid.set(center.x, center.y);
                oldDistance = (float) Math.hypot(x - mid.x, y - mid.y);
                oldRotation = angle(mid.x, mid.y, x, y);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && e.getPointerCount() >= 2) {
                    mode = ZOOM;
                    downMatrix.set(currentSticker.getMatrix());
                    mid.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
                    oldDistance = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
                    oldRotation = angle(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) return true;
                Matrix m = new Matrix(downMatrix);
                if (mode == DRAG) {
                    m.postTranslate(x - downX, y - downY);
                } else if (mode == ZOOM && e.getPointerCount() >= 2 || mode == HANDLE && handle == HANDLE_ZOOM) {
                    boolean two = mode == ZOOM;
                    float distance = two ? (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))
                            : (float) Math.hypot(x - mid.x, y - mid.y);
                    float rotation = two ? angle(e.getX(0), e.getY(0), e.getX(1), e.getY(1)) : angle(mid.x, mid.y, x, y);
                    float scale = oldDistance > 0 ? distance / oldDistance : 1f;
                    m.postScale(scale, scale, mid.x, mid.y);
                    m.postRotate(rotation - oldRotation, mid.x, mid.y);
                } else {
                    return true;
                }
                currentSticker.setMatrix(m);
                if (listener != null) listener.onStickerMoved(currentSticker);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM && currentSticker != null && listener != null) listener.onStickerZoomFinished(currentSticker);
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onUp(Math.hypot(x - downX, y - downY) < touchSlop, e.getEventTime());
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void onUp(boolean tap, long time) {
        Sticker s = currentSticker;
        if (s == null || listener == null) return;
        if (mode == HANDLE && handle == HANDLE_ZOOM) {
            listener.onStickerZoomFinished(s);
        } else if (mode == HANDLE && tap) {
            if (handle == HANDLE_DELETE) listener.onStickerDeleteClicked(s);
            else if (handle == HANDLE_EDIT) listener.onStickerEditClicked(s);
            else listener.onStickerCopyClicked(s);
        } else if (mode == DRAG && !tap) {
            listener.onStickerDragFinished(s);
        } else if (mode == DRAG) {
            boolean doubleTap = s == lastClicked && time - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
            lastClicked = doubleTap ? null : s;
            lastClickTime = time;
            if (doubleTap) listener.onStickerDoubleTapped(s);
            else listener.onStickerClicked(s);
        }
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
