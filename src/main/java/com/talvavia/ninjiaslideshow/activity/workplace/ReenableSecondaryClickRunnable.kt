/*
 * Restores the secondary button's clickability once the posted delay has passed.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class ReenableSecondaryClickRunnable(private val button: View) : Runnable {
    override fun run() {
        button.isClickable = true
    }
}
