/*
 * Lists the user's favorite transition templates and opens a preview of the one that is tapped.
 * The list comes from an activity-scoped FavoriteViewModel, which onResume and onHiddenChanged
 * reload so the list stays current when the fragment comes back. Before the preview opens, a tap
 * copies the adapter's whole list into HomeViewModel.transitionTemplates and passes the tapped
 * item's index. The template adapter is created with the fragment, so it exists before any
 * observer delivers data.
 */
package app.home2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import app.base.BaseBindingFragment
import app.bootstrap.AnalyticsTracker
import app.binding.FragmentFavoriteBinding
import app.home.HomeViewModel
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import transition.TransitionAdapter
import ui.favorite.FavoriteViewModel
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.stringTransitionType

class FavoriteFragment : BaseBindingFragment<FragmentFavoriteBinding>() {
    override fun createBinding(container: ViewGroup?): FragmentFavoriteBinding {
        return FragmentFavoriteBinding.inflate(layoutInflater)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFavorites()
        setupFavoriteList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    lateinit var favoriteViewModel: FavoriteViewModel
    lateinit var mainViewModel: HomeViewModel

    val templateAdapter = TransitionAdapter()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivity()
        // The favorites are activity-scoped; the home view model is the app-wide one the preview reads.
        favoriteViewModel =
            ViewModelLazy(
                FavoriteViewModel::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory }
            ).value
        val mainActivity = requireActivity()
        mainViewModel =
            ViewModelLazy(
                HomeViewModel::class,
                ApplicationViewModelFactory(mainActivity),
                DefaultViewModelFactory(mainActivity)
            ).value
        // onCreateView assigns binding itself, apart from createBinding.
        binding = FragmentFavoriteBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not run onResume, so the reload is repeated here, but
        // only when the fragment becomes visible.
        if (!hidden) {
            favoriteViewModel.loadFavorites()

        }
    }

    override fun onResume() {
        super.onResume()
        favoriteViewModel.loadFavorites()

    }

    private fun observeFavorites() {
        favoriteViewModel.favoriteList.observe(viewLifecycleOwner) { templates ->
            applyFavoriteList(templates)
        }
    }

    private fun setupFavoriteList() {
        binding.rvFavorite.adapter = templateAdapter.apply {
            itemClickListener = { template ->
                AnalyticsTracker.trackClickVideo(
                    template.pname_chs ?: "",
                    template.vip,
                    stringTransitionType(template),
                    "Favorite"
                )
                mainViewModel.transitionTemplates.value = templateAdapter.items
                val position = mainViewModel.transitionTemplates.value?.indexOf(template) ?: 0
                TemplatePreviewActivity.start(requireContext(), position, getString(R.string.my_favorite))
            }
        }
    }

    private fun applyFavoriteList(templates: List<TransitionTemplateModel>) {
        templateAdapter.setDatas(templates)
    }

    companion object
}
