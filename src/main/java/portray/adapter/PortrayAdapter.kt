/*
 * Shows each URL of the current task as a Glide-loaded image tile in a staggered grid, with
 * optional checkmarks. Assigning task or selectable rebinds every row. A tile tap goes to
 * onItemClick, or in selectable mode to the check view. The check view's listener toggles the URL
 * in the shared selected list and then calls onItemClick.
 */
package portray.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.PortrayResultBinding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import util.runIfContextAlive

class PortrayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var task: PortrayResultTaskModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectable = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: ((url: String) -> Unit)? = null

    /**
     * Selection is kept by URL string, and nothing here clears it when task or selectable changes.
     */
    val selected = mutableListOf<String>()

    inner class PortrayViewHolder(val binding: PortrayResultBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: String) {
            (itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = false
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root).load(model).into(binding.ivAvatar)
            }

            if (selectable) {
                binding.ivCheck.visibility = View.VISIBLE
                binding.ivCheck.isSelected = selected.contains(model)
            } else {
                binding.ivCheck.visibility = View.INVISIBLE
            }


            // Both listeners ignore further clicks for 500 ms
            val root = binding.root
            root.setOnClickListener {
                root.isClickable = false
                if (selectable) {
                    // Routing through the check view keeps all selection toggling in one listener.
                    binding.ivCheck.performClick()
                } else {
                    onItemClick?.invoke(model)
                }
                root.postDelayed({ root.isClickable = true }, 500L)
            }
            val check = binding.ivCheck
            check.setOnClickListener {
                check.isClickable = false
                // The state is read before it is flipped: a checked URL is removed and an
                // unchecked one is added, and onItemClick fires either way.
                val isSelected = binding.ivCheck.isSelected
                binding.ivCheck.isSelected = !binding.ivCheck.isSelected
                if (isSelected) {
                    selected.remove(model)
                } else {
                    selected.add(model)
                }
                onItemClick?.invoke(model)
                check.postDelayed({ check.isClickable = true }, 500L)
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PortrayViewHolder -> {
                (task?.urls?.get(position) ?: "").let {
                    holder.bind(it)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PortrayViewHolder(PortrayResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


    override fun getItemCount(): Int {
        return task?.urls?.size ?: 0
    }

}
