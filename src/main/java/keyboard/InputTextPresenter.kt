package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the soft keyboard of the text input screen: the height it covers at the bottom of the
 * window, and that height as a percentage of the window, handed to the listener on each change.
 */
class InputTextPresenter(private val activity: Activity) {

    private var listener: ((Int, Int) -> Unit)? = null
    private var lastHeight = -1
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { measure() }

    fun addKeyboardListener(listener: (height: Int, progress: Int) -> Unit) {
        this.listener = listener
    }

    /** Starts watching once the window has been laid out. */
    fun onReady() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        measure()
    }

    fun release() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        listener = null
    }

    private fun measure() {
        val root = activity.window.decorView.rootView
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val height = (root.height - visible.bottom).coerceAtLeast(0)
        if (height == lastHeight) return
        lastHeight = height
        listener?.invoke(height, if (root.height > 0) height * 100 / root.height else 0)
    }
}
