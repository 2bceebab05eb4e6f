/*
 * Shows the user's saved works in a two-column staggered grid, or only an empty-state view,
 * depending on the `type` passed in. The HomeViewModel is fetched in onCreate, and onViewCreated
 * runs later, so the list setup can rely on it being there. In list mode, tapping a work opens its
 * preview screen. A long press asks for confirmation and then deletes the work through the shared
 * view model. Only type 1 observes that view model's works to fill the grid and toggle the empty
 * group.
 */
package app.home2

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.BaseBindingFragment
import app.binding.WorksBinding
import app.gallery.adapters.WorkAdapter
import app.home.HomeViewModel
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.previewvideoresult.PreviewVideoResultActivity
import com.talvavia.ninjiaslideshow.views.FixedStaggerLayoutManager
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.runIfAlive
import util.showTwoButtonDialog
import java.security.MessageDigest

/**
 * type picks the mode: 0 sets up no list, 1 builds the list and feeds it from the shared works,
 * and any other value builds the list without ever filling it.
 */
class WorkListFragment(private var type: Int = 0) : BaseBindingFragment<WorksBinding>() {

    private var adapter: WorkAdapter? = null

    /**
     * Assigned in onCreate; the observer and the delete callback set up in setupList read it, and
     * both run only after onViewCreated.
     */
    lateinit var activityViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        // From the application's store, so this fragment shares the HomeViewModel whose works the
        // activity loads.
        activityViewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(activity),
            DefaultViewModelFactory(activity)
        ).value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == 0) {
            setupEmpty()
        } else if (type == 1) {
            setupList()
        } else {
            setupList()
        }

        // Transformation that leaves the bitmap unchanged
        val noUseTransform = object : Transformation<Bitmap> {
            // Writes nothing into the digest, so applying this transform leaves Glide's cache key
            // unchanged.
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            }

            override fun transform(context: Context, resource: Resource<Bitmap>, width: Int, height: Int): Resource<Bitmap> {
                return resource
            }
        }

        binding.root.context.runIfAlive {
            // The transform only takes effect when the resource decodes as a WebpDrawable;
            // WebpDrawableTransformation hands each frame to the pass-through transform above.
            Glide.with(binding.root.context)
                .load(R.mipmap.arrow_down)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                .into(binding.ivEmpty)

        }
    }


    override fun createBinding(container: ViewGroup?): WorksBinding {
        return WorksBinding.inflate(layoutInflater, container, false)
    }

    private fun setupEmpty() {

    }

    private fun setupList() {
        // 初始化 adapter
        adapter = WorkAdapter().apply {
            onItemClickListener = { workData ->
                PreviewVideoResultActivity.start(requireContext(), workData)
            }
            onItemLongClickListener = { workData ->
                showTwoButtonDialog(
                    requireContext(),
                    getString(R.string.sure_to_delete),
                    getString(R.string.can_not_be_recovered),
                    getString(R.string.cancel),
                    getString(R.string.delete)
                ) {
                    // The single work is wrapped in a one-element list for deleteWork; the
                    // subscribe callback ignores the outcome.
                    activityViewModel.deleteWork(arrayOf(workData).toList())
                        .subscribe {
                            // 删除结束
                        }
                }
            }
        }
        binding.swipeTarget.adapter = adapter
        // Two spans laid out vertically, so items fill two columns and the grid scrolls downward.
        binding.swipeTarget.layoutManager = FixedStaggerLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )

        // Only type 1 subscribes, and the observer is tied to the view lifecycle so it stops when
        // the view is destroyed.
        if (type == 1) {
            activityViewModel.works.observe(viewLifecycleOwner) { works ->
                if (works.size == 0) {
                    binding.groupEmpty.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the empty group's space in the layout.
                    binding.groupEmpty.visibility = View.INVISIBLE
                }

                // adapter is non-null here because setupList assigned it just above.
                adapter?.works = works
            }
        }

    }

    companion object

}
