/*
 * Shows template slots as material cells. RenderInfo.type marks each slot as text or media. For a
 * media slot, bind loads item.story into the image view with Glide; for a text slot, it shows
 * story as the title. A placeholder icon chosen by type is visible only while story is null or
 * empty. A tap reports the item and its bound position, stores that position in selectedPosition
 * and redraws every row.
 */
package app.slideshow.adapter2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MaterialItemBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import util.runIfContextAlive

class RenderAdapter : RecyclerView.Adapter<RenderAdapter.RenderViewHolder>() {

    /**
     * Assigning a list redraws all rows. Null gives zero rows.
     */
    var renderInfos: List<RenderInfo>? = null
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * -1 means nothing is selected, since no row has that position. Only a tap changes it.
     * Assigning renderInfos leaves it as is, so after a new list it can point at whatever item now
     * sits at that position.
     */
    var selectedPosition = -1;

    var onItemClick: ((RenderInfo, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RenderViewHolder {
        val binding = MaterialItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RenderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RenderViewHolder, position: Int) {
        renderInfos?.let {
            it[position]?.let { c ->
                holder.bind(c, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return renderInfos?.size ?: 0
    }


    inner class RenderViewHolder(val binding: MaterialItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RenderInfo, i: Int) {
            val itemView = this.itemView

            // Any type other than TEXT's value counts as media here, including values that match
            // none of the four placeholder cases below.
            if (item.type != RenderType.TEXT.value) {
                binding.titleText.visibility = View.INVISIBLE

                if (selectedPosition == this.adapterPosition) {
                    if (item.story.isNullOrEmpty()) {
                        binding.selectingItemImage.visibility = View.INVISIBLE
                        binding.replaceText.visibility = View.INVISIBLE
                    } else {
                        binding.selectingItemImage.visibility = View.INVISIBLE
                        binding.replaceText.visibility = View.INVISIBLE
                    }
                } else {
                    binding.selectingItemImage.visibility = View.INVISIBLE
                    binding.replaceText.visibility = View.INVISIBLE
                }
                // For a media slot, story is the image source handed to Glide.
                runIfContextAlive(itemView.context) {
                    Glide.with(itemView.context)
                        .load(item.story)
                        .into(binding.actingItemImage)
                }


            } else {
                binding.selectingItemImage.visibility = View.INVISIBLE
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.setText(item.story)
                binding.replaceText.visibility = View.INVISIBLE
            }


            // Placeholder visibility depends only on story, for text and media slots alike.
            if (item.story.isNullOrEmpty()) {
                binding.placeholderImage.visibility = View.VISIBLE

            } else {
                binding.placeholderImage.visibility = View.INVISIBLE
            }

            // If type matches none of these four values, the placeholder keeps whatever image an
            // earlier binding of this recycled view gave it.
            if (item.type == RenderType.TEXT.value) {
                binding.placeholderImage.setImageResource(R.mipmap.placeholder_icon_word)
            } else if (item.type == RenderType.IMAGE.value) {
                binding.placeholderImage.setImageResource(R.mipmap.placeholder_image)
            } else if (item.type == RenderType.VIDEO_OR_IMAGE.value) {
                binding.placeholderImage.setImageResource(R.mipmap.placeholder_video_and_image)
            } else if (item.type == RenderType.VIDEO.value) {
                binding.placeholderImage.setImageResource(R.mipmap.placeholder_video)
            }

            itemView.setOnClickListener {
                onItemClick?.invoke(item, i)
                // Stored before the redraw so every row's bind compares against the new position.
                selectedPosition = i
                notifyDataSetChanged()
            }


        }
    }
}
