/*
 * Shows the jump_list entries of a TemplateCategory's activityModel as a grid of animated covers.
 * Item count and binding both read that list from category every time, so a null activityModel or
 * jump_list gives an empty grid. The category's width and height set the aspect ratio of every
 * cover. Each holder loads its cover through Glide tied to the given fragment and forwards taps to
 * itemClickListener, which stays null until setOnItemClickListener is called.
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
import com.talvavia.ninjiaslideshow.models.JumpPortrayModel
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import java.security.MessageDigest
import util.runIfAlive

class JumpPortrayAdapter(
    val category: TemplateCategory,
    val spanCount: Int = 2,
    val spacing: Int = 3,
    val fragment: Fragment
) :
    RecyclerView.Adapter<JumpPortrayAdapter.JumpPortrayViewHolder>() {

    /**
     * Readable from outside but assigned only through setOnItemClickListener, and passing null
     * turns clicks off. Holders read it when a tap happens, so a new listener takes effect without
     * rebinding.
     */
    var itemClickListener: ((JumpPortrayModel) -> Unit)? = null
        private set
    fun setOnItemClickListener(listener: ((JumpPortrayModel) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: JumpPortrayViewHolder, position: Int) {
        // Positions past the end of the list are skipped rather than throwing. The list is fetched
        // from category again on each bind, so the adapter keeps no copy of its own.
        category.activityModel?.jump_list?.let {
            it.getOrNull(position)?.let { model -> holder.bind(model) }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JumpPortrayViewHolder {
        val binding =
            HomeCategoryContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return JumpPortrayViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return category.activityModel?.jump_list?.size ?: 0
    }


    inner class JumpPortrayViewHolder(val binding: HomeCategoryContentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: JumpPortrayModel) {
            // Cloning the root's current constraints and applying them back with only the ratio
            // changed keeps the rest of the layout intact; a category of width 3 and height 4
            // gives "3:4", three units wide for every four tall.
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

                    // Writes nothing, so this transformation adds no bytes to Glide's cache key.
                    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    }
                }

            binding.root.context.runIfAlive {
                // PREFER_RGB_565 asks Glide for 16-bit bitmaps. The transform is registered only
                // for GifDrawable, so it runs on every frame only when the cover decodes as a GIF.
                Glide.with(fragment).load(model.cover).format(DecodeFormat.PREFER_RGB_565)
                    .transform(GifDrawable::class.java, GifDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }

            // Set again on each bind, so a recycled view reports the model it currently shows.
            binding.ivEffectCover.setOnClickListener {
                itemClickListener?.invoke(model)
            }
        }
    }


}
