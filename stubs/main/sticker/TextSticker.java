// Stand-in for the text sticker of the app's flying-sticker fork (not served): lays out a TextModel (content, font,
// size in sp, colour, alignment, padding, background and its border) and draws it at the laid-out size.
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import app.text.TextModel;
import app.text.TypefaceLoader;

public class TextSticker extends Sticker {
    private final Context context;
    private TextModel textModel = new TextModel();
    private StaticLayout layout;

    public TextSticker(Context context) { this.context = context; }

    public TextModel getTextModel() { return textModel; }

    public void setTextModel(TextModel textModel) {
        if (textModel != null) this.textModel = textModel;
        layout = null;
    }

    /** The three flags tell the sticker its model was changed in place, so it lays the text out again. */
    public void setTextChanged(boolean changed) { if (changed) layout = null; }

    public void setStyleChanged(boolean changed) { if (changed) layout = null; }

    public void setSizeChanged(boolean changed) { if (changed) layout = null; }

    private StaticLayout layout() {
        if (layout == null) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textModel.getFontSize() * context.getResources().getDisplayMetrics().scaledDensity);
            paint.setColor(textModel.getFontColor());
            if (!textModel.getFontFamily().trim().isEmpty()) {
                paint.setTypeface(TypefaceLoader.INSTANCE.loadTypeface(context, textModel.getFontFamily()));
            }
            String text = textModel.getContent();
            int width = 1;
            for (String line : text.split("\n", -1)) width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(textModel.getTextAlignment()).setIncludePad(false).build();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(layout().getWidth() + textModel.getPadding().getLeft() + textModel.getPadding().getRight());
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(layout().getHeight() + textModel.getPadding().getTop() + textModel.getPadding().getBottom());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        RectF box = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = textModel.getBgRadius();
        if (textModel.getBgColor() != 0) {
            paint.setColor(textModel.getBgColor());
            canvas.drawRoundRect(box, radius, radius, paint);
        }
        if (textModel.getBgStrokeColor() != 0 && textModel.getBgStrokeWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textModel.getBgStrokeWidth());
            paint.setColor(textModel.getBgStrokeColor());
            canvas.drawRoundRect(box, radius, radius, paint);
        }
        canvas.save();
        canvas.translate(textModel.getPadding().getLeft(), textModel.getPadding().getTop());
        layout().draw(canvas);
        canvas.restore();
    }
}
