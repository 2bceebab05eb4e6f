package app.mediaselect

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import loader.MediaPicker
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage

class MediaSelectViewModel : ViewModel() {

    val mediaList = MutableLiveData<List<LocalMedia>>()

    // Gallery page list and the page currently pushed to the UI.
    val pageList = MutableLiveData<List<MediaPage>>()
    val selectedPage = MutableLiveData<MediaPage>()

    val selectedIds = hashMapOf<String, Boolean>()

    // Fixed-size slots; an entry whose id is 0 is still empty.
    val slotList = MutableLiveData<List<LocalMedia>>()

    /**
     * Null entries are dropped and the first page is selected; an empty list still replaces
     * pageList but leaves selectedPage as it was.
     */
    private fun publishPages(pages: List<MediaPage?>?, currentIndex: Int, isRefresh: Boolean) {
        if (pages == null) return
        val nonNullPages = pages.filterNotNull()
        pageList.value = nonNullPages
        selectedPage.value = nonNullPages.getOrNull(0) ?: return
    }

    // Binds the first empty slot to the picked media, returning its index (0 if no slot is empty, -1 without slots).
    fun placeMedia(media: LocalMedia): Int {
        val current = slotList.value ?: return -1
        var bindIndex = 0
        for (i in current.indices) {
            if (current[i].id == 0L) {
                (current as MutableList)[i] = media
                bindIndex = i
                break
            }
        }
        return bindIndex
    }

    fun countFilledSlots(): Int =
        slotList.value?.count { it.id != 0L } ?: 0

    fun resetSlots(capacity: Int) {
        val empty = ArrayList<LocalMedia>()
        repeat(capacity) { empty.add(LocalMedia()) }
        slotList.value = empty
    }

    fun selectPage(index: Int) {
        // An out-of-range index throws; nothing happens before pageList is set.
        pageList.value?.get(index)?.let { selectedPage.value = it }
    }


    fun observeSelection(context: Context) {
        MediaPicker.create(context).loadAlbums { pages, currentIndex, isRefresh ->
            publishPages(pages, currentIndex, isRefresh)
        }
    }
}
