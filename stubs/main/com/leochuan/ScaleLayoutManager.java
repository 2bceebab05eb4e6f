// Stand-in for ViewPagerLayoutManager's ScaleLayoutManager (com.leochuan is not served): a linear layout whose
// items shrink toward minScale as they move away from the centre.
package com.leochuan;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rescales every child after each layout and scroll by 1 − (1 − minScale) × its middle's distance
 * from the parent's middle over its own size, capped at one size. With minScale 0.8, a 200-pixel
 * item 100 pixels off centre gets 0.9. The builder's item space, visible count, move speed and
 * bottom distance are ignored.
 */
public class ScaleLayoutManager extends LinearLayoutManager {
    private final float minScale;
    private boolean infinite;

    private ScaleLayoutManager(Builder b) {
        super(b.context, b.orientation, false);
        minScale = b.minScale;
    }

    /** Kept for the caller; this stand-in lays items out linearly, so the list ends at its last item. */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return moved;
    }

    private void scaleChildren() {
        boolean h = getOrientation() == HORIZONTAL;
        float center = (h ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            float size = Math.max(1, h ? c.getWidth() : c.getHeight());
            float mid = h ? (c.getLeft() + c.getRight()) / 2f : (c.getTop() + c.getBottom()) / 2f;
            float scale = 1 - (1 - minScale) * Math.min(1f, Math.abs(mid - center) / size);
            c.setScaleX(scale);
            c.setScaleY(scale);
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = HORIZONTAL;
        private float minScale = .8f;
        private int maxVisibleItemCount = -1;
        private float moveSpeed = 1f;
        private int distanceToBottom;

        public Builder(Context context, int itemSpace) {
            this.context = context;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int count) {
            maxVisibleItemCount = count;
            return this;
        }

        public Builder setMoveSpeed(float moveSpeed) {
            this.moveSpeed = moveSpeed;
            return this;
        }

        public Builder setDistanceToBottom(int distance) {
            distanceToBottom = distance;
            return this;
        }

        public ScaleLayoutManager build() { return new ScaleLayoutManager(this); }
    }
}
