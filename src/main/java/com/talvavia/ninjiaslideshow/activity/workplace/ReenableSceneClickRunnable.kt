/*
 * Makes the scene button clickable again when run after the delay.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class ReenableSceneClickRunnable(private val button: View) : Runnable {
    override fun run() {
        button.isClickable = true
    }
}
