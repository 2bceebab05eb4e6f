package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.R
import loader.MediaPicker
import media.MediaPage

/**
 * The album list dropped under the media picker's title: one row per album with its first
 * picture, name and count. While it shows, the title's arrow is turned over.
 */
class FolderWindow(private val context: Context) : PopupWindow(context) {

    // The title's arrow; PopupWindow's own anchor is the view it drops under
    var arrowView: View? = null

    /** position, whether it is the "all media" album, its bucket id, its name and the album itself */
    var onItemClick: ((Int, Boolean, Long, String?, MediaPage) -> Unit)? = null

    private var folders: List<MediaPage> = emptyList()

    private val list = RecyclerView(context)

    init {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = FolderAdapter()
        contentView = list
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setFolders(folders: List<MediaPage>) {
        this.folders = folders
        list.adapter?.notifyDataSetChanged()
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        arrowView?.animate()?.rotation(180f)
    }

    override fun dismiss() {
        super.dismiss()
        arrowView?.animate()?.rotation(0f)
    }

    private inner class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.ps_album_folder_item, parent, false)
            ) {}

        override fun getItemCount() = folders.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val folder = folders[position]
            holder.itemView.findViewById<TextView>(R.id.tv_folder_name).text =
                context.getString(R.string.ps_camera_roll_num, folder.name, folder.count)
            Glide.with(holder.itemView).load(folder.firstPath)
                .into(holder.itemView.findViewById<ImageView>(R.id.first_image))
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(
                    position, folder.bucketId == MediaPicker.ALL_BUCKET, folder.bucketId, folder.name, folder
                )
            }
        }
    }
}
