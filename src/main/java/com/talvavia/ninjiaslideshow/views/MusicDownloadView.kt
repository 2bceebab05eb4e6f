/*
 * Round download button that switches between a download icon, a progress indicator and an action
 * label as the ProgressIndicator mode changes. The chosen mode is stored for getUIMode. PROGRESS
 * resets progress to zero, and COMPLETE switches to the highlighted background.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DownloadProgressBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import androidx.appcompat.content.res.AppCompatResources

class MusicDownloadView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), ProgressIndicator {

    lateinit var binding: DownloadProgressBinding
    var state: UiMode = UiMode.IDLE
    init {
        inflate(context, R.layout.music_download_layout, this)
        binding = DownloadProgressBinding.bind(this)
    }

    override fun setUIMode(uiMode: UiMode) {
        state = uiMode
        when (uiMode) {
            // IDLE leaves the downloadProgress visibility alone, so it keeps whatever PROGRESS or
            // COMPLETE last set.
            UiMode.IDLE -> {
                binding.root.background =
                    AppCompatResources.getDrawable(context, R.drawable.bg_function_button_round)
                binding.ivDownload.visibility = VISIBLE
                binding.tvAction.visibility = INVISIBLE
            }
            // The background is reset here too, which undoes the highlight when a completed view
            // starts a new download.
            UiMode.PROGRESS -> {
                binding.ivDownload.visibility = VISIBLE
                binding.tvAction.visibility = INVISIBLE
                binding.root.background = AppCompatResources.getDrawable(context, R.drawable.bg_function_button_round)
                binding.downloadProgress.visibility = VISIBLE
                setProgress(0F)
            }
            UiMode.COMPLETE -> {
                binding.root.background = AppCompatResources.getDrawable(context, R.drawable.bg_function_button_round_highlight)

                binding.ivDownload.visibility = INVISIBLE
                binding.tvAction.visibility = VISIBLE
                binding.downloadProgress.visibility = INVISIBLE
            }
        }
    }

    override fun getUIMode(): UiMode = state
    /**
     * Scales the incoming value by 10000, so 0.42 reaches the progress view as 4200.
     */
    override fun setProgress(progress: Float) {
        binding.downloadProgress.setProgress(progress * 10000)
    }
}
