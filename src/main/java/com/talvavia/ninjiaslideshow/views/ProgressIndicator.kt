/*
 * Contract for a view that shows a float progress and can be switched between UiMode states.
 */
package com.talvavia.ninjiaslideshow.views

interface ProgressIndicator {

    fun getUIMode(): UiMode

    // 设置进度的方法
    fun setProgress(progress: Float)

    // 设置UI模式
    fun setUIMode(mode: UiMode)

}
