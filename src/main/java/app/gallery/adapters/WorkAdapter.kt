/*
 * Shows saved WorkData items as a grid of covers and reports taps and long presses to optional
 * listeners. Assigning works redraws the whole list. An empty list is shown as four 9:16
 * placeholder cells instead of nothing. A long press also records the pressed item in
 * selectedItem.
 */
package app.gallery.adapters

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.WorkItemBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import util.runIfAlive

class WorkAdapter : RecyclerView.Adapter<WorkAdapter.WorkViewHolder>() {

    var onItemClickListener: ((WorkData) -> Unit)? = null
    var onItemLongClickListener: ((WorkData) -> Unit)? = null
    /**
     * Updated only by a long press, after onItemLongClickListener has run, so that listener still
     * sees the previous selection.
     */
    var selectedItem:WorkData?=null

    var works: List<WorkData> = ArrayList()
        set(value) {
            field = value
            // Refreshes every row on any assignment; assigning an empty list switches the grid to
            // its placeholders.
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkViewHolder {
        val binding =
            WorkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WorkViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WorkViewHolder, position: Int) {
        // Null only in placeholder mode, where positions 0 to 3 have no backing works.
        holder.bind(works.getOrNull(position))
    }

    // Four placeholder items are shown while there are no works
    override fun getItemCount(): Int {
        return if (works.size == 0) 4 else works.size
    }

    override fun getItemViewType(position: Int): Int {
        // The two view types keep placeholder and real holders in separate recycling pools.
        return if (works.size == 0) 0 else 1
    }

    inner class WorkViewHolder(val binding: WorkItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: WorkData?) {
            // Checks the adapter's list rather than data, matching getItemCount's placeholder
            // rule.
            if (works.size == 0) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.root)
                constraintSet.setDimensionRatio(
                    R.id.iv_cover,
                    "9:16"
                )
                constraintSet.applyTo(binding.root)
                // Clears any image left from an earlier real bind so only the placeholder
                // background shows.
                binding.ivCover.setImageDrawable(null)
                binding.ivCover.setBackgroundResource(R.drawable.background_placeholder)
            }else{
                // The placeholder background shows behind the cover until Glide finishes loading.
                binding.ivCover.setBackgroundResource(R.drawable.background_placeholder)
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.root)
                constraintSet.setDimensionRatio(
                    R.id.iv_cover,
                    "${data!!.width}:${data!!.height}"
                )
                constraintSet.applyTo(binding.root)
                itemView.context.runIfAlive {
                    Glide.with(itemView.context).load(data!!.workPath)
                        .into(binding.ivCover)
                }
                binding.root.setOnClickListener {
                    onItemClickListener?.invoke(data!!)
                }

                binding.root.setOnLongClickListener {
                    onItemLongClickListener?.invoke(data!!)
                    selectedItem=data
                    // Returning true marks the long press as handled, so no ordinary click fires
                    // after it.
                    return@setOnLongClickListener true
                }
            }


        }
    }
}
