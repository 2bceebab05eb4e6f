/*
 * Shows image URLs from a task model as previews loaded with Glide, and lets the user mark images
 * while selection mode is on. All view holders share the adapter's selectedUrls list: clicks add
 * or remove entries, and getSelectedUrls reads them back. selectionMode is read whenever a row
 * binds or is clicked. Callers set selectionMode and call setModel, which rebuilds every row.
 */
package portray

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.PortrayResultPreviewBinding
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import util.runIfAlive

class PortrayResultAdapter : RecyclerView.Adapter<PortrayResultAdapter.ImageViewHolder>() {

    private var model: PortrayResultTaskModel? = null

    var selectionMode = false

    /**
     * URLs are matched by value, so duplicate URLs share one selected state. Replacing the model
     * through setModel keeps the entries already stored here.
     */
    private val selectedUrls = mutableListOf<String>()

    var onItemClick: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding =
            PortrayResultPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = model?.urls?.get(position) ?: ""
        holder.bind(url)
    }

    override fun getItemCount(): Int = model?.urls?.size ?: 0

    fun setModel(model: PortrayResultTaskModel?) {
        this.model = model
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so the result reflects any later toggles.
     */
    fun getSelectedUrls(): List<String> = selectedUrls

    inner class ImageViewHolder(
        private val binding: PortrayResultPreviewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: String) {
            binding.root.context.runIfAlive {
                Glide.with(binding.root).load(model).into(binding.ivAvatar)
            }

            if (selectionMode) {
                binding.ivCheck.isVisible = true
            } else {
                // Invisible rather than gone keeps the check mark's space, so the row layout does
                // not shift between modes.
                binding.ivCheck.isInvisible = true
            }
            binding.ivCheck.isSelected = selectedUrls.contains(model)

            binding.root.setOnClickListener {
                if (selectionMode) {
                    // The state captured before the flip decides whether to remove or add.
                    // onItemClick then fires in both modes.
                    val isSelected = binding.ivCheck.isSelected
                    binding.ivCheck.isSelected = !binding.ivCheck.isSelected
                    if (isSelected) {
                        selectedUrls.remove(model)
                    } else {
                        selectedUrls.add(model)
                    }
                }

                onItemClick?.invoke(model)
            }
        }
    }
}
