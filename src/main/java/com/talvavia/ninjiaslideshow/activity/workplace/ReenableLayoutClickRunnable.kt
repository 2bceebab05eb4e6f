/*
 * Restores the layout button's clickability once the posted delay has passed.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class ReenableLayoutClickRunnable(private val button: View) : Runnable {
    override fun run() {
        button.isClickable = true
    }
}
