/*
 * Shows a row of profile avatars and reports taps to one listener. setDatas replaces the whole
 * list and rebinds every row. For each row, bind chooses the image source for the profile and
 * installs a click handler that ignores repeat taps for 500 ms.
 */
package app.portray.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemProfileBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.ProfileModel
import util.runIfContextAlive

class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * Empty until setDatas is called, so the list starts with no rows.
     */
    private var profiles: List<ProfileModel> = ArrayList()

    private var itemClickListener: ((profile: ProfileModel) -> Unit)? = null

    fun setDatas(value: List<ProfileModel>) {
        this.profiles = value
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ((profile: ProfileModel) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val binding =
            ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        holder.bind(profiles[position])
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    inner class ProfileViewHolder(private val binding: ItemProfileBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The entry with id -100 gets the bundled add_grey image instead of a photo. Its tap still
         * goes to the same listener as real profiles, so the receiver can tell it apart only by
         * id.
         */
        fun bind(profile: ProfileModel) {

            // An id of -100 marks the "add" placeholder entry
            if (profile.id == -100) {

                runIfContextAlive(itemView.context) {
                    Glide.with(binding.root)
                        .load(R.mipmap.add_grey)
                        .into(binding.ivAvatar)
                }

            } else {
                // Loads the first photo; a profile with an empty photos list passes null to Glide.
                runIfContextAlive(itemView.context) {
                    Glide.with(binding.root)
                        .load(profile.photos.getOrNull(0))
                        .into(binding.ivAvatar)
                }
            }


            binding.root.setOnClickListener {

                // The root stays non-clickable for 500 ms after a tap, so a quick double tap
                // invokes the listener only once.
                binding.root.isClickable = false

                itemClickListener?.invoke(profile)

                binding.root.postDelayed({
                    binding.root.isClickable = true
                }, 500)
            }


        }
    }

}
