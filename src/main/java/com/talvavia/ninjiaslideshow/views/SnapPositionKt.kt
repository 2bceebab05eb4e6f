package com.talvavia.ninjiaslideshow.views

import androidx.recyclerview.widget.RecyclerView

import snap.ItemSnapHelper

/**
 * Return the Adapter position of the snapped item, or NO_POSITION if none.
 */
fun ItemSnapHelper.findSnapPosition(recyclerView: RecyclerView): Int {
    // With no layout manager attached or no snap view found, the result is NO_POSITION instead of
    // an exception.
    val lm = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(lm) ?: return RecyclerView.NO_POSITION
    return lm.getPosition(snapView)
}
