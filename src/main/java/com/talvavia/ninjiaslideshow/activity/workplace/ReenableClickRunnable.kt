/*
 * Makes the button clickable again when run after the posted delay.
 */
package com.talvavia.ninjiaslideshow.activity.workplace

import android.view.View

class ReenableClickRunnable(private val button: View) : Runnable {
    override fun run() {
        button.isClickable = true
    }
}
