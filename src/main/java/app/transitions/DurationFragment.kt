/*
 * Lets the user change or reset the display scene's default duration from a panel, through a
 * SceneViewModel shared with the hosting activity. Moving the duration control writes into
 * displayScene.defaultDuration. An observer on defaultDurationLiveData pushes the stored value
 * back into the control, so the scene stays the single source of the shown value. The close button
 * asks a WorkplaceActivity host to hide the panel, and reset writes a fixed value to the scene.
 */
package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.base.BaseBindingFragment
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import app.binding.FragmentMediaDurationBinding
import app.scene.SceneViewModel

class DurationFragment : BaseBindingFragment<FragmentMediaDurationBinding>() {
    /**
     * Scoped to the activity, so this fragment and the filter fragments read and write the same
     * scene.
     */
    val viewModel: SceneViewModel by activityViewModels()
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupDurationListener()
        setupClickListeners()

    }

    fun setupDurationListener() {
        binding.mediaDuration.durationChange = {
            viewModel.displayScene?.defaultDuration = it
        }
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and is
        // not stacked up when the view is recreated.
        viewModel.displayScene.defaultDurationLiveData.observe(viewLifecycleOwner) {
            binding.mediaDuration.setProgress(it)
        }
    }

    fun setupClickListeners() {
        // Each click disables the view for 500 ms to ignore repeated taps
        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            ivClose.isClickable = false
            activity?.let {
                if (it is WorkplaceActivity) {
                    // Any other host is ignored and the panel stays open.
                    it.toggleDurationPanel(false)
                }
            }
            ivClose.postDelayed({ ivClose.isClickable = true }, 500L)
        }
        val ivReset = binding.ivReset
        ivReset.setOnClickListener {
            ivReset.isClickable = false
            // Only the scene is written here; the control moves only if defaultDurationLiveData
            // then emits the new value.
            viewModel.displayScene.defaultDuration = 75
            ivReset.postDelayed({ ivReset.isClickable = true }, 500L)
        }
    }


    override fun createBinding(container: ViewGroup?): FragmentMediaDurationBinding {
        return FragmentMediaDurationBinding.inflate(layoutInflater, container, false)
    }
}
