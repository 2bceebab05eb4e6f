/*
 * Shows a list of color ints as round swatches and marks one as the selection. Assigning colors or
 * selectedColor redraws every row. bind shrinks the matching swatch to 80% and shows its outer
 * circle; every other swatch is reset to full size with the circle hidden. A tap first reports the
 * color and position through onItemClick, then makes that color the selection.
 */
package app.slideshow.adapter2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColorItemBinding

class ColorListAdapter : RecyclerView.Adapter<ColorListAdapter.ColorViewHolder>() {

    /**
     * Null means no rows: getItemCount returns 0 and onBindViewHolder binds nothing.
     */
    var colors: List<Int>? = null
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Stays false until selectedColor is first assigned, so a swatch whose color equals the
     * starting -1 is not marked before any selection exists. Nothing sets it back to false.
     */
    private var hasSelection = false

    /**
     * bind compares it with each swatch's color and a click stores the color. Setting it redraws
     * every row.
     */
    var selectedColor = -1
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            hasSelection = true
            notifyDataSetChanged()
        }


    var onItemClick: ((Int, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = ColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        colors?.let {
            it[position]?.let { c ->
                holder.bind(c, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return colors?.size ?: 0
    }


    inner class ColorViewHolder(val binding: ColorItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(color: Int, position: Int) {

            binding.ivColor.setBackgroundColor(color)

            // The match is by color value, not position, so two swatches with the same int both
            // appear selected.
            if (hasSelection && selectedColor == color) {
                binding.ivColor.scaleX = 0.8f
                binding.ivColor.scaleY = 0.8f
                binding.outerCircle.visibility = View.VISIBLE
            } else {
                // The reset is needed because view holders are recycled; without it, a reused row
                // would keep the shrunken scale and circle of a swatch that was selected earlier.
                binding.ivColor.scaleX = 1f
                binding.ivColor.scaleY = 1f
                binding.outerCircle.visibility = View.INVISIBLE
            }
            binding.root.setOnClickListener {
                // Receives the color, then the position, before the selection changes, so the
                // callback still sees the old selectedColor.
                onItemClick?.invoke(color, position)
                // Goes through the setter, which sets hasSelection and redraws all rows.
                selectedColor = color
                notifyDataSetChanged()

            }
        }
    }
}
