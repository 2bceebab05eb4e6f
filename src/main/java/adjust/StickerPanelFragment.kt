/*
 * Shows sticker categories as tabbed pages from the home view model's sticker response, and
 * reports the close button through the activity-scoped render view model. onCreateView must run
 * before onViewCreated, because it sets viewModel and binding. Each non-null response rebuilds the
 * pager adapter, with one page per category, and binds the tab strip to it. Sticker picks from the
 * pages reach whatever callback was in onStickerSelected when the adapter was built.
 */
package adjust

import util.appViewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.binding.FragmentStickerBinding
import app.home.HomeViewModel
import com.talvavia.ninjiaslideshow.activity.template.adapter.StickerCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.models.StickerCateList
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.models.StickerResponse
import render.editor.RenderViewModel

class StickerPanelFragment : Fragment() {

    private lateinit var viewModel: HomeViewModel
    lateinit var binding: FragmentStickerBinding

    /**
     * Resolved lazily on first use, so it is the same instance the other fragments of the activity
     * share.
     */
    private val sharedViewModel: RenderViewModel by lazy { activityViewModels<RenderViewModel>().value }

    /**
     * The adapter captures this value when it is built, so assigning it after setupCategories does
     * not affect the pages already shown.
     */
    var onStickerSelected: ((StickerModel) ->Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so the sticker response survives this fragment's view being
        // recreated.
        viewModel = requireActivity().appViewModels<HomeViewModel>().value
        binding = FragmentStickerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null responses are skipped, so the pager keeps its previous categories.
        viewModel.stickerResponse.observe(viewLifecycleOwner){ it?.let { response -> onStickersLoaded(response) } }
        // Disable the close button briefly to ignore repeated taps
        binding.ivClose.setOnClickListener {
            it.isClickable = false
            // Closing is signalled by writing 1 into the shared offsetX rather than by calling the
            // host directly.
            sharedViewModel.offsetX.value = 1
            it.postDelayed({it.isClickable=true}, 500)
        }
    }

    private fun onStickersLoaded(response: StickerResponse) {
        // A missing cate_list gives an empty pager instead of failing.
        setupCategories(response.cate_list ?: ArrayList())
    }

    fun setupCategories(categories: List<StickerCateList>) {
        // Each category page is a child fragment, so it lives and dies with this fragment.
        binding.pager.adapter = StickerCategoryFragmentAdapter(categories, childFragmentManager, onStickerSelected)
        binding.slidingTabLayout.setViewPager(binding.pager)
        // Posted so the tab strip has laid out its tabs before the first one is selected.
        binding.slidingTabLayout.post { selectCategory(0) }

        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Updates the tab strip and the pager together, without animation, so they stay in step.
     */
    private fun selectCategory(position: Int) {
        binding.slidingTabLayout.setCurrentTab(position, false)
        binding.pager.setCurrentItem(position, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object
}
