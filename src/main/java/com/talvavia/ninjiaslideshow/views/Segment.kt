/*
 * A mutable range between two Long positions; length is end minus start, recomputed on every read,
 * and is negative when end is before start.
 */
package com.talvavia.ninjiaslideshow.views

data class Segment(var startPosition: Long,var endPosition: Long){
    val length: Long
        get() = endPosition - startPosition
}
