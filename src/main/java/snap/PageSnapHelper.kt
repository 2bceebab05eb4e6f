package snap

import androidx.recyclerview.widget.RecyclerView

/** Snaps like [ItemSnapHelper], but a fling moves at most one item (one page) from the one in view. */
open class PageSnapHelper : ItemSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val view = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(view)
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        val target = when {
            velocity > 0 -> position + 1
            velocity < 0 -> position - 1
            else -> position
        }
        return target.coerceIn(0, layoutManager.itemCount - 1)
    }
}
