/*
 * Shows a two-column staggered grid of templates for the category type given by templateType, fed
 * by templateData from the activity-level HomeViewModel. Each templateData emission is flattened
 * into one list, de-duplicated by id, sorted by hot descending and handed to the adapter. Scroll
 * offset is shared through pageIndex: this fragment writes it while visible and restores it once
 * per instance. Pull-to-refresh asks the view model to reload, and tapping an item publishes the
 * adapter's list to transitionTemplates before opening the preview at that item's index.
 */
package app.home2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.core.widget.NestedScrollView
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.models.TemplateDataResponse
import com.talvavia.ninjiaslideshow.templatemanager.TemplateType
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import app.base.BaseBindingFragment
import app.binding.FragmentTemplateEffectBinding
import app.bootstrap.AnalyticsTracker
import transition.TransitionAdapter
import app.home.HomeViewModel
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.stringTransitionType

/**
 * Compared against TemplateType values; 0 or any value other than AI and EFFECT selects
 * template_cate.
 */
class TemplateListFragment(var templateType: Int = 0) : BaseBindingFragment<FragmentTemplateEffectBinding>() {
    private lateinit var viewModel: HomeViewModel

    /**
     * Stays false until the first scroll callback, so that first event is never written to
     * pageIndex.
     */
    var scrollEnabled: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollEnabled = false
        scrollPosted = false
    }

    override fun createBinding(container: ViewGroup?): FragmentTemplateEffectBinding{
        return FragmentTemplateEffectBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = requireActivity()
        // Resolved before super so it is ready when onViewCreated sets up observers.
        viewModel = ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(activity), DefaultViewModelFactory(activity)).value
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        observeViewModel()
        setScrollListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private var scrollPosted = false
    // Restores the shared scroll position once per view.
    private fun onScrollPosition(integer: Int?) {
        // scrollPosted is only cleared in onCreate, so later pageIndex changes, including ones
        // this fragment writes, do not move the view. The post applies the offset after layout,
        // and a null value would throw at the !! operator.
        if (!scrollPosted) {
            scrollPosted = true
            binding.scrollView.post {
                binding.scrollView.scrollY = integer!!
            }
        }
    }

    private fun onTemplatesLoaded(responseData: TemplateDataResponse) {
        // For example, templateType equal to TemplateType.EFFECT.value reads effect_cate; a
        // missing cate_list leaves the result null.
        var templateCategories: MutableList<TemplateCategory>? = when (templateType) {
            TemplateType.AI.value -> responseData.cate_list?.ai_cate
            TemplateType.EFFECT.value -> responseData.cate_list?.effect_cate
            else -> responseData.cate_list?.template_cate
        }

        // A category is kept if its template_list is non-empty or it has an activityModel; one
        // with only an activityModel survives but adds no templates below.
        val filter = templateCategories?.filter {
            (it.template_list != null && it.template_list?.size != 0) || it.activityModel != null
        }?.toMutableList()

        val sortedTemplates: MutableList<TransitionTemplateModel>? = filter?.let {
            val transitionTemplateSet: MutableList<TransitionTemplateModel> = mutableListOf()
            for (item in it) {
                transitionTemplateSet.addAll(item.template_list ?: mutableListOf())
            }

            // distinctBy keeps the first template seen for each id in category order. Comparing o2
            // to o1 sorts hot descending, so hot 9, 3, 7 becomes 9, 7, 3. sortedWith is stable, so
            // equal hot values keep their first-seen order.
            transitionTemplateSet.distinctBy { it.id }.sortedWith { o1, o2 ->
                compareValues(o2.hot,
                    o1.hot
                )
            }.toMutableList()
        }
        // A null result, such as no cate_list, clears the grid with an empty list.
        categoryAdapter.setDatas(sortedTemplates ?: mutableListOf())
        // The spinner stops and the empty placeholders are hidden on every load, even when the
        // list is empty.
        binding.refreshLayout.isRefreshing = false
        binding.ivEmptyHolder.visibility = View.INVISIBLE
        binding.tvEmpty.visibility = View.INVISIBLE
    }

    private fun observeViewModel() {
        viewModel.pageIndex.observe(
            viewLifecycleOwner
        ) { onScrollPosition(it) }

        viewModel.templateData.observe(
            viewLifecycleOwner
        ) { onTemplatesLoaded(it) }
    }

    private lateinit var categoryAdapter: TransitionAdapter
    private fun setupRecycler() {
        // Two columns stacked vertically; items of different heights fill whichever column is
        // shorter.
        binding.swipeTarget.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        categoryAdapter = TransitionAdapter().also {
            it.itemClickListener = {
                AnalyticsTracker.trackClickVideo(
                    it.pname_chs?:"",
                    it.vip,
                    stringTransitionType(it),
                    stringTransitionType(it)
                )
                context?.let { context ->
                    val datas = categoryAdapter.items
                    // The preview reads the full list from transitionTemplates. The ?: 0 applies
                    // only when items is null; a missing item gives indexOf's -1.
                    viewModel.transitionTemplates.value = datas
                    TemplatePreviewActivity.start(
                        context,
                        datas?.indexOf(it)?: 0,
                        ""
                    )
                }
            }
        }
        binding.swipeTarget.adapter = categoryAdapter
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
    }

    fun onRefresh() {
        // The spinner is stopped by onTemplatesLoaded once templateData emits, not here.
        viewModel.loadHomeData()
    }

    private fun setScrollListener() {
        binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Writes only a changed offset, only while the fragment is visible, and only after
                // the first callback, so a hidden instance never overwrites the shared value.
                if ((viewModel.pageIndex.value == null || viewModel.pageIndex.value != scrollY) && isVisible && scrollEnabled) {
                    viewModel.pageIndex.value = scrollY
                }
                // Set after the check, which makes the very first callback, such as the one from
                // the restored offset, a no-op.
                scrollEnabled = true
            }
        })
    }

    companion object {
    }
}
