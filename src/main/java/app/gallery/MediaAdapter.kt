package app.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPhotoBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import j4.b_2
import com.luck.picture.lib.entity.LocalMedia
import mediaselect.MediaSelectType
import util.FaceImageUtils
import ve.e_2

class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var cameraClickAction: (() -> Unit)? = null
    private var selectClickAction: ((LocalMedia) -> Boolean)? = null
    private var itemClickAction: ((LocalMedia) -> Boolean)? = null

    var mode = MediaSelectType.SINGLE_PIC

    private var hideCamera = false
    private var data = mutableListOf<LocalMedia>()
    private var selectedData = listOf<LocalMedia>()

    fun setHideCamera(hideCamera: Boolean) {
        this.hideCamera = hideCamera
        notifyDataSetChanged()
    }

    fun getCameraClickAction() = cameraClickAction

    fun setCameraClickAction(onClickAction: (() -> Unit)?) {
        this.cameraClickAction = onClickAction
    }

    fun getSelectClickAction() = selectClickAction

    fun setSelectClickAction(onSelectAction: ((LocalMedia) -> Boolean)?) {
        this.selectClickAction = onSelectAction
    }

    fun getItemClickAction() = itemClickAction

    fun setItemClickAction(itemClickAction: ((LocalMedia) -> Boolean)?) {
        this.itemClickAction = itemClickAction
    }

    /**
     * Changes the item count without notifying; the caller must notify the adapter before the next
     * layout.
     */
    fun setHideCameraNoNotify(hideCamera: Boolean) {
        this.hideCamera = hideCamera
    }

    /**
     * The camera item takes position 0 unless hidden, e.g. 5 media give 6 positions.
     */
    override fun getItemCount() = if (hideCamera) data.size else data.size + 1

    fun replaceItems(newList: List<LocalMedia>) {
        data.clear()
        data.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Does not notify; selection badges update only when rows are rebound.
     */
    fun setSelectedData(selectedData: List<LocalMedia>) {
        this.selectedData = selectedData
    }

    /**
     * Matches by F() rather than by instance, so each entry with the same F() counts.
     */
    fun countOccurrences(media: LocalMedia) = selectedData.count { media.id == it.id }

    /**
     * View type 0 is the camera and 1 is media; onCreateViewHolder relies on these values.
     */
    override fun getItemViewType(position: Int): Int {
        val normalItem = 1
        return when {
            hideCamera -> normalItem
            position == 0 -> 0
            else -> normalItem
        }
    }

    fun notifyMediaChanged(media: LocalMedia) {
        // Looks the entry up by F(), so another instance of the same media still finds its row.
        val index = data.indexOf(data.find { it.id == media.id })
        // positions are shifted by one while the camera item is shown
        notifyItemChanged(if (hideCamera) index else index + 1)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CameraHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_camera, parent, false)
            )
            else -> MediaHolder(
                ItemPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With the camera hidden, positions map straight to data indices; otherwise subtract one.
        if (hideCamera) (holder as MediaHolder).bind(data[position])
        else when (position) {
            0 -> {
                (holder as CameraHolder).bindCamera()
            }
            else -> (holder as MediaHolder).bind(data[position - 1])
        }
    }

    inner class CameraHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindCamera() {
            itemView.setOnClickListener { handleCameraClick(it) }
        }

        private fun handleCameraClick(view: View) {
            cameraClickAction?.invoke()
        }
    }

    inner class MediaHolder(private val binding: ItemPhotoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocalMedia) {
            // 加载图片
            itemView.context.run {
                FaceImageUtils.runIfAlive(this) {
                    // override(60) asks Glide for a 60-pixel target so thumbnails decode small.
                    Glide.with(this)
                        .load(item.path)
                        .format(b_2.PREFER_RGB_565)
                        .override(60)
                        .into(binding.ivPhoto)
                }
            }

            if (ge.a_2.n(item.mimeType)) {
                binding.tvVideoDuration.visibility = View.VISIBLE
                // Values under 1000 are written back to the item itself before formatting, not
                // just to the label.
                if (item.duration < 1000L) {
                    item.duration = 1000L
                }
                binding.tvVideoDuration.text = e_2.b(item.duration)
            } else {
                binding.tvVideoDuration.visibility = View.INVISIBLE
            }

            // The selected badge appears only in multi-select modes, driven by the last
            // setSelectedData list.
            when (mode) {
                MediaSelectType.MULTI_PIC, MediaSelectType.MULTI_MEDIA -> {
                    val count = countOccurrences(item)
                    binding.ivSelectedState.visibility = if (count > 0) View.VISIBLE else View.GONE
                    binding.ivSelectedState.text = itemView.context.getString(R.string.alreay_choose)
                }

                else -> binding.ivSelectedState.visibility = View.GONE
            }

            // Listeners are reassigned on every bind because holders are recycled across items.
            itemView.setOnClickListener { handleItemClick(item, it) }
            binding.ivPreview.setOnClickListener { handleSelectClick(item, it) }
        }

        private fun handleItemClick(item: LocalMedia, view: View) {
            itemClickAction?.invoke(item)
            // Rebinds this row after the action so its selection badge reflects the new state.
            notifyItemChanged(layoutPosition)
        }

        private fun handleSelectClick(item: LocalMedia, view: View) {
            selectClickAction?.invoke(item)
        }
    }

}
