/*
 * Presents transition templates in a RecyclerView. Each row loads the template's gif with Glide,
 * shows a VIP badge when the template needs it and the user lacks it, and wires a progress view
 * through the model. The row equal to selectedTransition shows the selection overlay, and taps on
 * either the cover or the overlay pass the template to itemClickListener. selectedTransition is a
 * plain property, so after changing it the caller must notify the adapter before rows redraw.
 */
package app.slideshow.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemTransitionBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvavia.ninjiaslideshow.views.UiMode
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import java.security.MessageDigest
import util.runIfContextAlive

// ---------------------------------------------------------------------------
// 转场选择器适配器
// ---------------------------------------------------------------------------
class TransitionAdapter(var transitions:List<TransitionTemplateModel>):RecyclerView.Adapter<TransitionAdapter.TransitionViewHolder>() {
    var itemClickListener:((TransitionTemplateModel) -> Unit)? = null
    /**
     * Compared with == in bind. Changing it alone triggers no rebind.
     */
    var selectedTransition: TransitionTemplateModel? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionViewHolder {
        return TransitionViewHolder(
            ItemTransitionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return transitions.size
    }

    override fun onBindViewHolder(holder: TransitionViewHolder, position: Int) {
        // Returns silently for a position past the current list, for example after transitions was
        // swapped without a notify.
        val item = transitions.getOrNull(position) ?: return
        holder.bind(item)
    }

    inner class TransitionViewHolder(val binding: ItemTransitionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: TransitionTemplateModel) {
            // Identity transform applied to each WebP frame, keeping animated covers at their
            // decoded size.
            val noUseTransform = TransitionIdentityTransform()
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root.context)
                    .load(data.gif)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(noUseTransform))
                    .into(binding.ivEffectCover)
            }
            // The badge is visible only when both conditions hold, such as a non-VIP user and a
            // template needing VIP. Any other case hides it.
            if (!AppPreferences.isVip && data.needVip()) {
                binding.ivVip.visibility = View.VISIBLE
            }else {
                binding.ivVip.visibility = View.INVISIBLE
            }

            // IDLE is set first so a recycled view does not keep the previous template's mode
            // unless bindProgressView changes it.
            binding.progress.setUIMode(UiMode.IDLE)
            // The tag holds the id's hash code, so the view carries which template it was last
            // bound to.
            binding.progress.tag = data.id.hashCode()
            // 通过 bindProgressView 绑定进度视图
            data.bindProgressView(binding.progress)
            if (selectedTransition == data){
                binding.cslSelected.visibility = View.VISIBLE
            }else {
                binding.cslSelected.visibility = View.INVISIBLE
            }

            binding.tvName.text = data.getName()
            binding.ivEffectCover.setOnClickListener {
                itemClickListener?.invoke(data)
            }
            binding.cslSelected.setOnClickListener {
                itemClickListener?.invoke(data)
            }
        }

        inner class TransitionIdentityTransform : Transformation<Bitmap> {
            /**
             * Leaves the digest unchanged, so cache keys are the same as without this transform.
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
