// Stand-in for MaterialChipView's Chip (com.robertlevonyan.views.chip is not served): a text chip that a tap
// selects or deselects when it is selectable, telling its select listener.
package com.robertlevonyan.views.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The close listener is kept but never called; taps do nothing until selection is enabled, and the
 * select listener then gets the new state.
 */
public class Chip extends AppCompatTextView {
    public interface OnSelectClickListener { void onSelectClick(View v, boolean selected); }

    public interface OnCloseClickListener { void onCloseClick(View v); }

    private boolean chipSelected;
    private boolean selectable;
    private OnSelectClickListener selectListener;
    private OnCloseClickListener closeListener;

    public Chip(Context context) { this(context, null); }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!selectable) return;
            setChipSelected(!chipSelected);
            if (selectListener != null) selectListener.onSelectClick(this, chipSelected);
        });
    }

    public boolean getChipSelected() { return chipSelected; }

    public void setChipSelected(boolean selected) {
        chipSelected = selected;
        setSelected(selected);
    }

    public void setChipSelectableWithoutIcon(boolean selectable) { this.selectable = selectable; }

    public void setOnSelectClickListener(OnSelectClickListener listener) { selectListener = listener; }

    public void setOnCloseClickListener(OnCloseClickListener listener) { closeListener = listener; }
}
