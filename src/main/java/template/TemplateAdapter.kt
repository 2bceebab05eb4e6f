/*
 * Shows TransitionTemplateModel items in a RecyclerView, each row built from an inflated
 * TemplateShowItemBinding. setItems replaces the whole list and redraws all rows. Each bind sizes
 * the row from the item's width and height, shows a loading image, then loads the cover into the
 * background view through Glide. Touches on the content view are swallowed on ACTION_DOWN whenever
 * enabledCheck returns true.
 */
package template

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TemplateShowItemBinding
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import listener.ItemListener
import util.runIfContextAlive
import java.lang.ref.WeakReference

class TemplateAdapter: RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

    /**
     * Asked only on ACTION_DOWN; true blocks that touch from reaching the row.
     */
    var enabledCheck: (() -> Boolean)? = null;
    var enabled = true;

    private var items: List<TransitionTemplateModel> = mutableListOf();

    var listeners : ArrayList<WeakReference<Pair<Int,ItemListener>>> = ArrayList();
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding = TemplateShowItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list itself and rebinds every row, since no per-item changes are computed.
     */
    fun setItems(value: List<TransitionTemplateModel>) {
        items = value
        notifyDataSetChanged()
    }

    inner class TemplateViewHolder(
        val binding: TemplateShowItemBinding
    ) :
        RecyclerView.ViewHolder (binding.root) {

        fun bind(
            item: TransitionTemplateModel,
            position: Int
        ) {
            // The ratio is width over height, e.g. 1080 by 1920 gives 0.5625. A null or zero
            // height leaves the previous ratio in place, and a null width gives 0.
            if (item.height != null && item.height!!.toInt() != 0) {
                binding.container.setAspectRatio(
                    (item.width?.toFloat() ?: 0.0f) / (item.height?.toFloat()
                        ?: 100.0f)
                )
            }
            binding.ivPic.visibility = View.VISIBLE
            binding.ivPlay.visibility = View.INVISIBLE
            Glide.with(binding.cslContent.context).load(R.mipmap.load).into(binding.ivPic)
            // Returning true on ACTION_DOWN keeps the event from the view's own handling, so no
            // press or click begins. Every other action returns false.
            binding.cslContent.setOnTouchListener { v, event ->
                var intercept = false
                if (enabledCheck != null && event.action == MotionEvent.ACTION_DOWN) {
                    intercept = enabledCheck!!.invoke()
                }
                intercept
            }
            binding.cslContent.setOnClickListener {

            }

            val context = binding.root.context
            runIfContextAlive(context) {
                Glide.with(binding.root.context)
                    .load(item.cover)
                    .into(binding.ivBg)
            }
            binding.tvAuthorName.visibility = View.INVISIBLE
            binding.tvCutout.visibility = View.GONE
        }
    }

}
