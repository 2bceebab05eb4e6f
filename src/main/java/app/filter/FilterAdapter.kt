/*
 * Lists a fixed set of filters in a RecyclerView, each row with a cover image, a VIP badge, a name
 * and a selection frame. selectedFilter decides which row draws as selected. Taps on the cover or
 * frame go to onFilterSelected. Nothing in the adapter changes selectedFilter or refreshes rows,
 * so for the highlight to move the caller must set it and notify the adapter.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AllTransitionItemBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import util.runIfContextAlive
import java.security.MessageDigest

/**
 * 所有滤镜
 */
class FilterAdapter(private val filters: List<FilterModel>): RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Compared by equals with each bound filter; null leaves every row unselected.
     */
    var selectedFilter: FilterModel? = null
    var onFilterSelected: ((FilterModel) -> Unit)? = null


    inner class FilterViewHolder(val binding: AllTransitionItemBinding): RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(filter: FilterModel) {
            // 空变换，原样返回资源
            val noUseTransform = object : Transformation<Bitmap> {
                // Adds nothing to the disk cache key, since the transform leaves bitmaps
                // unchanged.
                override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
                override fun transform(
                    context: Context,
                    resource: Resource<Bitmap>,
                    outWidth: Int,
                    outHeight: Int
                ): Resource<Bitmap> = resource
            }
            // Skips the Glide load when runIfContextAlive finds the view's context no longer
            // alive.
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root.context)
                    .load(filter.cover)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }

            // The badge shows only for a VIP-only filter while the user is not VIP. INVISIBLE
            // keeps the badge's space, so rows keep the same layout.
            if (!AppPreferences.isVip && filter.needVip()) {
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.INVISIBLE
            }

            binding.tvName.text = filter.getName()
            // Rebound rows are recycled, so both branches set the frame and the text state
            // explicitly.
            if (selectedFilter == filter) {
                binding.cslSelected.visibility = View.VISIBLE
                binding.tvName.isSelected = true
            } else {
                binding.cslSelected.visibility = View.INVISIBLE
                binding.tvName.isSelected = false
            }
            // The cover and the frame report the same filter, and neither changes adapter state.
            binding.ivEffectCover.setOnClickListener {
                onFilterSelected?.invoke(filter)
            }
            binding.cslSelected.setOnClickListener {
                onFilterSelected?.invoke(filter)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(AllTransitionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // An out-of-range position leaves the holder's old content in place.
        filters.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    override fun getItemCount(): Int {
        return filters.size
    }

}
