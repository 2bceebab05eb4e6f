/*
 * Shows a settings panel with a hardware-decoding switch and a close button. When the view is
 * created, the switch takes its state from the stored preference. Each toggle then writes the
 * preference, copies it into MediaCodecDecode.enabled, and sets 1 on the shared view model's
 * layerIndex. The close button asks the hosting TemplateActivity to hide this panel.
 */
package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import app.base.BaseBindingFragment
import app.binding.FragmentTemplateSettingBinding
import app.prefs.AppPreferences
import app.prefs.useHardCodec
import app.scene.SceneViewModel
import com.ralvarex.video.decode.MediaCodecDecode
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity

class DecodeSettingFragment : BaseBindingFragment<FragmentTemplateSettingBinding>() {

    /**
     * Scoped to the host activity, so other fragments of that activity see the same layerIndex
     * updates.
     */
    val viewModel: SceneViewModel by activityViewModels()

    companion object {

    }

    override fun createBinding(parent: ViewGroup?): FragmentTemplateSettingBinding {
        return FragmentTemplateSettingBinding.inflate(layoutInflater, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDecodeSwitch()
        setupCloseButton()
    }

    fun setupDecodeSwitch() {
        // The switch is seeded before the listener is attached, so setting the initial state does
        // not call onDecodeToggled.
        binding.rightSwitch.isChecked = AppPreferences.useHardCodec
        binding.rightSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onDecodeToggled(buttonView, isChecked) }
    }

    private fun onDecodeToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        AppPreferences.useHardCodec = isChecked
        MediaCodecDecode.enabled = AppPreferences.useHardCodec
        // setValue must run on the main thread, which is where the switch listener runs.
        viewModel.layerIndex.setValue(1)
    }

    fun setupCloseButton() {
        val closeView = binding.ivClose
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                closeView.setClickable(false)
                val parent = activity
                // In any other host the tap only triggers the 500 ms click lockout.
                if (parent is TemplateActivity) {
                    parent.showDecodeSettingFragment(false)
                }
                // Re-enable after 500 ms to ignore repeated taps
                closeView.postDelayed(object : Runnable {
                    override fun run() {
                        closeView.setClickable(true)
                    }

                }, 500)
            }
        })
    }
}
