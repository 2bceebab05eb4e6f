/*
 * Shows one profile's photo strings as a grid of images loaded with Glide, and reports any photo
 * tap through onPhotoClick without saying which photo.
 */
package ui.profile

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileGridSmallBinding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.ProfileModel
import util.runIfAlive

class PhotosAdapter : RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {

    var onPhotoClick: (() -> Unit)? = null
    /**
     * Assigning a new profile redraws every cell, and the default holds an empty photo list, so
     * nothing shows.
     */
    var profile: ProfileModel = ProfileModel(0, 0, ArrayList())
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @SuppressLint("NotifyDataSetChanged")
    inner class PhotoViewHolder(var binding: ProfileGridSmallBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindPhoto(photo: String) {
            binding.root.context.runIfAlive {
                Glide.with(binding.root).load(photo).into(binding.ivAvatar)
            }
            binding.root.setOnClickListener {
                // Clicks are ignored for 500 ms after a tap, so quick repeated taps fire the
                // callback once.
                binding.root.isClickable = false
                onPhotoClick?.invoke()
                binding.root.postDelayed({
                    binding.root.isClickable = true
                }, 500)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = ProfileGridSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // The position indexes profile.photos directly, matching getItemCount.
        holder.bindPhoto(profile.photos[position])
    }

    override fun getItemCount(): Int {
        return profile.photos.size
    }
}
