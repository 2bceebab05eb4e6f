/*
 * Shows a row of chosen media slots, where a slot whose id is 0 stands for an empty place.
 * setItems keeps the caller's list by reference, so getItems and moveItem work on that same list.
 * Each bind highlights the first empty slot. For a filled slot, it loads the image and wires
 * ivUnselected to onItemAction with the position read at click time.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhotoSelectedItemBinding
import com.bumptech.glide.Glide
import java.util.Collections
import com.luck.picture.lib.entity.LocalMedia
import util.hasContext
import util.runIfContextAlive

class ReorderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemAction: ((LocalMedia, Int) -> Unit)? = null

    private var items = mutableListOf<LocalMedia>()

    /**
     * Returns -1 when every slot has a nonzero id.
     */
    fun findFirstEmptyIndex() = items.indexOfFirst { it.id == 0L }

    fun getOnItemAction() = onItemAction

    fun getItems() = items

    fun moveItem(fromPos: Int, toPos: Int) {
        // Exchanges two entries rather than shifting the others. Moving 0 to 2 in [a, b, c] gives
        // [c, b, a].
        Collections.swap(items, fromPos, toPos)
        notifyItemMoved(fromPos, toPos)
    }

    fun setOnItemAction(action: ((LocalMedia, Int) -> Unit)?) {
        this.onItemAction = action
    }

    fun setItems(items: MutableList<LocalMedia>) {
        // The list is not copied, so the caller's later changes affect what is bound.
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ReorderHolder(
            PhotoSelectedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReorderHolder).bind(items[position], position)
    }

    inner class ReorderHolder(private val binding: PhotoSelectedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocalMedia, position: Int) {
            // Example: with ids [5, 0, 0], only position 1 gets the mask.
            if (findFirstEmptyIndex() == position) {
                binding.viewSelectedMask.visibility = View.VISIBLE
            } else {
                binding.viewSelectedMask.visibility = View.GONE
            }
            // An empty slot clears its image and returns before the image load and the listener
            // setup.
            if (item.id == 0L) {
                binding.ivUnselected.visibility = View.INVISIBLE
                binding.ivPhotoSelected.setImageDrawable(null)
                return
            } else {
                binding.ivUnselected.visibility = View.VISIBLE
            }
            // When hasContext reports false, the holder stops without loading the image or setting
            // the listener.
            if (!hasContext(itemView.context)) {
                return
            }

            itemView.context.run {
                runIfContextAlive(this) {
                    Glide.with(this)
                        .load(item.path)
                        .into(binding.ivPhotoSelected)
                }
            }


            binding.ivUnselected.setOnClickListener {
                val currentPosition = bindingAdapterPosition
                // NO_POSITION occurs while the holder is being removed or the adapter is pending
                // an update, so such clicks are dropped.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    handleClick(item, currentPosition, it)
                }
            }
        }

        private fun handleClick(item: LocalMedia, position: Int, view: View) {
            // position is the current adapter position, read when the click happens.
            onItemAction?.invoke(item, position)
            notifyItemChanged(position)
        }
    }
}
