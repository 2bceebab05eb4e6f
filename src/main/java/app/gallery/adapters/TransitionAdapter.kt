/*
 * Shows a TemplateCategory's template_list as a grid of animated GIF previews. Count and bind both
 * read template_list from category, so a null list shows nothing. Every preview is shaped to the
 * category's width:height ratio. Tapping a preview passes its TransitionTemplateModel to
 * itemClickListener.
 */
package app.gallery.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeCategoryContentBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.security.MessageDigest
import util.runIfAlive

class TransitionAdapter(
    val category: TemplateCategory,
    val spanCount: Int = 2,
    val spacing: Int = 3,
    val fragment: Fragment
) :
    RecyclerView.Adapter<TransitionAdapter.TransitionViewHolder>() {

    /**
     * Only setOnItemClickListener can assign it. Holders look it up at tap time, so null simply
     * makes taps do nothing.
     */
    var itemClickListener: ((TransitionTemplateModel) -> Unit)? = null
        private set

    fun setOnItemClickListener(listener: ((TransitionTemplateModel) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: TransitionViewHolder, position: Int) {

        // An index beyond template_list leaves the holder as it was, and a null list binds
        // nothing.
        category.template_list?.let {
            it.getOrNull(position)?.let { model -> holder.bind(model) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionViewHolder {

        val binding =
            HomeCategoryContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return TransitionViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Must follow the same list as onBindViewHolder; if the two diverged, the extra rows would
        // stay unbound.
        return category.template_list?.size ?: 0
    }


    inner class TransitionViewHolder(val binding: HomeCategoryContentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: TransitionTemplateModel) {
            // Clones the root's constraints so only the cover's ratio changes; a category of width
            // 16 and height 9 yields "16:9", a landscape preview.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.setDimensionRatio(
                R.id.iv_effect_cover,
                "${category.width}:${category.height}"
            )
            constraintSet.applyTo(binding.root)

            // Pass-through transformation that returns each frame unchanged
            val noUseTransform =
                object : Transformation<Bitmap> {
                    override fun transform(
                        context: Context,
                        resource: Resource<Bitmap>,
                        outWidth: Int,
                        outHeight: Int
                    ): Resource<Bitmap> {
                        return resource
                    }

                    // The empty body gives Glide no bytes for this transformation in its cache
                    // key.
                    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    }
                }

            binding.root.context.runIfAlive {
                // Loads model.gif as 16-bit RGB_565, and the GifDrawable-only transform applies
                // noUseTransform to each decoded frame.
                Glide.with(fragment).load(model.gif).format(DecodeFormat.PREFER_RGB_565)
                    .transform(GifDrawable::class.java, GifDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }

            // Rebound each time so the listener receives the model now shown in this recycled
            // view.
            binding.ivEffectCover.setOnClickListener {
                itemClickListener?.invoke(model)
            }
        }


    }


}
