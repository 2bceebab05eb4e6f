/*
 * Lets the user pick a canvas aspect ratio and a background color. Each ratio button writes an
 * AspectRatio into the shared RenderViewModel's colorMode, and an observer on that LiveData moves
 * the selection highlight, so a ratio set elsewhere in the activity also shows here. The color
 * list is built from maskPairs with black first. A tapped color is written to the SceneViewModel's
 * displayScene, whose backgroundColorLiveData then sets the adapter's selected color. Both view
 * models are scoped to the activity, so their state outlives this fragment's view.
 */
package adjust

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AnalyticsTracker
import app.binding.CanvasBinding
import app.scene.SceneViewModel
import app.slideshow.adapter2.ColorListAdapter
import app.slideshow.scene.AspectRatio
import render.editor.RenderViewModel
import app.base.BaseBindingFragment

class RatioFragment : BaseBindingFragment<CanvasBinding>() {

    private val ratioViewModel: RenderViewModel by activityViewModels()
    private val colorViewModel: SceneViewModel by activityViewModels()

    private var isFirstBind = true
    private var colorAdapter = ColorListAdapter()

    fun setupViews() {
        binding.rvColor.apply {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            adapter = colorAdapter.apply {
                // Only membership in maskPairs.first gives the "analyze_color" label. Colors from
                // the second list, black, or any tap while maskPairs is null give "preset_color".
                onItemClick = { value, _ ->
                    colorViewModel.displayScene.backgroundColor = value
                    if (ratioViewModel.maskPairs.value?.first?.contains(value) == true) {
                        AnalyticsTracker.trackClickCanvasColor("analyze_color")
                    } else {
                        AnalyticsTracker.trackClickCanvasColor("preset_color")
                    }
                }
            }
        }

        // LiveData delivers its current value once the view lifecycle starts, so the highlight is
        // restored when the view is recreated.
        ratioViewModel.colorMode.observe(viewLifecycleOwner) {
            selectRatioView(it)
        }

        binding.ivClose.setOnClickListener {
            // Repeat taps are ignored for 500 ms. The same view is made clickable again through
            // postDelayed.
            it.isClickable = false
            // Closing resets scale to 1 and marks ivClose selected, while the six ratio buttons
            // are cleared.
            ratioViewModel.scale.value = 1
            selectRatioItem(it)
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.ivRatioOrigin.setOnClickListener {
            it.isClickable = false
            // Setting the value re-runs the colorMode observer, which selects this same view, so
            // the explicit selectRatioItem call and the observer agree.
            ratioViewModel.colorMode.value = AspectRatio.RANDOM
            selectRatioItem(it)
            AnalyticsTracker.trackClickCanvasScale("origin")
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.ivRatio11.setOnClickListener {
            it.isClickable = false
            ratioViewModel.colorMode.value = AspectRatio.ONE_ONE
            selectRatioItem(it)
            AnalyticsTracker.trackClickCanvasScale("1:1")
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.ivRatio169.setOnClickListener {
            it.isClickable = false
            ratioViewModel.colorMode.value = AspectRatio.SIXTEEN_NINE
            selectRatioItem(it)
            AnalyticsTracker.trackClickCanvasScale("16:9")
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.ivRatio34.setOnClickListener {
            it.isClickable = false
            ratioViewModel.colorMode.value = AspectRatio.THREE_FOUR
            selectRatioItem(it)
            AnalyticsTracker.trackClickCanvasScale("3:4")
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.ivRatio43.setOnClickListener {
            it.isClickable = false
            ratioViewModel.colorMode.value = AspectRatio.FOUR_THREE
            selectRatioItem(it)
            AnalyticsTracker.trackClickCanvasScale("4:3")
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        binding.ivRatio916.setOnClickListener {
            it.isClickable = false
            ratioViewModel.colorMode.value = AspectRatio.NINE_SIXTEEN
            selectRatioItem(it)
            AnalyticsTracker.trackClickCanvasScale("9:16")
            it.postDelayed({
                it.isClickable = true
            }, 500)
        }

        isFirstBind = true

        ratioViewModel.maskPairs.observe(viewLifecycleOwner) {
            // The list order is black, then the first list, then the second. For example,
            // first=[A, B] and second=[C] give [BLACK, A, B, C]. Duplicates are kept.
            val colors = mutableListOf<Int>()
            colors.add(Color.BLACK)
            colors.addAll(it.first)
            colors.addAll(it.second)
            colorAdapter.colors = colors
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        colorViewModel.displayScene.backgroundColorLiveData.observe(viewLifecycleOwner) {
            // A null background falls back to black, the entry always placed at index 0 of the
            // list.
            colorAdapter.selectedColor = it ?: Color.BLACK
        }
    }

    /**
     * Clearing all six ratio buttons first leaves at most one of them selected. A view outside
     * those six is simply selected in addition.
     */
    fun selectRatioItem(view: View) {
        binding.ivRatio916.isSelected = false
        binding.ivRatio169.isSelected = false
        binding.ivRatio43.isSelected = false
        binding.ivRatio34.isSelected = false
        binding.ivRatio11.isSelected = false
        binding.ivRatioOrigin.isSelected = false
        view.isSelected = true
    }

    /**
     * AspectRatio values not listed fall to the empty branch and leave the current highlight
     * unchanged.
     */
    private fun selectRatioView(ratio: AspectRatio) {
        when (ratio) {
            AspectRatio.ONE_ONE -> {
                selectRatioItem(binding.ivRatio11)
            }
            AspectRatio.SIXTEEN_NINE -> {
                selectRatioItem(binding.ivRatio169)
            }
            AspectRatio.NINE_SIXTEEN -> {
                selectRatioItem(binding.ivRatio916)
            }
            AspectRatio.THREE_FOUR -> {
                selectRatioItem(binding.ivRatio34)
            }
            AspectRatio.FOUR_THREE -> {
                selectRatioItem(binding.ivRatio43)
            }
            AspectRatio.RANDOM -> {
                selectRatioItem(binding.ivRatioOrigin)
            }
            else -> {}
        }
    }

    override fun createBinding(parent: ViewGroup?): CanvasBinding {
        // The view is inflated against parent for layout params but not attached to it here.
        return CanvasBinding.inflate(layoutInflater, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object
}
