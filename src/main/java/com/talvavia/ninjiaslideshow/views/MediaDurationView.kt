/*
 * Seek bar for picking a scene duration, with a seconds label that follows the thumb. The bar
 * holds only the excess above initialDuration, which is two seconds of frames. Callers of
 * setProgress and receivers of durationChange deal in total frames, and the offset is added or
 * removed at each boundary.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MediaDurationBinding
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene

class MediaDurationView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    var durationChange: ((progress: Int) -> Unit)? = null

    val initialDuration = 2 * DisplayScene.FRAME_RATE

    private lateinit var binding: MediaDurationBinding

    init {
        binding = MediaDurationBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        binding.seekBarProgress.progress = 25
        // Posted so the label is placed using the bar's laid-out width rather than the width
        // before layout.
        binding.seekBarProgress.post {
            val progress: Int = binding.seekBarProgress.progress
            updateDurationLabel(progress, binding.seekBarProgress)
        }
        binding.seekBarProgress.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                    updateDurationLabel(progress, bar)
                    durationChange?.invoke(progress + initialDuration)
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {
                }

                override fun onStopTrackingTouch(bar: SeekBar?) {
                }

            }
        )
    }

    /**
     * Centres the label over the thumb: with max 100, width 600 px and progress 25, the thumb sits
     * at 150 px and an 80 px label shifts to 110. The default point lights from 25, the starting
     * value, upward.
     */
    fun updateDurationLabel(progress: Int, bar: SeekBar?) {
        val scale = progress.toFloat() / bar!!.max
        val offset = scale * bar.width
        binding.tvDuration.translationX = offset - binding.tvDuration.width / 2F
        binding.tvDuration.text = "${(progress + initialDuration) / DisplayScene.FRAME_RATE.toFloat()}s"
        binding.defaultPoint.isSelected = progress >= 25
    }

    /**
     * Changing the bar also fires onProgressChanged and so durationChange; the explicit label
     * update covers a value that did not change.
     */
    fun setProgress(progress: Int) {
        binding.seekBarProgress.progress = progress - initialDuration
        updateDurationLabel(progress - initialDuration, binding.seekBarProgress)
    }
}
