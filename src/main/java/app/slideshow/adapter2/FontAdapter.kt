/*
 * Lists fonts as thumbnail cells and marks the selected one and those needing VIP. Assigning fonts
 * or selectedFontId redraws every row. bind picks the checked or plain thumbnail by comparing the
 * font id with selectedFontId, loads it with Glide and sets the VIP badge. It then hands the
 * download view to the font model to show progress. A tap only reports the font and its position,
 * and the selection stays as it is until the caller sets selectedFontId.
 */
package app.slideshow.adapter2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FontItemBinding
import app.prefs.AppPreferences
import app.prefs.isVip
import com.bumptech.glide.Glide
import com.talvavia.ninjiaslideshow.models.FontResourceModel
import util.runIfContextAlive

class FontAdapter : RecyclerView.Adapter<FontAdapter.FontViewHolder>() {

    var selectedFontId: Int? = null
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Null gives zero rows and no binding.
     */
    var fonts: List<FontResourceModel>? = null
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }


    var onFontClick: ((FontResourceModel, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val binding = FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FontViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        fonts?.let {
            it[position]?.let { c ->
                holder.bind(c, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return fonts?.size ?: 0
    }


    inner class FontViewHolder(val binding: FontItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(font: FontResourceModel, i: Int) {
            // For example, if selectedFontId is 5, only the font with id 5 loads
            // checked_thumbnail; every other font loads thumbnail.
            val url =
                if (selectedFontId == font.id) font.checked_thumbnail else font.thumbnail
            runIfContextAlive(binding.ivFontCover.context) {
                Glide.with(binding.root)
                    .load(url)
                    .into(binding.ivFontCover)
            }


            // The badge shows only when the user is not VIP and font.vip is positive. A VIP user
            // never sees it.
            if (!AppPreferences.isVip && font.vip > 0) {
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.INVISIBLE
            }

            itemView.setOnClickListener {
                // The position is read when the tap happens, not taken from the bound i, so it
                // still matches if rows have moved since binding.
                onFontClick?.invoke(font, absoluteAdapterPosition)
            }

            val downloadView = binding.downloadview

            font.bindProgressView(downloadView)

        }


    }
}
