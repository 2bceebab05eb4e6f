package com.talvavia.ninjiaslideshow.views

/**
 * 界面模式
 */
enum class UiMode {
    /**
     * The order of the constants fixes ordinal() and values(), so append new modes rather than
     * reordering if either is relied on.
     */
    IDLE,       //待机
    PROGRESS,   //进度
    COMPLETE    //完成
}
