/*
 * Shows a bare progress bar that is visible only in PROGRESS mode and hidden in IDLE and COMPLETE,
 * with the current mode kept in state for getUIMode. setProgress maps a 0–1 fraction to an integer
 * bar value. init applies the starting IDLE mode right after binding, so the bar begins hidden.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talvodex.ninjiaslideshow.viart.cn.R
import app.binding.ProgressBinding

class TemplateInnerDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ProgressIndicator {
    lateinit var binding: ProgressBinding
    override fun setUIMode(value: UiMode) {
            state = value
            when (state) {
                UiMode.IDLE -> {
                    binding.progress.isInvisible = true
                }

                UiMode.PROGRESS -> {
                    binding.progress.isVisible = true
                    setProgress(0F)
                }

                UiMode.COMPLETE -> {
                    binding.progress.isInvisible = true
                }

                else -> {}
            }
        }

    override fun getUIMode(): UiMode = state

    var state: UiMode = UiMode.IDLE

    init {
        // Inflating with this as root attaches the layout directly; setUIMode must come after bind
        // because it reads the binding.
        inflate(context, R.layout.template_download_inner_layout, this)
        binding = ProgressBinding.bind(this)
        setUIMode(state)
    }


    override fun setProgress(float: Float) {
        // The fraction is scaled by 10000 and truncated, so 0.25 becomes 2500.
        binding.progress.setProgress((float * 10000).toInt())
    }

}
