/*
 * Shows filter choices in a RecyclerView. Each row loads a cover with Glide, shows a VIP badge
 * when the filter needs it and the user lacks it, binds a progress view, and highlights the
 * selected filter. Setting selectedFilter redraws only the old and new rows through
 * notifyItemChanged. Taps on a row pass its FilterModel to itemClickListener, which decides what
 * becomes selected. Replacing filterModels does not notify the adapter by itself.
 */
package app.slideshow.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemTransitionBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.views.UiMode
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import java.security.MessageDigest
import util.runIfContextAlive

class FilterAdapter(var filterModels:List<FilterModel>):RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
    var itemClickListener:((FilterModel) -> Unit)? = null
    /**
     * The setter keeps selectedPosition in step with the list index and rebinds the affected rows.
     * For example, moving from index 2 to 5 rebinds 2 and then 5, while setting the same item
     * again rebinds only 5.
     */
    var selectedFilter: FilterModel? = null
        set(value) {
            field = value
            val newPosition = filterModels.indexOf(value)
            if (selectedPosition == null || newPosition != selectedPosition) {
                val old = selectedPosition
                if (old != null) notifyItemChanged(old)
                selectedPosition = filterModels.indexOf(selectedFilter)
            }
            notifyItemChanged(newPosition)
        }
    /**
     * Found with indexOf, so if the list holds duplicate equal models it points at the first
     * match.
     */
    var selectedPosition: Int? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(
            ItemTransitionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return filterModels.size
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // getOrNull skips binding when the list shrank without a notify, instead of throwing.
        val item = filterModels.getOrNull(position) ?: return
        holder.bind(item)
    }

    inner class FilterViewHolder(val binding: ItemTransitionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: FilterModel) {
            // Wrapped in WebpDrawableTransformation so animated WebP covers keep every frame at
            // its decoded size. optionalTransform leaves other drawable types untouched.
            val noUseTransform = FilterIdentityTransform()
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root.context)
                    .load(data.cover)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }
            // Both branches set visibility because a recycled holder keeps the previous item's
            // state.
            if (!AppPreferences.isVip && data.needVip()) {
                binding.ivVip.visibility = View.VISIBLE
            }else {
                binding.ivVip.visibility = View.INVISIBLE
            }

            binding.progress.setUIMode(UiMode.IDLE)
            // A null id falls back to tag 0.
            binding.progress.tag = data.id?.hashCode() ?: 0
            // 通过 bindProgressView 绑定进度视图
            data.bindProgressView(binding.progress)
            // Compared with the model's equals, so only the row equal to selectedFilter shows the
            // overlay.
            if (selectedFilter == data){
                binding.cslSelected.visibility = View.VISIBLE
            }else {
                binding.cslSelected.visibility = View.INVISIBLE
            }
            binding.tvName.text = data.getName()
            // The cover and the overlay report the same item. With no listener set, taps do
            // nothing.
            binding.ivEffectCover.setOnClickListener {
                itemClickListener?.invoke(data)
            }
            binding.cslSelected.setOnClickListener {
                itemClickListener?.invoke(data)
            }
        }
        inner class FilterIdentityTransform : Transformation<Bitmap> {
            /**
             * Adds nothing to the digest, so this transform does not change the cache key.
             */
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                // 不生成缓存 key
            }

            override fun transform(
                context: android.content.Context,
                resource: Resource<Bitmap>,
                outWidth: Int,
                outHeight: Int
            ): Resource<Bitmap> {
                // 不做缩放，直接返回原图
                return resource
            }
        }
    }
}
