// Stand-in for uCrop's OverlayView (an AndroidX uCrop is not served): dims the image outside the crop window
// and draws the window's frame, with an optional 3x3 grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private boolean showCropGrid = true;
    private CropImageView cropImageView;

    public OverlayView(Context context) { this(context, null); }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
        dimPaint.setColor(0x8C000000);
    }

    void setCropImageView(CropImageView view) { cropImageView = view; }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In uCrop the overlay works out the crop window and passes it to the image view, but this
        // stub reads the window from the image view each time it draws.
        if (cropImageView == null) return;
        RectF r = cropImageView.getCropRect();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(r, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(r, framePaint);
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, framePaint);
                canvas.drawLine(r.left, y, r.right, y, framePaint);
            }
        }
    }
}
