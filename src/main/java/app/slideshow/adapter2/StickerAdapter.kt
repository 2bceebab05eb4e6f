/*
 * Shows a fixed list of stickers as thumbnails, each with a VIP badge and a download progress
 * view. The list is passed in once and never replaced, so the row count is simply its size. bind
 * loads the thumbnail through Glide with a WebP transformation wrapped around a bitmap transform
 * that changes nothing. It then resets the progress view to IDLE, tags it and lets the sticker
 * model drive it. A tap on the cover reports the sticker through onStickerClick.
 */
package app.slideshow.adapter2

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerItemBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.views.UiMode
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import util.runIfContextAlive
import java.security.MessageDigest

class StickerAdapter(
    private val stickers: List<StickerModel>
) :
    RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    /**
     * Returns the bitmap it receives unchanged. Wrapped in WebpDrawableTransformation, it lets
     * WebP thumbnails go through the load with their frames untouched. Because it writes nothing
     * into the cache key, it adds nothing to how Glide tells cached results apart.
     */
    private class IdentityTransform : Transformation<Bitmap> {
        override fun transform(
            context: Context, resource: Resource<Bitmap>,
            outWidth: Int, outHeight: Int
        ): Resource<Bitmap> = resource

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {}   // no-op
    }

    // Click event
    var onStickerClick: ((StickerModel) -> Unit)? = null
    inner class StickerViewHolder(val binding: StickerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(asset: StickerModel) {
            val transform: Transformation<Bitmap> = IdentityTransform()
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root.context)
                    .load(asset.thumbnail)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transform))
                    .placeholder(R.mipmap.empty_state_2)
                    .into(binding.ivEffectCover)
            }
            // Reset to IDLE before bindProgressView so a recycled view does not keep the state of
            // the sticker it showed before.
            binding.progress.setUIMode(UiMode.IDLE)
            // The tag is set from the hash of asset.id before bindProgressView runs, so the view
            // carries a value tied to the sticker it currently shows.
            binding.progress.tag = asset.id.hashCode()
            asset.bindProgressView(binding.progress)
            // The badge shows only when the user is not VIP and the sticker's needVip() is true.
            if (!AppPreferences.isVip && asset.needVip()) {
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.INVISIBLE
            }
            // Only the cover image takes taps, not the whole row.
            binding.ivEffectCover.setOnClickListener {
                onStickerClick?.invoke(asset)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val binding = StickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StickerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        stickers?.let {
            // getOrNull skips binding for a position outside the list instead of throwing.
            it.getOrNull(position)?.let { c ->
                holder.bind(c)
            }
        }
    }

    override fun getItemCount(): Int {
        return stickers.size
    }


}
