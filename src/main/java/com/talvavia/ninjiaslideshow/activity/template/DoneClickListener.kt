/*
 * Handles a tap on the done control by calling the activity's resetSelection, then re-enables the
 * control after delayMillis so a double tap runs it only once.
 */
package com.talvavia.ninjiaslideshow.activity.template

import android.view.View

internal class DoneClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: TemplateActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        target.isClickable = false
        activity.resetSelection()
        target.postDelayed(ClickableRestorer(target), delayMillis)
    }

    private class ClickableRestorer(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }
}
