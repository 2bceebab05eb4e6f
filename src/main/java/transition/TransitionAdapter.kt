/*
 * Shows transition templates in a RecyclerView as animated cover previews sized to each template's
 * own aspect ratio. setDatas replaces the list and rebinds every cell. Until a non-empty list
 * arrives, getItemCount reports four cells and bind draws them as unclickable 9:16 placeholders.
 * For real items, bind sets the cover ratio from the model's width and height and loads its gif
 * with Glide using a 300 ms cross-fade. It also routes taps on the cover to itemClickListener with
 * that model.
 */
package transition

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.binding.TemplateFavoriteItemBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import util.runIfAlive
import java.security.MessageDigest

class TransitionAdapter: RecyclerView.Adapter<TransitionAdapter.TransitionViewHolder>(){
    /**
     * Read by bind to choose between placeholder and real cells; assigning it directly skips the
     * redraw that setDatas triggers.
     */
    var items: List<TransitionTemplateModel> = ArrayList()
    var itemClickListener: ((TransitionTemplateModel) ->Unit)? = null

    fun setDatas(value: List<TransitionTemplateModel>){
        items = value

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionViewHolder {
        val binding = TemplateFavoriteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransitionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TransitionViewHolder, position: Int) {
        // getOrNull gives null for the four placeholder positions when items is empty, and bind
        // never reads the model in that case.
        holder.bind(this.items.getOrNull(position))
    }

    // While no data is set, four placeholder cells are shown
    override fun getItemCount(): Int {
        return if (items.size == 0) 4 else items.size
    }


    inner class TransitionViewHolder(val binding: TemplateFavoriteItemBinding) : RecyclerView.ViewHolder(binding.root){

        fun bind(model: TransitionTemplateModel?){
            // Branches on the shared list size rather than on model; with a non-empty list every
            // bound position is in range, so model is non-null below.
            if (items.size == 0) {
                var set = ConstraintSet()
                set.clone(binding.root)
                set.setDimensionRatio(R.id.iv_effect_cover, "9:16")
                set.applyTo(binding.root)

                // Clearing the Glide request stops a load started while this holder showed a real
                // item from later drawing over the placeholder.
                binding.root.context.runIfAlive {
                    Glide.with(binding.root.context).clear(binding.ivEffectCover)
                }
                binding.ivEffectCover.setImageDrawable(null)
                binding.ivEffectCover.setBackgroundResource(R.drawable.background_placeholder)
                // Drops any click handler left over from a real item when a recycled holder
                // becomes a placeholder.
                binding.ivEffectCover.setOnClickListener(null)
            } else {
                val set = ConstraintSet()
                set.clone(binding.root)
                // For example, width 720 and height 1280 give "720:1280", the same shape as the
                // 9:16 placeholder.
                set.setDimensionRatio(R.id.iv_effect_cover, "${model!!.width}:${model.height}")
                set.applyTo(binding.root)

                // Pass-through transformation: the GIF frames are left unchanged
                val noUseTransform = object : Transformation<Bitmap> {
                    override fun transform(
                        context: Context,
                        resource: Resource<Bitmap>,
                        outWidth: Int,
                        outHeight: Int
                    ): Resource<Bitmap> = resource

                    // Adds nothing to the disk cache key, since the transformation leaves frames
                    // unchanged.
                    override fun updateDiskCacheKey(messageDigest: MessageDigest) = Unit
                }
                binding.root.context.runIfAlive {
                    Glide.with(binding.root.context)
                        .load(model?.gif)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                        .into(binding.ivEffectCover)
                }
                binding.ivEffectCover.setOnClickListener {
                    onItemClick(this@TransitionAdapter, model, it)
                }
            }
        }

        private fun onItemClick(adapter: TransitionAdapter, model: TransitionTemplateModel?, view: View) {
            // The handler is only set in the real-item branch, so model is non-null whenever this
            // runs.
            adapter.itemClickListener?.invoke(model!!)
        }
    }
}
