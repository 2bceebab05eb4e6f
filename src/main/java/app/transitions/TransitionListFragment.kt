/*
 * Shows one category's transition templates in a horizontal list and sends tapped templates to
 * SceneViewModel.applyTransition. Two view-model sources move the highlight: selectedTransition
 * sets the model directly, and selectedTransitionIndex looks up the trailing transition of a
 * scene. Both paths set the adapter's selectedTransition, refresh every row and scroll to the
 * matching position. The adapter must exist before either observer runs.
 */
package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.binding.TransitionItemBinding
import app.scene.SceneViewModel
import app.slideshow.adapter.TransitionAdapter
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

class TransitionListFragment(
    var items: MutableList<TransitionTemplateModel>,
    private var categoryId: String,
) : BaseBindingFragment<TransitionItemBinding>() {
    companion object

    private val viewModel: SceneViewModel by activityViewModels()
    /**
     * Assigned in setupRecycler. Any earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var tran: TransitionAdapter

    override fun createBinding(container: ViewGroup?): TransitionItemBinding {
        return TransitionItemBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observeTrailScene, because onTrailSceneChanged reads tran.
        setupRecycler()
        setupPlaceholder()

        observeTrailScene()
    }

    private fun setupRecycler() {
        // 初始化适配器
        tran = TransitionAdapter(items)
        binding.rvItems.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        tran.itemClickListener = {
            viewModel.applyTransition(it)
        }
        binding.rvItems.adapter = tran

        viewModel.selectedTransition.observe(viewLifecycleOwner) {
            selectTransition(it)
        }
    }

    private fun setupPlaceholder() {
    }

    fun observeTrailScene() {
        viewModel.selectedTransitionIndex.observe(viewLifecycleOwner) {
            onTrailSceneChanged(it)
        }
    }

    private fun onTrailSceneChanged(value: Int) {
        // selectedTransitionIndex is one-based against scenes. A value of 3 reads scenes[2], and a value of 0
        // gives -1, which getOrNull turns into null.
        val currentTrailScene = value - 1
        val trailTransition =
            viewModel.displayScene.scenes.getOrNull(currentTrailScene)?.trailTransition
        val trailTemplate = trailTransition?.transitionTemplateModel?.let {
            // Matched by id against this fragment's items only. A template from another category
            // yields null and clears the highlight.
            items.firstOrNull { item -> item.id == it.id }
        }

        // 未匹配到转场时传入 null 以清除选中状态
        tran.selectedTransition = trailTemplate
        // Rebinds every row, so the old and the new highlighted rows both redraw.
        tran.notifyDataSetChanged()
        trailTemplate?.let {
            val position = items.indexOf(it)
            binding.rvItems.scrollToPosition(position)
        }
    }

    private fun selectTransition(model: TransitionTemplateModel?) {
        // indexOf compares with equals and returns -1 for null or for a model absent from items.
        val selectIndex = items.indexOf(model)

        binding.rvItems.scrollToPosition(selectIndex)

        tran.selectedTransition = model
        tran.notifyDataSetChanged()
    }

    /**
     * The no-argument form that fragment re-creation uses. It leaves items empty and categoryId
     * blank.
     */
    constructor() : this(mutableListOf(), "")
}
