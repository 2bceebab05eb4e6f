/*
 * Lists transition templates and mirrors the shared render view model into that list. The model's
 * current template becomes the highlighted item, the adjust parameters toggle a selected
 * indicator, and the loading flag toggles a mask. The adapter belongs to the fragment, but the
 * RecyclerView belongs to the view, so setupList reattaches the adapter and observers each time a
 * new view is created. requestScroll runs before setupList, so the first template delivered to the
 * new view scrolls the list once.
 */
package adjust

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import align.AdjustShaderParams
import androidx.fragment.app.activityViewModels
import app.binding.FragmentEffectBinding
import app.slideshow.adapter2.TransitionTemplateAdapter
import app.base.BaseBindingFragment
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.PhotoSelectedView
import render.editor.RenderViewModel

class TransitionFragment(private val datas: List<TransitionTemplateModel>, index:Int) : BaseBindingFragment<FragmentEffectBinding>() {
    private val sharedViewModel: RenderViewModel by lazy { activityViewModels<RenderViewModel>().value }
    /**
     * Outlives view recreation, so its selection and flags carry over to the next view.
     */
    private val templateAdapter = TransitionTemplateAdapter()

    // Only the first selection after the view is (re)created scrolls the list
    private var needsScroll = true

    override fun createBinding(
        parent: ViewGroup?,
    ): FragmentEffectBinding {
        return FragmentEffectBinding.inflate(layoutInflater, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestScroll()
        setupList()
    }

    fun requestScroll() {
        needsScroll = true
    }

    fun setupList() {
        // A null adapter marks a fresh view, which prevents duplicate observers on one view
        // lifecycle.
        if (binding.rvTemplates.adapter == null) {
            binding.rvTemplates.adapter = templateAdapter.apply {
                // Reads onTemplateSelected at click time, so the callback can be assigned before
                // or after setup.
                onItemClickListener = { onTemplateSelected?.invoke(it) }
            }
            templateAdapter.datas = datas
            sharedViewModel.templateModel.observe(viewLifecycleOwner) { selectTemplate(it) }
            sharedViewModel.adjustParams.observe(viewLifecycleOwner) { applyDataState(it) }
            sharedViewModel.loading.observe(viewLifecycleOwner) { onRefreshChanged(it) }
        }
    }

    fun selectTemplate(transitionModel: TransitionTemplateModel){
        // This is -1 when no template in datas has a matching id, and smoothScrollTo then skips
        // scrolling.
        var index = datas.indexOfFirst { it.id == transitionModel.id }
        templateAdapter.selectedModel = transitionModel
        // Posted so the scroll starts after the list has laid out its items.
        binding.rvTemplates.post { smoothScrollTo(index) }
    }

    private fun smoothScrollTo(position: Int) {
        if (needsScroll) {
            // The flag is cleared before the guards, so a missing item or layout manager still
            // uses up the single scroll.
            needsScroll = false
            if (position < 0) return
            val lm = binding.rvTemplates.layoutManager ?: return
            val scroller = PhotoSelectedView.TopSmoothScroller(binding.rvTemplates.context)
            scroller.targetPosition = position
            lm.startSmoothScroll(scroller)
        }
    }

    fun applyDataState(params: AdjustShaderParams?) {
        // The indicator shows only while adjust parameters are present.
        templateAdapter.showSelectedIndicator = params != null
    }

    fun onRefreshChanged(isRefreshing: Boolean) {
        templateAdapter.maskEnabled = isRefreshing
    }

    /**
     * Set by the host, and invoked with the template the user tapped.
     */
    var onTemplateSelected: ((TransitionTemplateModel) -> Unit)? = null

    companion object
}
