/*
 * Shows UserTopicItem entries as cards in a RecyclerView. Setting items redraws the whole list.
 * Each bind sizes the container to the template's width-to-height ratio and shows a placeholder
 * picture. It also loads the item's webp as the background, hides the play icon and author name,
 * and passes the ACTION_DOWN touch to touchGate.
 */
package app.topic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemUserTopicVideoBinding
import util.runIfAlive
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.UserTopicItem
import com.google.android.exoplayer2.Player
import java.lang.ref.WeakReference

class TopicAdapter : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {

    var items: List<UserTopicItem> = ArrayList()
        set(value) {
            field = value
            // Full refresh with no diffing, so every visible row is bound again.
            notifyDataSetChanged()
        }

    private var enabled: Boolean = true
    private var playerRefs: ArrayList<WeakReference<Player>> = ArrayList()
    /**
     * Its result decides whether ACTION_DOWN is consumed on the card; when unset, touches are not
     * consumed.
     */
    var touchGate: (() -> Boolean)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemUserTopicVideoBinding.inflate(inflater, parent, false)
        return TopicViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class TopicViewHolder(val binding: ItemUserTopicVideoBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
        fun bind(item: UserTopicItem, position: Int) {
            val ratio = item.template?.height != null
            val template = item.template
            val heightIsZero = template?.height == 0

            // A height of 0 is skipped to avoid dividing by zero. A 720 by 1280 template gives
            // 0.5625, and a null width gives 0.
            if (ratio && heightIsZero == false) {
                binding.container.setAspectRatio(
                    (template?.width?.toFloat() ?: 0f) / (template?.height!!))
            }

            Glide.with(binding.cslContent.context).load(R.mipmap.load).into(binding.ivPic)
            binding.ivPlay.visibility = View.INVISIBLE
            binding.cslContent.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Any other action returns false.
                        touchGate?.invoke() ?: false
                    }
                    else -> false
                }
            }

            binding.root.context.runIfAlive {
                val requestManager = Glide.with(binding.root.context)
                // The size is taken from itemView's width and height at bind time.
                requestManager
                    .load(item.webp)
                    .override(itemView.width, itemView.height)
                    .into(binding.ivBg)
            }
            // INVISIBLE keeps the author name's layout space, while GONE removes the cutout label
            // from the layout.
            binding.tvAuthorName.visibility = View.INVISIBLE
            binding.tvCutout.visibility = View.GONE
        }
    }
}
