package com.talvavia.ninjiaslideshow.views

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.talvodex.ninjiaslideshow.viart.cn.R

/**
 * A spinner over the screen while work runs; it cannot be cancelled by the user, only dismissed
 * by the caller.
 */
open class LoadingDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
