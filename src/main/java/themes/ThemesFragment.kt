/*
 * Shows theme collections in a vertical list, keeping only those with at least one template, and
 * opens a preview or see-all screen on click. onCreateView fetches the activity-scoped
 * HomeViewModel and inflates the layout. onViewCreated then builds the adapter before
 * observeThemes starts loading, so the adapter exists when the first result arrives.
 * Pull-to-refresh reloads through the same ThemesViewModel, and each non-null result stops the
 * refresh indicator and hides the empty placeholder. Clicks copy the tapped collection's templates
 * into HomeViewModel.transitionTemplates before starting the next activity.
 */
package themes

import app.gallery.adapters.TemplateCategoryAdapter
import app.bootstrap.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TemplateThemeBinding
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.seeall.SeeAllActivity
import com.talvavia.ninjiaslideshow.models.AllThemesResponse
import app.home.HomeViewModel
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.stringTransitionType
import themes.viewmodel.ThemesViewModel

/**
 * ThemesFragment displays a list of themed video categories.
 */
class ThemesFragment : Fragment() {

    private val viewModel: ThemesViewModel by viewModels()
    private lateinit var mainViewModel: HomeViewModel
    private lateinit var binding: TemplateThemeBinding
    private lateinit var adapter: TemplateCategoryAdapter

    private fun onThemesLoaded(response: AllThemesResponse?) {
        // A null response changes nothing, so a running refresh indicator keeps spinning.
        // Collections whose template_list is null or empty are dropped. The placeholders are
        // hidden even when this filter leaves nothing.
        response?.apply {
            val imageList = collection_list?.filter {
                it.template_list?.isNotEmpty() == true
            }?.toMutableList()
            adapter.setDatas(imageList)
            binding.refreshLayout.isRefreshing = false
            binding.ivEmptyHolder.isInvisible = true
            binding.tvEmpty.isInvisible = true
        }
    }

    private fun observeThemes() {
        viewModel.loadThemes()
        // Observing with the view's lifecycle stops updates when the view is destroyed and
        // registers again when it is recreated.
        viewModel.allThemes.observe(viewLifecycleOwner, ::onThemesLoaded)
    }

    private fun setupRecyclerView() {
        binding.rvTemplateCategory.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = TemplateCategoryAdapter(true, this)

        adapter.transitionClickListener = { transition, category ->
            AnalyticsTracker.trackClickVideo(
                transition?.pname_chs ?: "",
                transition?.vip ?: 0,
                stringTransitionType(transition),
                "Theme",
            )
            context?.let {
                // Set before the activity starts, because the index passed below points into this
                // list.
                mainViewModel.transitionTemplates.value = category.template_list
                // This is the tapped template's position within its category, for example 2 for
                // the third template. A null list gives 0, and a template not found gives -1 from
                // indexOf.
                val index =
                    category.template_list?.indexOf(transition) ?: 0
                TemplatePreviewActivity.start(it, index, category.getInternationName() ?: "")
            }
        }

        adapter.categoryClickListener = {
            AnalyticsTracker.trackClickMore(it.name ?: "")
            mainViewModel.transitionTemplates.value = it.template_list
            SeeAllActivity.start(requireContext(), it.getInternationName() ?: "")
        }

        binding.rvTemplateCategory.adapter = adapter

        // 设置RefreshLayout
        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // The result arrives through the allThemes observer, which also ends the refresh
        // indicator.
        viewModel.loadThemes()
    }

    private fun setupListeners() {
        
    }

    private val mainActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val activity = mainActivity
        // The app-wide home view model, which the see-all and preview screens read.
        mainViewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(activity),
            DefaultViewModelFactory(activity),
        ).value
        binding = TemplateThemeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeThemes()
        setupListeners()
    }

    companion object {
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
}
