/*
 * Pages media from one album source into a single growing LiveData list. reload resets to page 1,
 * clears the list and bumps a generation counter. loadNextPage just advances the page. Each
 * request keeps the generation it started with, and results that arrive after a newer reload are
 * dropped.
 */
package mediaselect2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import loader.MediaPicker
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage

class MediaSelectViewModel : ViewModel() {
    var source: MediaPage? = null
    var page = 1
    private var loadGeneration = 0
    var loadingState = MutableLiveData<Boolean>()
    var mediaList = MutableLiveData<MutableList<LocalMedia>>().apply { value = arrayListOf() }

    fun reload(context: Context) {
        resetPaging()
        loadPage(context)
    }

    fun loadNextPage(context: Context) {
        page += 1
        loadPage(context)
    }

    private fun resetPaging() {
        source = source
        page = 1
        loadGeneration += 1
        // Keeps load-more on until a loaded page reports hasMore.
        this.loadingState.value = true
        this.mediaList.value?.let { mediaList.value?.clear() }
        // Sets the same list again so observers see that it is now empty.
        this.mediaList.value = this.mediaList.value

    }


    private fun loadPage(context: Context) {
        source?.let {
            val type = it.getType()
            // Codes 0, 1 and 2 pick all media, images or videos; any other code uses createOthers.
            val picker = when (type) {
                0 -> MediaPicker.createAll(context)
                1 -> MediaPicker.createImages(context)
                2 -> MediaPicker.createVideos(context)
                else -> MediaPicker.createOthers(context)
            }
            // For example, if page 3 is pending when reload raises the generation from 1 to 2, the
            // late callback carries 1 and is ignored.
            val requestGeneration = loadGeneration
            picker.loadPage(it.getBucketId(), page) { data, currentPage, hasMore ->
                if (requestGeneration == loadGeneration) {
                    onPageLoaded(
                        data,
                        currentPage,
                        hasMore
                    )
                }
            }
        }
    }

    private fun onPageLoaded(data: List<LocalMedia>, currentPage: Int, hasMore: Boolean) {
        loadingState.value = hasMore
        mediaList.value?.addAll(data.toMutableList())
        // The list is appended in place, and posting it makes observers redraw.
        this.mediaList.postValue(this.mediaList.value)
    }
}
