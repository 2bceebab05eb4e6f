/*
 * Overlay that shows a mask and a seek-style progress view while a download runs, driven through
 * ProgressIndicator by setUIMode and setProgress. setUIMode stores the mode so getUIMode can
 * return it. Entering PROGRESS resets progress to zero, so each new run starts empty.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.binding.SeekProgressBinding
import com.talvodex.ninjiaslideshow.viart.cn.R

class DownloadView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attributeSet, defStyleAttr), ProgressIndicator {

    lateinit var binding: SeekProgressBinding
    var state: UiMode = UiMode.IDLE
    var loading: Animation

    init {
        inflate(context, R.layout.download_layout, this)
        binding = SeekProgressBinding.bind(this)
        loading = AnimationUtils.loadAnimation(context, R.anim.loading)
    }


    override fun setUIMode(uiMode: UiMode) {
        state = uiMode
        when (uiMode) {
            UiMode.IDLE -> {
                binding.viewProgressMask.visibility = View.INVISIBLE
                binding.seekView.visibility = View.INVISIBLE
            }
            UiMode.PROGRESS -> {
                binding.viewProgressMask.visibility = View.VISIBLE
                binding.seekView.visibility = View.VISIBLE
                setProgress(0F)
            }
            // COMPLETE looks the same as IDLE here; only the stored state tells them apart.
            UiMode.COMPLETE -> {
            binding.viewProgressMask.visibility = View.INVISIBLE
                binding.seekView.visibility = View.INVISIBLE
            }
        }
    }

    override fun getUIMode(): UiMode = state
    /**
     * The value goes through unchanged as a ratio, while MusicDownloadView multiplies the same
     * input by 10000.
     */
    override fun setProgress(progress: Float) {
        binding.seekView.setProgress(ratio = progress)
    }

}
