/*
 * Lists QAModel entries, showing each one's localized question text, and reports taps through an
 * optional callback that receives the row position and the item.
 */
package question.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GuideItemBinding
import com.talvavia.ninjiaslideshow.models.QAModel

class QuestionAnswerAdapter : RecyclerView.Adapter<QuestionAnswerAdapter.QuestionViewHolder>() {

    var items: MutableList<QAModel> = mutableListOf()
    var itemClickListener: ((Int, QAModel) -> Unit)? = null

    /**
     * Keeps the caller's list by reference, so later outside changes reach the adapter.
     * notifyDataSetChanged rebinds every row.
     */
    fun setDatas(data: MutableList<QAModel>){
        items = data
        notifyDataSetChanged()
    }

    inner class QuestionViewHolder(private val binding: GuideItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(datas : QAModel) {
            binding.tvGuide.text = datas.getInternationalQuestion()
            binding.root.setOnClickListener {
                // The position is read at click time, not bind time, so it reflects later moves.
                // It can be NO_POSITION while the holder is being removed.
                itemClickListener?.invoke(absoluteAdapterPosition, datas)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = GuideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return  items.size
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(items[position])
    }

}
