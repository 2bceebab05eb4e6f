/*
 * Lists template cover images, one per string, which Glide loads, and highlights one selected
 * item. The selection lives in two fields: selectedModel, which each row checks when it binds, and
 * selectedBinding, the row currently drawn as highlighted. A click clears the highlight from
 * selectedBinding, highlights its own row, stores that binding and then reports the string through
 * onItemClick. setDatas replaces the list and rebinds every row.
 */
package app.slideshow

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.binding.TemplateItemBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import java.security.MessageDigest
import com.bumptech.glide.load.engine.Resource
import util.runIfContextAlive

class SlideshowAdapter(
    private var width: Int,
    private var height: Int
) : RecyclerView.Adapter<SlideshowAdapter.ItemViewHolder>() {

    /**
     * When a row binds, it compares its string with this value to decide whether to draw the
     * highlight.
     */
    var selectedModel: String? = null
    /**
     * Holds the binding that is drawn highlighted, so the next click can clear it.
     */
    var selectedBinding: TemplateItemBinding? = null
    /**
     * Can be null; the item count is then 0.
     */
    var data: MutableList<String>? = mutableListOf()
        private set

    var onItemClick: ((template: String) -> Unit)? = null

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    inner class ItemViewHolder(var binding: TemplateItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The old row is cleared before the new one is highlighted, so only one row shows the
         * highlight when the same row is clicked twice.
         */
        private fun onItemClicked(adapter: SlideshowAdapter, holder: ItemViewHolder, model: String, it: View) {
            adapter.selectedBinding?.cslSelected?.setVisibility(View.INVISIBLE)
            adapter.selectedBinding?.root?.setScaleX(1f)
            adapter.selectedBinding?.root?.setScaleY(1f)
            holder.binding.cslSelected.setVisibility(View.VISIBLE)
            holder.binding.root.setScaleX(1.01f)
            holder.binding.root.setScaleY(1.01f)
            adapter.selectedBinding = holder.binding
            adapter.onItemClick?.invoke(model)
        }

        fun bind(model: String) {
            // Sets the cover's width:height ratio to 63:100 each time a row binds.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.setDimensionRatio(R.id.iv_effect_cover, "63:100")
            constraintSet.applyTo(binding.root)
            // Pass-through transformation: hands the resource back unchanged
            val noUseTransform = object : Transformation<Bitmap> {
                override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
                    return resource
                }

                override fun updateDiskCacheKey(messageDigest: MessageDigest) {

                }
            }
            // The WebP transformation wraps the pass-through, so frames of an animated WebP come
            // back unchanged.
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root.context).load(model)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                    .centerCrop()
                    .into(binding.ivEffectCover)
            }
            // Both branches set the state fully, because a recycled row may still show the
            // highlight from an earlier item.
            if (selectedModel == model) {
                binding.cslSelected.setVisibility(View.VISIBLE)
                binding.root.setScaleX(1.01f)
                binding.root.setScaleY(1.01f)
                selectedBinding = binding
            } else {
                binding.cslSelected.setVisibility(View.INVISIBLE)
                binding.root.setScaleX(1f)
                binding.root.setScaleY(1f)
            }
            binding.ivVip.setVisibility(View.INVISIBLE)
            // Only taps on the cover image select the row; the rest of the row does not respond.
            binding.ivEffectCover.setOnClickListener {
                onItemClicked(this@SlideshowAdapter, this@ItemViewHolder, model, it)
            }
        }
    }

    /**
     * selectedModel is kept, so the highlight comes back if the same string is still in the new
     * list.
     */
    fun setDatas(value: MutableList<String>) {
        data = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(TemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // getOrNull skips positions beyond the list, and a null list binds nothing.
        data?.getOrNull(position)?.let { data ->
            holder.bind(data)
        }
    }
}
