/*
 * Shows evenly spaced frames of one video as a list, one item per frame. Each bind asks Glide for
 * the frame at that item's time and sizes the image view to the adapter's current width and
 * height.
 */
package ui.thumbnail

import com.bumptech.glide.request.RequestOptions
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.VideoFrameBinding
import com.bumptech.glide.Glide
import util.runIfContextAlive

class ThumbnailAdapter(
    private val frameCount: Int,
    var height: Int,
    var width: Int,
    var duration: Int,
    var videoUrl: String
):RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>(){

    inner class ThumbnailViewHolder(val binding:VideoFrameBinding):RecyclerView.ViewHolder(binding.root){
        fun bindFrame(position: Int){
            // duration is treated as milliseconds and turned into microseconds for Glide; integer
            // division runs first, so 1000 over 3 frames gives 333 ms steps and item 2 sits at
            // 666000 µs. A frameCount of 0 binds nothing, since getItemCount is then 0.
            val frameTimeUs = duration / frameCount * 1000L * position

            val frameOptions = RequestOptions().frame(frameTimeUs)
            runIfContextAlive(itemView.context){
                Glide.with(itemView.context)
                    .asBitmap()
                    .load(videoUrl)
                    .apply(frameOptions)
                    .into(binding.ivFrame)
            }
            ConstraintSet()
            // The cast needs ivFrame's parent to be a ConstraintLayout.
            val layoutParams=binding.ivFrame.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width=width
            layoutParams.height=height
            binding.ivFrame.layoutParams=layoutParams
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        return ThumbnailViewHolder(VideoFrameBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun getItemCount(): Int = frameCount

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bindFrame(position)
    }
}
