/*
 * Callbacks that SnapScrollListener sends when scrolling starts, while it moves, and when the
 * snapped adapter position changes.
 */
package com.talvavia.ninjiaslideshow.views

interface SnapPositionListener {

    /**
     * 当滚动开始时触发
     */
    fun onScrollStarted()

    /**
     * 滚动时触发此回调
     */
    fun onSnapPositionScrolling(position: Int)

    /**
     * 当 RecyclerView 稳定在一个位置时触发
     */
    fun onSnapPositionChanged(position: Int)
}
