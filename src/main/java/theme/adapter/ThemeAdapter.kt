/*
 * Displays theme samples as rows that pair an image resource, loaded by Glide, with a label string
 * resource. Rows are read by position straight from datas, and assigning datas triggers no refresh
 * by itself.
 */
package theme.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AvatarSampleItemBinding
import com.bumptech.glide.Glide
import util.runIfContextAlive

class ThemeAdapter(var multiSelect: Boolean) : RecyclerView.Adapter<ThemeAdapter.ItemViewHolder>() {

    /**
     * first is a drawable resource id for the image, and second is a string resource id for the
     * name.
     */
    var datas: List<Pair<Int, Int>> = ArrayList()

    inner class ItemViewHolder(val binding: AvatarSampleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: Pair<Int, Int>) {
            runIfContextAlive(binding.root.context) {
                Glide.with(binding.root).load(model.first).into(binding.ivAvatar)
            }
            binding.tvName.text = binding.root.context.getString(model.second)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A position past the list end leaves the row's previous content unchanged.
        datas.getOrNull(position)?.let {
            holder.bind(it)

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(AvatarSampleItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }


    override fun getItemCount(): Int {
        return datas.size
    }

}
