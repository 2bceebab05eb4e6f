package com.talvavia.ninjiaslideshow.views

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.talvodex.ninjiaslideshow.viart.cn.R

/** A spinner over the dimmed screen while the activity waits; the user cannot dismiss it. */
open class LoadingDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
