/*
 * Shows the stickers passed to the constructor in a 3-column grid. A tap either opens the purchase
 * screen or publishes the sticker through the activity-scoped SceneViewModel's selectedSticker.
 * The adapter is built from stickers when the view is created, so stickers must be set before
 * then.
 */
package adjust

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.TransitionItemBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import app.scene.SceneViewModel
import app.slideshow.adapter2.StickerAdapter
import app.base.BaseBindingFragment
import com.blankj.utilcode.util.SizeUtils
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.models.StickerModel
import decoration.GridSpacingItemDecoration

class StickerFragment(
    var stickers: List<StickerModel> = arrayListOf(),
    var categoryId: String = ""
) : BaseBindingFragment<TransitionItemBinding>() {

    override fun createBinding(container: ViewGroup?): TransitionItemBinding {
        return TransitionItemBinding.inflate(layoutInflater, container, false)
    }

    // Use activity-scoped ViewModel
    private val viewModel: SceneViewModel by activityViewModels()

    /**
     * Assigned only in setupRecyclerView, so reading it before onViewCreated throws.
     */
    private lateinit var adapter: StickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun setupRecyclerView() {
        // The adapter gets the list held at this moment, and assigning a new list to stickers
        // later does not replace the one already passed here.
        adapter = StickerAdapter(stickers)

        binding.rvItems.layoutManager = GridLayoutManager(context, 3)
        // The spacing is 10 dp converted to pixels, and each call adds another decoration to the
        // same RecyclerView.
        binding.rvItems.addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), true))
        binding.rvItems.adapter = adapter
        adapter.onStickerClick = {
            if (it.vip > 0 && !AppPreferences.isVip) {
                PurchaseActivity.start(
                    requireActivity(),
                    "Sticker",
                    it.name ?: "",
                    "sticker"
                )
            } else {
                // Only free stickers, or any sticker for a VIP user, reach the shared ViewModel.
                viewModel.selectedSticker.value = it
            }
        }

    }

    private fun setupObservers() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupObservers()
    }

    companion object
}
