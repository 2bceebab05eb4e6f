/*
 * Shows transition templates in a RecyclerView as animated covers, marking the selected one,
 * VIP-locked ones and, when masking is on, disabled ones. Assigning datas, maskEnabled,
 * selectedModel or showSelectedIndicator triggers the adapter's change notifications.
 * onBindViewHolder then looks up the model by position, and TemplateViewHolder.bind rebuilds the
 * whole row from that model plus the adapter's shared flags. A tap on a cover is passed back
 * through onItemClickListener, and the caller decides whether to update selectedModel.
 */
package app.slideshow.adapter2

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.binding.TemplateItemBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.UiMode
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import java.security.MessageDigest
import com.bumptech.glide.load.engine.Resource
import util.runIfContextAlive

class TransitionTemplateAdapter : RecyclerView.Adapter<TransitionTemplateAdapter.TemplateViewHolder>() {
    
    /**
     * Replacing the list redraws every row, because rows index straight into it.
     */
    var datas: List<TransitionTemplateModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    
    var selectedModel: TransitionTemplateModel? = null
        set(value) {
            field = value
            // Matches by id rather than by equality, so a different instance with the same id
            // still finds its row; this gives -1 when no item's id matches.
            val position = datas.indexOf(datas.firstOrNull { value?.id == it.id })
            if(position != selectedPosition){
                // Redraws the previously selected row so that its highlight is cleared.
                selectedPosition?.run { notifyItemChanged(this) }
                if(selectedPosition!= null && selectedPosition!! >= 0 ){
                }else {
                    // With no valid previous position, the whole list is redrawn instead.
                    notifyDataSetChanged()
                }
                // Looks up by equality rather than id, so this is -1 when the assigned instance is
                // not itself an element of datas.
                selectedPosition = datas.indexOf(field)
            }
            notifyItemChanged(position)
        }
    
    var selectedPosition: Int? = null

    var showSelectedIndicator: Boolean = false
        set(value) {
            field = value
            // Only the selected row can show the edit indicator, so only that row is redrawn.
            val position = datas.indexOf(selectedModel)
            this.notifyItemChanged(position)
        }

    /**
     * When on, bind dims and overlays every template whose user_pic is 1 or more.
     */
    var maskEnabled : Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onItemClickListener: ((TransitionTemplateModel) -> Unit)? = null
    
    inner class TemplateViewHolder(val binding: TemplateItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Every view property is set on every branch, because a recycled holder keeps the state
         * left by its previous model.
         */
        fun bind(model: TransitionTemplateModel) {
            // A missing size defaults to 1; for example, width 16 with a null height gives "16:1".
            val ratio = "${model.width ?: 1}:${model.height ?: 1}"
            ConstraintSet().apply {
                clone(binding.root)
                setDimensionRatio(R.id.iv_effect_cover, ratio)
                applyTo(binding.root)
            }

            // An identity transform; wrapping it in WebpDrawableTransformation lets animated WebP
            // covers load through Glide with their frames unchanged.
            val noUseTransform = NoOpBitmapTransform()
            // Reset to IDLE before binding, so a recycled view does not keep another model's
            // progress state; the tag is the id's hash, or null for a null id.
            binding.downloadProgress.setUIMode(UiMode.IDLE)
            binding.downloadProgress.tag = model.id?.hashCode()
            model.bindProgressView(binding.downloadProgress)
            if(maskEnabled) {
                if ((model.user_pic ?: 0) >= 1) {
                    binding.ivDisable.visibility = View.VISIBLE
                    binding.ivEffectCover.alpha = 0.4f
                } else {
                    binding.ivEffectCover.alpha = 1f
                    binding.ivDisable.visibility = View.GONE
                }
            } else {
                binding.ivEffectCover.alpha = 1f
                binding.ivDisable.visibility = View.GONE
            }

            run {
                val context = binding.root.context
                runIfContextAlive(context) {
                    Glide
                        .with(context)
                        .load(model.gif)
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                        .into(binding.ivEffectCover)
                }
            }

            // Hidden by default; only the selected row with showSelectedIndicator set makes it
            // visible.
            binding.ivEdit.visibility = View.INVISIBLE

            if (selectedModel?.id == model.id) {
                binding.cslSelected.visibility = View.VISIBLE
                if(showSelectedIndicator) {
                    binding.ivEdit.visibility = View.VISIBLE
                } else {
                    binding.ivEdit.visibility = View.INVISIBLE
                }
            } else {
                binding.cslSelected.visibility = View.INVISIBLE
            }

            // The badge shows only when the template needs VIP and the user is not VIP.
            if (model.needVip() && !AppPreferences.isVip) {
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.INVISIBLE
            }

            // The listener is reassigned on every bind so that it captures the current model, not
            // one from an earlier recycle.
            binding.ivEffectCover.setOnClickListener {
                onItemClickListener?.invoke(model)
            }

        }

        private inner class NoOpBitmapTransform : Transformation<Bitmap> {
            /**
             * Returns the bitmap untouched and adds nothing to the cache key, so cached results
             * match plain loads.
             */
            override fun transform(context: Context, resource: Resource<Bitmap>, width: Int, height: Int): Resource<Bitmap> = resource
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
        }
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // A position outside the list binds nothing and leaves the holder as it was.
        datas?.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding = TemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TemplateViewHolder(binding)
    }

    override fun getItemCount(): Int = datas?.size ?: 0

}
