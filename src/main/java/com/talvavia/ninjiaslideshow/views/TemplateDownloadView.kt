/*
 * Renders a download button that switches among idle, in-progress and complete looks and stores
 * the chosen mode in state for getUIMode. Each mode toggles the progress bar, the percentage text
 * and the action label, and swaps the background drawable. setProgress turns a 0–1 fraction into a
 * bar value and a whole-number percentage. The binding is set in init, so every mode, progress and
 * label call relies on that having run.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talvodex.ninjiaslideshow.viart.cn.R
import app.binding.ItemDownloadProgressBinding
import androidx.appcompat.content.res.AppCompatResources

class TemplateDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ProgressIndicator {
    lateinit var binding: ItemDownloadProgressBinding
    /**
     * The mode is stored before the switch, so getUIMode reports it even for a value that falls
     * into the empty else branch and changes no views.
     */
    override fun setUIMode(value: UiMode) {
            state = value
            when (state) {
                UiMode.IDLE -> {
                    binding.tvProgress.isInvisible = true
                    binding.root.background = AppCompatResources.getDrawable(context, R.drawable.bg_function_button_round)
                    binding.downloadProgress.isInvisible = true
                    binding.tvAction.isVisible = true
                }

                UiMode.PROGRESS -> {
                    binding.root.background =
                        AppCompatResources.getDrawable(context, R.drawable.bg_function_button_round_grey)
                    binding.downloadProgress.isVisible = true
                    binding.tvProgress.isVisible = true
                    binding.tvAction.isInvisible = true
                    // Entering progress resets the bar to zero and the text to "0%", so a value
                    // from an earlier download does not linger.
                    setProgress(0F)
                }

                UiMode.COMPLETE -> {
                    binding.tvProgress.isInvisible = true
                    binding.tvAction.isVisible = true
                    binding.root.background =
                        AppCompatResources.getDrawable(context, R.drawable.bg_function_button_round_highlight)
                    binding.downloadProgress.isInvisible = true
                }

                else -> {}
            }
        }

    override fun getUIMode(): UiMode = state

    /**
     * Starts as IDLE, but init does not apply it, so the views keep their layout-defined
     * visibility until setUIMode is first called.
     */
    var state: UiMode = UiMode.IDLE

    fun showVipIcon(show: Boolean) {
        // false strips every compound drawable from the label; true puts the yellow VIP icon on
        // its left at the icon's intrinsic size.
        if (!show) {
            binding.tvAction.setCompoundDrawables(null, null, null, null)
        } else {
            context.resources.getDrawable(R.mipmap.icon_vip_yellow).apply {
                binding.tvAction.setCompoundDrawablesWithIntrinsicBounds(this, null, null, null)
            }
        }
    }

    /**
     * This and the three methods below each set the label to the same try_now string.
     */
    fun refreshButtonText() {
        binding.tvAction.text = context.getString(R.string.try_now)
    }

    fun resetButtonText() {
        binding.tvAction.text = context.getString(R.string.try_now)
    }

    fun updateButtonText() {
        binding.tvAction.text = context.getString(R.string.try_now)
    }

    fun applyButtonText() {
        binding.tvAction.text = context.getString(R.string.try_now)
    }

    init {
        // The layout is inflated with no parent, then added at MATCH_PARENT in both directions;
        // binding happens only after addView, once the inflated views are children of this one.
        val view = inflate(context, R.layout.template_download_layout, null)
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding = ItemDownloadProgressBinding.bind(this)
    }

    override fun setProgress(float: Float) {
        // The bar receives the fraction times 10000 and the label the truncated percent, so 0.257
        // gives about 2570 and "25%".
        binding.downloadProgress.setProgress(float * 10000)
        binding.tvProgress.text = "${(float * 100).toInt()}%"
    }

}
