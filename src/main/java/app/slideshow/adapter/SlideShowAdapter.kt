/*
 * Lists slideshow combinations in a RecyclerView, loading each item's combination gif with Glide
 * under a 300 ms cross-fade and forwarding taps to itemClickListener. Unlike the other adapters it
 * keeps no selection or VIP state, so the badge and the selection overlay are always hidden.
 * Replacing transitions does not notify the adapter by itself.
 */
package app.slideshow.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CombinationItemBinding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.SlideShowModel
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import java.security.MessageDigest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import util.runIfContextAlive

// ---------------------------------------------------------------------------
// 合并
// ---------------------------------------------------------------------------
class SlideShowAdapter(var transitions:List<SlideShowModel>):RecyclerView.Adapter<SlideShowAdapter.SlideViewHolder>() {
    var itemClickListener:((SlideShowModel) ->Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        return SlideViewHolder(CombinationItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        return transitions.size
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        // Out-of-range positions return without binding rather than throwing.
        val item = transitions.getOrNull(position) ?: return
        holder.bind(item)
    }
    inner class SlideViewHolder(val binding: CombinationItemBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(data: SlideShowModel) {
            // Wrapped in WebpDrawableTransformation so animated WebP frames pass through at their
            // decoded size. optionalTransform leaves non-WebP results unaffected.
            val noUseTransform = SlideIdentityTransform()
            runIfContextAlive(binding.root.context) {
                // When getShowCombination() returns null, Glide receives a null model for this
                // row.
                Glide.with(binding.root.context)
                    .load(data.getShowCombination()?.gif)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }

            // Always hidden here. They are set on every bind so recycled holders stay consistent.
            binding.ivVip.visibility = View.INVISIBLE
            binding.cslSelected.visibility = View.INVISIBLE
            // The cover and the overlay report the same item. With no listener set, taps do
            // nothing.
            binding.ivEffectCover.setOnClickListener {
                itemClickListener?.invoke(data)
            }
            binding.cslSelected.setOnClickListener {
                itemClickListener?.invoke(data)
            }
        }
        inner class SlideIdentityTransform : Transformation<Bitmap> {
            /**
             * The empty digest update means the identity transform contributes nothing to the
             * cache key.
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
