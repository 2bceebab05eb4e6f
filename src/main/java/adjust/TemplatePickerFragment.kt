/*
 * Shows a tabbed pager of template categories above a panel of shader-parameter sliders, and
 * passes user choices back through two callback properties. Category data comes from the
 * activity-scoped HomeViewModel; each emission goes through setCategories, which rebuilds the
 * pager adapter and re-attaches the page listener. Parameter groups come from RenderViewModel;
 * each emission goes through populateParams, which builds one slider row per ParamUnit and writes
 * drags straight into that object. A change of the current template hides the slider rows and may
 * move the tabs to the category that holds it. onCreateView must run first because it assigns
 * viewModel and binding, and onTemplateSelected must be set before setCategories runs, since the
 * adapter captures it then.
 */
package adjust

import align.AdjustShaderParams
import align.ParamUnit
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import app.binding.CategoryEffectBinding
import app.binding.ItemParamsBinding
import app.home.HomeViewModel
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.template.adapter.TemplateCategoryFragmentAdapter
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import render.editor.RenderViewModel
import util.DefaultViewModelFactory

/**
 * selectedCategoryId picks which tab opens first; onPageSelected keeps it in step with the pager.
 */
class TemplatePickerFragment(var selectedCategoryId: Int = 0) : Fragment() {
    private val adjustViewModel by activityViewModels<RenderViewModel>()
    lateinit var viewModel: HomeViewModel

    /**
     * Read once per setCategories call and given to the adapter; the reset button reads it again
     * on each tap.
     */
    var onTemplateSelected: ((TransitionTemplateModel) -> Unit)? = null
    /**
     * Invoked on every slider move made by the user.
     */
    var onCloseCallback: (() -> Unit)? = null
    lateinit var binding: CategoryEffectBinding
    /**
     * Kept so the next setCategories call can remove this listener before adding a new one;
     * otherwise listeners would pile up with each data emission.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val activity = requireActivity()
        // Uses the activity's ViewModelStore, so this is the same HomeViewModel instance the
        // activity and its other fragments get.
        viewModel = ViewModelLazy(
            HomeViewModel::class,
            { activity.viewModelStore },
            DefaultViewModelFactory(activity)
        ).value
        binding = CategoryEffectBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps only categories that have templates or an activityModel; a null list becomes an
        // empty one.
        viewModel.templateData.observe(viewLifecycleOwner) { response ->
           setCategories(response.cate_list?.effect_cate?.filter {
               it.template_list?.isNotEmpty() == true || it.activityModel != null
           }?.toMutableList() ?: ArrayList())
        }
        val ivReset = binding.ivReset
        ivReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Disabling the button for 500 ms drops double taps.
                ivReset.setClickable(false)
                context?.assets?.let {
                    // Loads the default template from assets; this is skipped if the fragment has
                    // no context.
                    val defaultTemplateModel = TemplateManager.getDefaultTemplateModel(it)
                    onTemplateSelected?.invoke(defaultTemplateModel)
                }
                ivReset.postDelayed(object : Runnable {
                    override fun run() {
                        ivReset.setClickable(true)
                    }
                }, 500)
            }
        })
        val ivClose = binding.ivClose
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivClose.setClickable(false)
                // Writes 1 to the shared rotation value; whatever observes it reacts.
                adjustViewModel.rotation.value = 1
                ivClose.postDelayed(object : Runnable {
                    override fun run() {
                        ivClose.setClickable(true)
                    }
                }, 500)
            }
        })
        adjustViewModel.adjustParams.observe(viewLifecycleOwner) {
            populateParams(it)
        }
        // Every template change hides the slider rows and clears the dimmed background.
        adjustViewModel.templateModel.observe(viewLifecycleOwner) { model ->
            binding.ivReset.isSelected = !model.isDefaultTemplate()
            binding.llParams.visibility = View.INVISIBLE
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            // Searches the unfiltered list, so the result is -1 only when no category has that id,
            // and null before data has loaded, in which case nothing switches.
            val selectedCategoryIndex = viewModel.templateData.value?.cate_list?.effect_cate
                ?.indexOfFirst { it.id == selectedCategoryId }
            // Selected category is gone: switch to the tab that holds the current template
            if (selectedCategoryIndex == -1) {
                // Searches the filtered list, matching the pager's page order; the 0 fallback
                // applies only when the data is null.
                val templateCategoryIndex =
                    viewModel.templateData.value?.cate_list?.effect_cate?.filter {
                        it.template_list?.isNotEmpty() == true || it.activityModel != null
                    }?.indexOfFirst {
                        it.template_list?.find { t ->
                            t.id == model.id
                        } != null
                    } ?: 0
                // Posted so the change runs after the tab strip has been laid out.
                binding.tabLayout.post {
                    binding.tabLayout.setCurrentTab(templateCategoryIndex, false)
                    binding.pager.setCurrentItem(templateCategoryIndex, false)
                }
            }
        }
    }

    private fun populateParams(adjustParams: AdjustShaderParams?) {
        // Clearing first makes each emission replace the rows instead of adding to them.
        binding.llParams.removeAllViews()
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        // Each group contributes one row per ParamUnit, in order.
        adjustParams?.adjustParams?.forEach { adjustParams ->
            adjustParams.params.forEach { param ->
                val itemParams = ItemParamsBinding.inflate(layoutInflater, binding.llParams, false)
                val constraintSet = ConstraintSet()
                constraintSet.clone(itemParams.llParams)
                // Maps values 0–100 onto bias 0.0–1.0, so an initialValue of 25 places the dot a
                // quarter of the way along the track.
                constraintSet.setHorizontalBias(
                    R.id.iv_dot, param.initialValue / 100f
                )
                constraintSet.setHorizontalBias(
                    R.id.iv_thumb, param.value / 100f
                )
                constraintSet.applyTo(itemParams.llParams)
                binding.llParams.addView(itemParams.root)
                itemParams.run {
                    tvParamsTitle.text = param.getInternationName()
                    tvParamsProgressCount.text = param.value.toString()
                    // The tag holds the ParamUnit itself, so a drag changes the object that came
                    // from adjustParams in place.
                    tvParamsProgress.tag = param
                    tvParamsProgress.progress = param.value
                    // The listener is attached after progress is set on the line above, so that
                    // initial value does not fire it.
                    tvParamsProgress.setOnSeekBarChangeListener(object :
                        SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar?, progress: Int, fromUser: Boolean
                        ) {
                            // Only drags write back; changes made in code just update the label
                            // and thumb.
                            if (fromUser) {
                                (tvParamsProgress
                                    .tag as ParamUnit).apply {
                                    value = progress
                                    onCloseCallback?.invoke()
                                    // Gives a 50 ms haptic tick when the slider lands exactly on
                                    // its initial value, e.g. dragging to 50 when initialValue is
                                    // 50.
                                    if (initialValue == progress) {
                                        (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                                            50
                                        )
                                    }
                                }
                            }
                            tvParamsProgressCount.text = "${progress}"
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(itemParams.llParams)
                            // After a user drag, param.value equals progress, so the thumb follows
                            // the finger.
                            constraintSet.setHorizontalBias(
                                R.id.iv_thumb, param.value / 100f
                            )
                            constraintSet.applyTo(itemParams.llParams)
                        }

                        // While dragging, only this row stays visible and the active panel is
                        // hidden, so the preview behind the panel stays in view.
                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            binding.llParams.children.forEach {
                                it.visibility = if (it != itemParams.root) View.INVISIBLE else View.VISIBLE
                            }
                            binding.activePanel.visibility = View.INVISIBLE
                            binding.root.setBackgroundColor(Color.TRANSPARENT)
                        }

                        // Restores every row and the panel, and dims the background with
                        // content_alpha.
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            binding.llParams.children.forEach {
                                it.visibility = View.VISIBLE
                            }
                            binding.activePanel.visibility = View.VISIBLE
                            binding.root.setBackgroundColor(resources.getColor(R.color.content_alpha))
                        }

                    })
                }
            }
        }
    }

    fun setCategories(categories: MutableList<TemplateCategory>) {
        // Index within the list given here; -1 if the id is absent.
        val selectedCategoryIndex = categories.indexOfFirst {
            it.id == selectedCategoryId
        }
        // A new adapter is built on every call, with the onTemplateSelected value current at this
        // moment.
        binding.pager.adapter = TemplateCategoryFragmentAdapter(
            categoryModel = categories,
            fragmentManager = childFragmentManager,
            callBack = onTemplateSelected
        )
        binding.tabLayout.setViewPager(binding.pager)
        // Posted so the tabs exist before the selection is applied.
        binding.tabLayout.post {
            binding.tabLayout.setCurrentTab(selectedCategoryIndex, false)
            binding.pager.setCurrentItem(selectedCategoryIndex, false)
        }

        pageChangeListener?.let { binding.pager.removeOnPageChangeListener(it) }
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Uses the list captured by this call; a null id becomes 0.
                selectedCategoryId = categories[position].id ?: 0
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }.also { pageChangeListener = it })

    }

    companion object
}
