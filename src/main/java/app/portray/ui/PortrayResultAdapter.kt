/*
 * Lists portray tasks as cards whose look depends on each task's status code. setDatas replaces
 * the list and rebinds every row. For each row, bind matches the task's style_id against the
 * HomeViewModel's current discoverList to get the style title and photo count, chooses which views
 * are visible by status, and loads up to four result URLs with Glide. Two listeners are set from
 * outside: a card tap fires taskActionListener only for status 3, and the try-again text fires
 * itemClickListener.
 */
package app.portray.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPortrayCenterTaskBinding
import app.home.HomeViewModel
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import util.runIfContextAlive

/**
 * mainViewModel is only read, at bind time, for its discoverList; a change to that list shows up
 * only after rows are rebound, for example through setDatas.
 */
class PortrayResultAdapter(private val mainViewModel: HomeViewModel) :
    RecyclerView.Adapter<PortrayResultAdapter.TaskViewHolder>() {

    private var datas: List<PortrayResultTaskModel> = ArrayList()

    /**
     * Receives the tapped task plus the style's international name and its pname_chs, each
     * replaced by "" when no matching style is found.
     */
    private var taskActionListener: ((task: PortrayResultTaskModel, style_id: String, style_pname: String) -> Unit)? =
        null

    /**
     * Only the try-again text calls this listener; tapping the card itself does not.
     */
    private var itemClickListener: ((task: PortrayResultTaskModel) -> Unit)? = null

    fun setDatas(value: List<PortrayResultTaskModel>) {
        datas = value
        notifyDataSetChanged()
    }

    fun setTaskActionListener(listener: ((task: PortrayResultTaskModel, style_id: String, style_pname: String) -> Unit)?) {
        this.taskActionListener = listener
    }

    fun setItemClickListener(listener: ((task: PortrayResultTaskModel) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val binding =
            ItemPortrayCenterTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {

        holder.bind(datas[position])

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class TaskViewHolder(private val binding: ItemPortrayCenterTaskBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: PortrayResultTaskModel) {


            // Rows are recycled, so bind first resets tvTryAgain, the four thumbnails and
            // tvLeftTime to invisible, and only the status branches below turn them back on.
            binding.tvTryAgain.visibility = View.INVISIBLE

            val discoverResult = mainViewModel.discoverList.value

            // discover is null when discoverList has no value yet or has no entry with this
            // style_id; in that case the titles are set to null and the photo count argument is
            // null.
            val discover = discoverResult?.find { it.id == model.style_id }

            val styleName = discover?.getInternationalName()

            // The number of photos in this style
            val photosDesc = itemView.context.getString(
                R.string.photos_count,
                discover?.result_count
            )

            // Default waiting time is one minute: wait
            val minute = model.wait ?: 60L

            // The value is integer-divided by 60: a wait of 150 shows 2, a null wait falls back to
            // 60 and shows 1, and any wait under 60 shows 0.
            val text = itemView.context.getString(R.string.estimate_time, minute / 60L)


            binding.tvPackTitle.text = styleName
            binding.tvPackDes.text = photosDesc
            binding.tvLeftTime.text = text // Estimated remaining time

            binding.tvPackTitleProgress.text = styleName

            // Not showing the photo for now
            binding.iv1.visibility = View.INVISIBLE
            binding.iv2.visibility = View.INVISIBLE
            binding.iv3.visibility = View.INVISIBLE
            binding.iv4.visibility = View.INVISIBLE


            binding.tvLeftTime.visibility = View.INVISIBLE


            // Status 2 shows the progress group with the in-progress icon and the time. Status 3
            // shows the completed group with thumbnails. Status 4 reuses the progress group with
            // the failed icon and the try-again text. Any other code gets only the texts and
            // visibility resets set above.
            when (model.status) {

                2L -> {

                    // Show progress bar
                    binding.groupComplete.visibility = View.INVISIBLE
                    binding.groupProgress.visibility = View.VISIBLE

                    binding.ivState.setImageResource(R.mipmap.icon_task_progress)
                    binding.tvState.text = itemView.context.getString(R.string.task_in_progress)

                    binding.tvLeftTime.visibility = View.VISIBLE

                }

                // A thumbnail slot is visible only when urls holds a non-null entry at that index.
                // A list of two URLs shows iv1 and iv2 and hides iv3 and iv4, and a null urls list
                // hides all four.
                3L -> {

                    // Show photo
                    binding.iv1.visibility = if (model.urls?.getOrNull(0) != null) View.VISIBLE else View.INVISIBLE
                    binding.iv2.visibility = if (model.urls?.getOrNull(1) != null) View.VISIBLE else View.INVISIBLE
                    binding.iv3.visibility = if (model.urls?.getOrNull(2) != null) View.VISIBLE else View.INVISIBLE
                    binding.iv4.visibility = if (model.urls?.getOrNull(3) != null) View.VISIBLE else View.INVISIBLE


                    // Display completed
                    binding.groupComplete.visibility = View.VISIBLE
                    binding.groupProgress.visibility = View.INVISIBLE


                    // Each slot is loaded separately, skipping missing or null indexes, so loads
                    // follow the same index-to-slot mapping as the visibility checks above.
                    model.urls?.let { urls ->
                        urls.getOrNull(0)?.let {
                            runIfContextAlive(itemView.context) {
                                Glide.with(binding.root)
                                    .load(it)
                                    .into(binding.iv1)
                            }

                        }
                    }


                    model.urls?.let { urls ->
                        urls.getOrNull(1)?.let {
                            runIfContextAlive(itemView.context) {
                                Glide.with(binding.root)
                                    .load(it)
                                    .into(binding.iv2)

                            }

                        }
                    }


                    model.urls?.let { urls ->
                        urls.getOrNull(2)?.let {
                            runIfContextAlive(itemView.context) {
                                Glide.with(binding.root)
                                    .load(it)
                                    .into(binding.iv3)

                            }

                        }
                    }

                    model.urls?.let { urls ->
                        urls.getOrNull(3)?.let {
                            runIfContextAlive(itemView.context) {
                                Glide.with(binding.root)
                                    .load(it)
                                    .into(binding.iv4)

                            }

                        }
                    }


                }

                4L -> {

                    // Show failed task
                    binding.groupComplete.visibility = View.INVISIBLE
                    binding.groupProgress.visibility = View.VISIBLE

                    // tvTryAgain becomes visible only for status 4, but the click listener below
                    // is attached for every row.
                    binding.tvTryAgain.visibility = View.VISIBLE

                    binding.ivState.setImageResource(R.mipmap.icon_task_failed)
                    binding.tvState.text =  itemView.context.getString(R.string.failed_task)

                    binding.tvLeftTime.visibility = View.INVISIBLE
                }

                else -> {
                    // Others not for now
                }

            }


            // The click disables the view before calling the listener and re-enables it 500 ms
            // later through postDelayed on the same view, so repeated taps within that window do
            // nothing.
            binding.tvTryAgain.setOnClickListener {

                binding.tvTryAgain.isClickable = false

                itemClickListener?.invoke(model)

                binding.tvTryAgain.postDelayed({
                    binding.tvTryAgain.isClickable = true
                }, 500)

            }


            binding.root.setOnClickListener {

                binding.root.isClickable = false

                // A tap on a card whose status is not 3 still starts the 500 ms lock but calls no
                // listener.
                if (model.status == 3L) {
                    taskActionListener?.invoke(
                        model,
                        styleName ?: "",
                        discover?.pname_chs ?: ""
                    )
                }

                binding.root.postDelayed({
                    binding.root.isClickable = true
                }, 500)
            }


        }
    }


}
