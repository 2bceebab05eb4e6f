/*
 * Shows one profile's photos as a grid. setProfile swaps in a whole ProfileModel and triggers a
 * full rebind. The adapter reports one row per entry in the profile's photos list, and each
 * ViewHolder passes its entry to Glide as the load source for ivAvatar.
 */
package app.portray.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileGridBinding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.ProfileModel
import util.runIfContextAlive

class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    /**
     * Starts with an empty photo list, so getItemCount returns 0 until setProfile is called.
     */
    private var profile = ProfileModel(0, 0, ArrayList())

    fun setProfile(value: ProfileModel) {
        this.profile = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding =
            ProfileGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bindPhoto(profile.photos[position])
    }

    override fun getItemCount(): Int {
        return profile.photos.size
    }

    inner class PhotoViewHolder(private val binding: ProfileGridBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindPhoto(photo: String) {

            runIfContextAlive(itemView.context) {
                Glide.with(binding.root)
                    .load(photo)
                    .into(binding.ivAvatar)
            }

        }

    }

}
