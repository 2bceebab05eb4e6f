// Stand-in for the image sticker of the app's flying-sticker fork (not served): a Drawable at its own size.
package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) { this.drawable = drawable; }

    public Drawable getDrawable() { return drawable; }

    @Override
    public int getWidth() { return drawable.getIntrinsicWidth(); }

    @Override
    public int getHeight() { return drawable.getIntrinsicHeight(); }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
