/*
 * Loads pages of local media through a picker chosen by the configured type and collects them into
 * one observable list. init resets the state and loads page one, and loadMore advances the page
 * and loads again. Nothing loads while the config is null, so setConfig has to run first. Each
 * reset bumps a generation counter so that callbacks from earlier requests are discarded.
 */
package app.mediaselect2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import loader.MediaPicker
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage

class MediaPickerViewModel : ViewModel() {
    var page: Int = 1
        private set
    private var config: MediaPage? = null
    private var loadGeneration = 0
    val mediaList = MutableLiveData<MutableList<LocalMedia>>().apply { value = mutableListOf() }
    val loading = MutableLiveData<Boolean>()
    fun init(context: Context) {
        reset()
        loadPage(context)
    }

    fun loadPage(context: Context) {
        config?.run {
            val picker = when (type) {
                0 -> MediaPicker.createAll(context)
                1 -> MediaPicker.createImages(context)
                2 -> MediaPicker.createVideos(context)
                else -> MediaPicker.createOthers(context)
            }
            // Captured for each request: if reset runs before the callback arrives, e.g.
            // generation 1 becomes 2, the result is dropped instead of being appended to the
            // cleared list.
            val requestGeneration = loadGeneration
            picker.loadPage(bucketId, page) { data, page, status ->
                if (requestGeneration == loadGeneration) {
                    onMediaLoaded(data, page, status)
                }
            }
        }
    }

    fun loadMore(context: Context) {
        page++
        loadPage(context)
    }

    fun reset() {
        config = config
        page = 1
        loadGeneration += 1
        loading.value = true
        mediaList.value?.clear()
        // Reassigning the same list notifies observers of the in-place clear.
        mediaList.value = mediaList.value
    }

    private fun onMediaLoaded(data: List<LocalMedia>, page: Int, status: Boolean) {
        loading.value = status
        mediaList.value?.addAll(data.toMutableList())
        // postValue hands the grown list to observers on the main thread.
        mediaList.postValue(mediaList.value)
    }

    fun setConfig(pickerConfig: MediaPage?) {
        config = pickerConfig
    }

}
