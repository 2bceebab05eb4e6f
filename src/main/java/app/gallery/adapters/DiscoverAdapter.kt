/*
 * Shows a list of DiscoverModel cards, each with a localized title, a subtitle and a cover image
 * that Glide loads. The caller replaces the whole list through setDatas, which triggers a full
 * rebind. RecyclerView then creates DiscoverViewHolder rows and binds each model by its position.
 * Taps go to itemClickListener with the tapped model, and the row turns off its own clicks for a
 * short time.
 */
package app.gallery.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.DiscoverCardBinding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.DiscoverModel
import com.bumptech.glide.load.engine.Resource
import util.runIfContextAlive
import java.security.MessageDigest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation

class DiscoverAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setDatas is called, and a null list is shown as zero rows.
     */
    private var items: List<DiscoverModel>? = null
    var itemClickListener: ((DiscoverModel) -> Unit)? = null

    fun setDatas(items: List<DiscoverModel>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DiscoverViewHolder(DiscoverCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull stops a missing list or a stale position from throwing, and such rows are left
        // unbound.
        val item = items?.getOrNull(position)
        if (item != null && holder is DiscoverViewHolder) {
            holder.bind(item, position)
        }
    }

    inner class DiscoverViewHolder(val binding: DiscoverCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: DiscoverModel, position: Int) {
            binding.tvTitle.text = model.getInternationalName()
            binding.tvSubTitle.text = model.getInternationalTitle()
            // requireContext throws if the fragment is not attached, so binding expects an
            // attached fragment.
            val context = fragment.requireContext()
            runIfContextAlive(context) {
                // The cover fades in over 300 ms, and the optional WebP transformation sends
                // WebpDrawable results through a frame transformation that leaves each frame
                // unchanged.
                Glide.with(binding.root.context).load(model.cover)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    // Identity transformation: the resource is returned unchanged
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(object : Transformation<Bitmap>{
                        override fun updateDiskCacheKey(messageDigest: MessageDigest) { }
                        override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> { return resource }
                    }))
                    .into(binding.ivCover)
            }
            binding.root.setOnClickListener {
                // Disable clicks for a short time to ignore repeated taps
                val itemView = binding.root
                itemView.isClickable = false
                itemClickListener?.invoke(model)
                // Clicks come back after 500 ms, so a second tap within that window does not reach
                // the listener.
                itemView.postDelayed({ itemView.isClickable = true }, 500)
            }
        }
    }
}
