/*
 * The tab observes two LiveData of the app-wide home view model: templateData fills the category
 * recycler, and bannerConfig drives one banner player. Before each preview or see-all screen is
 * started, the tapped list is written to transitionTemplates. The player is built on the first
 * banner, follows onResume and onPause, and is released in onDestroyView. A pull to refresh asks
 * the view model to reload, and the spinner stops when templates arrive.
 */
package app.home2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.binding.HomeFragmentBinding
import app.bootstrap.AnalyticsTracker
import app.gallery.adapters.TemplateCategoryAdapter
import app.home.HomeViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvavia.ninjiaslideshow.activity.portrayentrance.PortrayEntranceActivity
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.seeall.SeeAllActivity
import com.talvavia.ninjiaslideshow.activity.themes.ThemeActivity
import com.talvavia.ninjiaslideshow.models.ActivityModel
import com.talvavia.ninjiaslideshow.models.ActivityType
import com.talvavia.ninjiaslideshow.models.BannerConfig
import com.talvavia.ninjiaslideshow.models.TemplateDataResponse
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.stringTransitionType

/**
 * The home "All" tab: the main banner plays at the top, and the all_cate rows below are category
 * strips, activity banners and rows of portrait-style cards.
 */
class TemplateEffectFragment : BaseBindingFragment<HomeFragmentBinding>() {
    private lateinit var viewModel: HomeViewModel
    private lateinit var categoryAdapter: TemplateCategoryAdapter
    private var player: ExoPlayer? = null

    override fun createBinding(container: ViewGroup?): HomeFragmentBinding {
        // The container is ignored and the binding is inflated with no parent.
        return HomeFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The app-wide home view model, which MainActivity loads and the preview, see-all and
        // guide screens read.
        viewModel = ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(activity), DefaultViewModelFactory(activity)).value
        setupRecycler()
        // Both observers use the view lifecycle, so they stop when the view is destroyed and are
        // added again with each new view.
        viewModel.templateData.observe(viewLifecycleOwner) { onTemplatesLoaded(it) }
        viewModel.bannerConfig.observe(viewLifecycleOwner) { onBannerLoaded(it) }
    }

    private fun setupRecycler() {
        binding.swipeTarget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        categoryAdapter = TemplateCategoryAdapter(false, this)
        categoryAdapter.transitionClickListener = { transition, category ->
            // A null template is a tap on the row's activity banner.
            if (transition == null) {
                onActivityClick(category.activityModel)
            } else {
                // A missing pname_chs is tracked as an empty string. "All" is the tab label sent
                // with the click.
                AnalyticsTracker.trackClickVideo(transition.pname_chs ?: "", transition.vip, stringTransitionType(transition), "All")
                viewModel.transitionTemplates.value = category.template_list
                // The index is the tapped template's position in its row; the third card gives 2.
                // A null list gives 0.
                TemplatePreviewActivity.start(requireContext(), category.template_list?.indexOf(transition) ?: 0, category.getInternationName())
            }
        }
        categoryAdapter.categoryClickListener = {
            AnalyticsTracker.trackClickMore(it.name ?: "")
            viewModel.transitionTemplates.value = it.template_list
            SeeAllActivity.start(requireContext(), it.getInternationName())
        }
        // A card names the portrait style it opens by its id.
        categoryAdapter.jumpClickListener = { jump, _ ->
            viewModel.discoverList.value?.firstOrNull { it.id == jump.jump_id }?.let {
                // The matching discover entry is stored before the guide starts. If no entry has
                // that id, the tap does nothing.
                viewModel.discover = it
                PortrayGuideActivity.start(requireActivity())
            }
        }
        binding.swipeTarget.adapter = categoryAdapter
        // The spinner is cleared only in onTemplatesLoaded, so it stays on until templateData
        // emits again.
        binding.refreshLayout.setOnRefreshListener { viewModel.loadHomeData() }
    }

    private fun onActivityClick(activity: ActivityModel?) {
        // This is null when the host is not MainActivity. In that case the EFFECT, TEMPLATE and
        // AITAB cases do nothing.
        val tabs = (requireActivity() as? MainActivity)?.binding?.topUi
        // The type is a string parsed to an Int and matched against the ActivityType ordinals; "2"
        // matches the constant with ordinal 2. A type that does not parse, or matches no ordinal,
        // falls through with no action.
        when (activity?.type?.toIntOrNull()) {
            ActivityType.VIP.ordinal -> PurchaseActivity.start(requireActivity(), "Home")
            // A MODEL entry with a null model does nothing.
            ActivityType.MODEL.ordinal -> activity.model?.let {
                viewModel.transitionTemplates.value = listOf(it)
                TemplatePreviewActivity.start(requireContext(), 0, activity.internationName)
            }
            ActivityType.ALL_COLLECTION.ordinal -> ThemeActivity.launcher.start(requireContext())
            ActivityType.AI.ordinal -> PortrayEntranceActivity.start(requireContext())
            ActivityType.EFFECT.ordinal -> tabs?.tvTemplateEffect?.performClick()
            ActivityType.TEMPLATE.ordinal -> tabs?.tvTemplateTemplate?.performClick()
            ActivityType.AITAB.ordinal -> tabs?.tvTemplateAi?.performClick()
        }
    }

    /**
     * A null cate_list or all_cate passes null to setDatas. The empty placeholders are hidden even
     * when the filter leaves no rows.
     */
    private fun onTemplatesLoaded(responseData: TemplateDataResponse) {
        // A row is kept if it has at least one template or an activity model.
        categoryAdapter.setDatas(responseData.cate_list?.all_cate?.filter {
            (it.template_list?.isNotEmpty() == true) || it.activityModel != null
        })
        binding.refreshLayout.isRefreshing = false
        binding.ivEmptyHolder.visibility = View.INVISIBLE
        binding.tvEmpty.visibility = View.INVISIBLE
    }

    /** The first main banner plays its template's preview, muted and looped; a tap previews the template. */
    private fun onBannerLoaded(config: BannerConfig?) {
        val banner = config?.main_banner_list?.firstOrNull()
        val template = banner?.template
        // The banner is hidden when there is no first banner or that banner has no template.
        binding.flBanner.visibility = if (template == null) View.GONE else View.VISIBLE
        if (template == null) {
            return
        }
        // The player is built once and reused for later banner emissions. It is muted, set to
        // repeat, and attached to topPlayer.
        val exoPlayer = player ?: ExoPlayer.Builder(requireContext()).build().also {
            it.volume = 0f
            it.repeatMode = Player.REPEAT_MODE_ALL
            binding.topPlayer.player = it
            player = it
        }
        // A null preview_video is given as an empty URI.
        exoPlayer.setMediaItem(MediaItem.fromUri(template.preview_video ?: ""))
        // A banner that arrives while the fragment is paused is prepared but does not start;
        // onResume starts it.
        exoPlayer.playWhenReady = isResumed
        exoPlayer.prepare()
        binding.flBanner.setOnClickListener {
            viewModel.transitionTemplates.value = listOf(template)
            TemplatePreviewActivity.start(requireContext(), 0, banner.name ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field means the next view builds a new player at the first banner.
        player?.release()
        player = null
    }
}
