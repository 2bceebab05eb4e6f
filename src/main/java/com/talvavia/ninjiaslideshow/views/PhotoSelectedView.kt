/*
 * Shows the selected media in a horizontal list that can be reordered by long-press drag, with a
 * delete callback and a finish button. Dragging moves items inside the adapter, and when the drag
 * ends the new order goes to moveListener and the whole list rebinds. Callers supply items through
 * setPhotoList and call refreshSelection with the current count, which enables the finish button
 * once the count reaches maxSize. scrollToPosition runs through a layout manager that brings the
 * item to the list's start.
 */
package com.talvavia.ninjiaslideshow.views

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.ninjiaslideshow.viart.cn.R
import app.binding.PhotoSelectedBinding
import app.gallery.ReorderAdapter
import com.luck.picture.lib.entity.LocalMedia

class PhotoSelectedView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    private object AdapterProvider : () -> ReorderAdapter {
        override fun invoke(): ReorderAdapter = ReorderAdapter()
    }

    var itemDeleteListener: ((bean: LocalMedia, pos: Int) -> Unit)? = null
    /**
     * The setter also writes the count into the title; the initial zero does not pass through it.
     */
    var maxSize: Int = 0
        set(value) {
            field = value
            binding.tvSelectTitle.text = String.format(resources.getString(R.string.select_s_medias), value.toString())
        }

    var moveListener:((medias: List<LocalMedia>) -> Unit)? = null

    private val adapterLazy = lazy(AdapterProvider)
    private val adapter: ReorderAdapter
        get() = adapterLazy.value

    // Scrolls the target item to the start of the list
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // The snap preference is ignored; for example, an item starting at 300 with the box
            // starting at 0 yields -300.
            return boxStart - viewStart
        }

        /**
         * Milliseconds per pixel: at 480 dpi this is about 0.31 ms, so longer distances take
         * proportionally longer.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            150f /displayMetrics.densityDpi
    }

    var binding:PhotoSelectedBinding

    init {
        inflate(context, R.layout.template_photo_selected_view, this)
        binding = PhotoSelectedBinding.bind(this)
        val helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            // Drag left and right only; the swipe flags are zero, so onSwiped is not reached.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)


            override fun isLongPressDragEnabled(): Boolean = true

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                adapter.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                    // Any active drag or swipe state dims the item; clearView restores full
                    // opacity.
                    viewHolder?.itemView?.alpha = 0.9f
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1f
                // Runs once per drop, after all onMove steps, so listeners see only the final
                // order.
                moveListener?.invoke(adapter.getItems())
                adapter.notifyDataSetChanged()
            }
        })
        binding.rvPhotoSelected.adapter = adapter
        binding.rvPhotoSelected.layoutManager =
            object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun smoothScrollToPosition(
                    view: RecyclerView?,
                    state: RecyclerView.State?,
                    position: Int
                ) {
                    // The second startSmoothScroll takes over from the scroller the superclass
                    // started, so the top-aligning scroller decides the final position.
                    super.smoothScrollToPosition(view, state, position)
                    val scroller  = TopSmoothScroller(view?.context)
                    scroller.targetPosition = position
                    startSmoothScroll(scroller)
                }
            }
        helper.attachToRecyclerView(binding.rvPhotoSelected)
        bindDeleteListener()


        // Stays disabled until updateConfirmState sees enough items.
        binding.tvFinishSelected.isEnabled = false
        binding.tvFinishSelected.setOnClickListener {
           onFinishSelectedListener?.invoke()
        }
    }

    var onFinishSelectedListener:(()->Unit)? = null

    fun bindDeleteListener() {
        adapter.setOnItemAction { bean, pos ->
            itemDeleteListener?.invoke(bean, pos)
        }
    }

    fun setPhotoList(selectedList: List<LocalMedia>) {
        adapter.setItems(selectedList.toMutableList())
    }

    fun refreshSelection(size: Int) {
        adapter.notifyDataSetChanged()
        updateConfirmState(size)
    }

    fun scrollToPosition(position:Int){
        binding.rvPhotoSelected.smoothScrollToPosition(position)
    }

    fun updateConfirmState(size: Int) {
        // For example, with maxSize 5 a count of 4 keeps the button off and 5 or more turns it on;
        // a maxSize of 0 enables it for any count.
        val enabled = size >= maxSize
        binding.tvFinishSelected.isEnabled = enabled
    }
}
