/*
 * Lists recommended items as animated covers loaded from each model's webp address, and hands the
 * tapped RecommendModel to itemClickListener. The recommends list is read on every count and bind,
 * with null treated as empty. Assigning it does not notify the RecyclerView, so the caller must
 * refresh the adapter after a change.
 */
package app.gallery.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecommendItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.talvavia.ninjiaslideshow.models.RecommendModel
import java.security.MessageDigest
import util.runIfAlive

class RecommendAdapter : RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {


    /**
     * Plain property with no setter logic; the on-screen list changes only after the caller issues
     * a notify call.
     */
    var recommends: List<RecommendModel>? = null

    var itemClickListener: ((RecommendModel) -> Unit)? = null
        private set
    /**
     * Accepts a listener that takes a nullable model and stores it as one taking a non-null model,
     * which Kotlin allows because function parameters are contravariant.
     */
    fun setOnItemClickListener(listener: (RecommendModel?) -> Unit) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {

        recommends?.let {
            // getOrNull leaves a holder untouched when its position falls outside the current
            // list.
            it.getOrNull(position)?.let { model -> holder.bind(model) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {

        val binding =
            RecommendItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return RecommendViewHolder(binding)
    }

    override fun getItemCount(): Int = recommends?.size ?: 0

    inner class RecommendViewHolder(val binding: RecommendItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: RecommendModel) {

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

                    // Leaves the digest untouched, so the transform adds nothing to the disk cache
                    // key.
                    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    }
                }

            binding.root.context.runIfAlive {
                // Unlike the grid adapters, Glide here is bound to the item view's context rather
                // than a fragment, and no decode format is requested.
                Glide.with(binding.root.context).load(model.webp)
                    .transform(GifDrawable::class.java, GifDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }

            // INVISIBLE hides the badge but keeps its space in the layout, so rows keep the same
            // geometry.
            binding.ivVip.visibility = View.INVISIBLE
            binding.ivEffectCover.setOnClickListener {
                itemClickListener?.invoke(model)
            }
        }


    }


}
