/*
 * Builds a feed of TemplateCategory rows, each drawn either as a titled horizontal strip of
 * templates or as a single banner image. The view type comes from the category's activity type
 * number, and onCreateViewHolder maps that number to a layout and a holder. Categories without an
 * activity model get the strip layout. Strip rows create a nested adapter on each bind and pass
 * its item taps, together with the parent category, to transitionClickListener or
 * jumpClickListener. Banner rows report taps to transitionClickListener with a null template, and
 * setDatas replaces the list as a whole.
 */
package app.gallery.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeCategoryBinding
import app.binding.ItemHomeActivityBannerBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.ActivityType
import com.talvavia.ninjiaslideshow.models.JumpPortrayModel
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import util.runIfContextAlive
import java.security.MessageDigest
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation

class TemplateCategoryAdapter(private val compact: Boolean = false, val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the category whose more link was tapped.
     */
    var categoryClickListener: ((TemplateCategory) -> Unit)? = null
    var transitionClickListener: ((TransitionTemplateModel?, TemplateCategory) -> Unit)? = null
    var jumpClickListener: ((JumpPortrayModel, TemplateCategory) -> Unit)? = null
    /**
     * Readable from outside but replaced only through setDatas, so each change also refreshes the
     * views.
     */
    var categories: List<TemplateCategory>? = null
        private set

    fun setDatas(categories: List<TemplateCategory>?) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.categories?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val category = categories?.get(position)
        // The raw type number is returned as the view type and compared with ActivityType
        // ordinals, so a type equal to VIP's ordinal selects the banner holder. A missing activity
        // model or type falls back to NONE's ordinal.
        return category?.activityModel?.type?.toInt() ?: ActivityType.NONE.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type number not listed here, including one with no matching ordinal, gets the strip
        // layout with the more link shown.
        return when (viewType) {
            ActivityType.NONE.ordinal ->
                CategoryViewHolder(HomeCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ActivityType.COLLECTION.ordinal ->
                CategoryViewHolder(HomeCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            // Only these two types pass hideMore = true, which hides the more link and switches
            // the nested list to JumpPortrayAdapter.
            ActivityType.AI_COLLECTION.ordinal, ActivityType.ALL_CATE.ordinal ->
                CategoryViewHolder(HomeCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false), true)
            ActivityType.VIP.ordinal,
            ActivityType.ALL_COLLECTION.ordinal,
            ActivityType.MODEL.ordinal,
            ActivityType.EFFECT.ordinal,
            ActivityType.TEMPLATE.ordinal,
            ActivityType.AI.ordinal,
            ActivityType.AITAB.ordinal ->
                ActivityViewHolder(ItemHomeActivityBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else ->
                CategoryViewHolder(HomeCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories?.getOrNull(position)
        if (category != null) {
            if(holder is CategoryViewHolder){
                holder.bind(category, position)
            }else if (holder is ActivityViewHolder){
                holder.bind(category, position)
            }

        }
    }

    inner class CategoryViewHolder(val binding: HomeCategoryBinding, private val hideMore: Boolean = false)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: TemplateCategory, position: Int) {
            val width = model.width
            val height = model.height
            val set = ConstraintSet()
            set.clone(binding.cslContainer)
            // The nested strip's height follows the category's height in dp, so 120 dp on a screen
            // with density 3.0 becomes 360 px.
            set.constrainHeight(R.id.rv_template_category, SizeUtils.dp2px(height.toFloat()))
            set.applyTo(binding.cslContainer)

            binding.ivTitle.text = model.getInternationName()
            binding.llMore.setOnClickListener {
                categoryClickListener?.invoke(model)
            }
            // When there is a background, the top and bottom spacers are shown around it.
            if (!model.bg_url.isNullOrEmpty()) {
                binding.topMargin.visibility = View.VISIBLE
                binding.bottomMargin.visibility = View.VISIBLE
                runIfContextAlive(binding.root.context) {
                    Glide.with(binding.root.context).load(model.bg_url).into(binding.ivBg)
                }
            } else {
                binding.topMargin.visibility = View.GONE
                binding.bottomMargin.visibility = View.GONE
                // Clearing the image stops a recycled row from still showing the previous
                // category's background.
                binding.ivBg.setImageDrawable(null)
            }
            binding.llMore.visibility = if(hideMore) View.GONE else View.VISIBLE
            binding.rvTemplateCategory.layoutManager =
                LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // A new layout manager and nested adapter are created on every bind, so the strip
            // starts again from its first item after rebinding.
            binding.rvTemplateCategory.adapter =
                if(hideMore){
                    // Nested taps are reported with the parent category so the listener knows
                    // which strip they came from.
                    val adapter = JumpPortrayAdapter(model, fragment = fragment)
                    adapter.setOnItemClickListener { item->
                        jumpClickListener?.invoke(item, model)
                    }
                    adapter
                }else{
                    val adapter = TransitionAdapter(model, fragment = fragment)
                    adapter.setOnItemClickListener { item->
                        transitionClickListener?.invoke(item, model)
                    }
                    adapter
                }
        }
    }

    inner class ActivityViewHolder(val binding: ItemHomeActivityBannerBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: TemplateCategory, position: Int) {
            // Identity transformation: the resource is returned unchanged
            val noUseTransform = object : Transformation<Bitmap> {
                override fun updateDiskCacheKey(messageDigest: MessageDigest) { }
                override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> { return resource }
            }
            val activity = model.activityModel;
            // A missing activity model or height gives 0, which ConstraintSet treats as a
            // match-constraint height rather than a fixed size.
            val height = SizeUtils.dp2px((activity?.height ?: 0).toFloat())
            val set = ConstraintSet()
            set.clone(binding.root)
            set.constrainHeight(R.id.iv_cover, height)
            set.applyTo(binding.root)
            runIfContextAlive(binding.root.context) {
                // Unlike the strip background, this load is tied to the fragment, so Glide follows
                // the fragment's lifecycle.
                Glide.with(fragment).load(model.activityModel?.cover)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                    .into(binding.ivCover)
            }
            binding.root.setOnClickListener() {
                // Disable clicks for a short time to ignore repeated taps
                val itemView = binding.root
                itemView.isClickable = false
                // Banner taps pass null in place of a template, together with the category.
                transitionClickListener?.invoke(null, model)
                itemView.postDelayed({ itemView.isClickable = true }, 500)
            }
        }
    }
}
