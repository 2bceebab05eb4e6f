/*
 * Lists profiles as cards, each with a nested horizontal PhotosAdapter for its photos and a title
 * built from its position. setDatas and selectedProfile both redraw the whole list, and a card
 * shows as selected when its model equals selectedProfile. Taps on a card or on any of its photos
 * report that card's model through onProfileClick, and the adapter itself never changes
 * selectedProfile.
 */
package ui.profile

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemProfileCardBinding
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.ProfileModel

class ProfileListAdapter : RecyclerView.Adapter<ProfileListAdapter.ProfileViewHolder>() {

    /**
     * Null means no data: getItemCount then returns 0 and no card is bound.
     */
    private var profiles: List<ProfileModel>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setDatas(newProfiles: List<ProfileModel>?) {
        profiles = newProfiles
        notifyDataSetChanged()
    }

    var selectedProfile : ProfileModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onProfileClick: ((ProfileModel) -> Unit)? = null

    inner class ProfileViewHolder(var binding: ItemProfileCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: ProfileModel) {
            // Each bind makes a new layout manager and photo adapter, so a recycled card does not
            // keep the previous model's photos.
            binding.rvProfile.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvProfile.adapter = PhotosAdapter().apply {
                profile = model
                onPhotoClick = {
                    onProfileClick?.invoke(model)
                }
            }
            // absoluteAdapterPosition counts from 0, so the first card's title is formatted with
            // 0.
            val myProfileString = binding.root.resources.getString(R.string.my_profile_d, absoluteAdapterPosition)
            binding.tvPayTitle.text = myProfileString
            binding.cslContainer.isSelected = selectedProfile == model
            binding.root.setOnClickListener {
                // Repeat taps on the card are ignored for 500 ms.
                binding.root.isClickable = false
                onProfileClick?.invoke(model)
                binding.root.postDelayed({
                    binding.root.isClickable = true
                }, 500)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val binding = ItemProfileCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        profiles?.get(position)?.let { model ->
            holder.bind(model)
        }
    }

    override fun getItemCount(): Int {
        return profiles?.size ?: 0
    }
}
