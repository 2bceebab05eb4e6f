/*
 * RecyclerView adapter listing music tracks, each row showing the name, duration, download state
 * and a highlight when it is the selected track. Row taps, download-view taps and delete-icon taps
 * go outward through MusicActionListener and the onMusicSelected lambda. Changing selectedMusic or
 * calling updateData redraws every row through notifyDataSetChanged.
 */
package app.ui.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MusicInfoItemBinding
import app.media.TimeUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.views.UiMode

class MusicListAdapter(musicModels: List<RemoteMusicModel>, var displayMode: Int) :
    RecyclerView.Adapter<MusicListAdapter.MusicViewHolder>() {

    private var musicList: List<RemoteMusicModel> = musicModels
    private var listener: MusicActionListener? = null
    /**
     * Setting this rebinds all rows, so the old row loses selectColor and the new one gains it in
     * the same pass.
     */
    var selectedMusic: RemoteMusicModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onMusicSelected: ((musicModel: RemoteMusicModel) -> Unit)? = null

    fun setListener(listener: MusicActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        val binding =
            MusicInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MusicViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        holder.bind(musicList[position])
    }

    override fun getItemCount(): Int = musicList.size

    /**
     * Swaps the list wholesale with no diffing; every visible row is rebound.
     */
    fun updateData(newModels: List<RemoteMusicModel>, mode: Int) {
        musicList = newModels
        displayMode = mode
        notifyDataSetChanged()
    }

    inner class MusicViewHolder(val binding: MusicInfoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RemoteMusicModel) {
            itemView.tag = item.getName()
            if (item.type != MusicType.FROM_VIDEO.ordinal) {
                binding.ivDelete.visibility = View.VISIBLE
            } else {
                binding.ivDelete.visibility = View.INVISIBLE
            }

            binding.root.setOnClickListener {
                // -1 is always passed as playResult from a row tap.
                listener?.onMusicClicked(item, -1)
            }

            // Hide VIP tag
            binding.ivVip.visibility = View.GONE

            // This runs after the check above and sets ivDelete again, so its rule decides what
            // stays on screen.
            updateItemState(binding, item)

            // Display music name
            binding.tvMusicName.text = item.getName()

            // Display duration
            binding.tvMusicDuration.text = TimeUtils.formatDuration(((item.duration ?: 1f) * 1000).toInt())

            // Setup download view interactions
            binding.downloadView.setOnClickListener {
                listener?.onMusicAction(item)
            }

            // Delete button interaction
            binding.ivDelete.setOnClickListener {
                // The delete icon reports through onMusicSelected, not through the listener.
                this@MusicListAdapter.onMusicSelected?.invoke(item)
            }
        }
    }

    fun updateItemState(binding: MusicInfoItemBinding, item: RemoteMusicModel) {
        val nonSelectColor = binding.root.resources.getColor(R.color.content)
        val selectColor = binding.root.resources.getColor(R.color.background_input_dialog)

        // Compares with ==, so it uses RemoteMusicModel's equals rather than identity.
        if (selectedMusic == item) {
            binding.root.setBackgroundColor(selectColor)

        } else {
            binding.root.setBackgroundColor(nonSelectColor)
        }

        // Only a remote track not yet on the device shows IDLE; local, video-sourced and
        // downloaded tracks show COMPLETE.
        if (item.type == MusicType.FROM_REMOTE.ordinal && !item.alreadyExist()) {
            binding.downloadView.setUIMode(UiMode.IDLE)
        } else {
            binding.downloadView.setUIMode(UiMode.COMPLETE)
        }

        if (item.type == MusicType.FROM_VIDEO.ordinal) {
            binding.ivDelete.visibility = View.VISIBLE
        } else {
            binding.ivDelete.visibility = View.INVISIBLE
        }

    }

    interface MusicActionListener {
        fun onMusicAction(item: RemoteMusicModel)
        fun onMusicClicked(item: RemoteMusicModel, playResult: Int)
    }
}
