/*
 * The panel builds one slider row for each param in every common group of the shared adjustParams,
 * and rebuilds all rows each time that LiveData emits. A drag writes its progress straight into
 * the param object. The host's dismiss action, set through setDismissAction, runs when a drag
 * ends, on reset and on close. Reset writes each initialValue back and re-posts the same object,
 * so the observer redraws the rows.
 */
package adjust

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import app.base.BaseBindingFragment
import app.binding.AdjustParamsBinding
import app.binding.ItemParamsBinding
import render.editor.RenderViewModel

/**
 * Bottom panel with one slider per common adjust parameter (brightness, contrast, ...) of the
 * template's shader. Closing it writes 1 to the activity-scoped opacity value and runs the
 * dismiss action.
 */
class AdjustFragment : BaseBindingFragment<AdjustParamsBinding>() {

    /**
     * Scoped to the activity, so the values changed here are the same ones the activity and its
     * other fragments read.
     */
    private val viewModel: RenderViewModel by activityViewModels()
    /**
     * Stays null until setDismissAction is called. Every call goes through ?., so before that the
     * buttons and sliders still change state but nothing is dismissed.
     */
    private var dismissAction: (() -> Unit)? = null

    fun setDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    override fun createBinding(container: ViewGroup?): AdjustParamsBinding {
        return AdjustParamsBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener {
            viewModel.opacity.value = 1
            dismissAction?.invoke()
        }
        // Reset puts every slider back to the value the template was loaded with.
        binding.ivReset.setOnClickListener {
            viewModel.adjustParams.value?.commonParams?.forEach { group ->
                group.params.forEach { it.value = it.initialValue }
            }
            // The params were changed in place, which notifies no one. Setting the same object
            // again makes the LiveData emit, so the rows below are rebuilt with the restored
            // values.
            viewModel.adjustParams.value = viewModel.adjustParams.value
            dismissAction?.invoke()
        }
        // Tied to the view lifecycle. Each emission clears and re-inflates every row, so the old
        // listeners go away with their rows. A null value or null commonParams leaves the panel
        // empty.
        viewModel.adjustParams.observe(viewLifecycleOwner) { params ->
            binding.llParams.removeAllViews()
            params?.commonParams?.forEach { group ->
                group.params.forEach { param ->
                    val row = ItemParamsBinding.inflate(layoutInflater, binding.llParams, false)
                    row.tvParamsTitle.text = param.name
                    row.tvParamsProgressCount.text = param.value.toString()
                    // The progress is set before the listener is attached, so this first value
                    // does not run onProgressChanged.
                    row.tvParamsProgress.progress = param.value
                    row.tvParamsProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            row.tvParamsProgressCount.text = progress.toString()
                            // The label follows every change, but only a user drag writes back.
                            // Dragging to 40 sets param.value to 40 and shows "40".
                            if (fromUser) param.value = progress
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                        // The engine reads the params when it draws, so one redraw applies them.
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            dismissAction?.invoke()
                        }
                    })
                    binding.llParams.addView(row.root)
                }
            }
        }
    }
}
