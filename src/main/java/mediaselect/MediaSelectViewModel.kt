/*
 * Holds album and media selection state for the picker screen in LiveData. loadAlbums fetches
 * albums through MediaPicker, and updateAlbums publishes them and selects the first album.
 * selectAlbum then switches albums by index. toggleSelectedMedia edits the selected list in place,
 * so that list has to be set first, for example by clearSelectedMedia.
 */
package mediaselect

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.luck.picture.lib.entity.LocalMedia
import media.MediaPage
import loader.MediaPicker

class MediaSelectViewModel : ViewModel() {
    // 媒体列表数据
    val mediaLiveData: MutableLiveData<List<LocalMedia>> =
        MutableLiveData<List<LocalMedia>>()

    // 相册列表数据
    val albumListLiveData: MutableLiveData<List<MediaPage>> = MutableLiveData<List<MediaPage>>()

    // 当前选中相册
    val selectedAlbumLiveData: MutableLiveData<MediaPage> = MutableLiveData<MediaPage>()

    // 用户选中的媒体列表
    val selectedMediaLiveData: MutableLiveData<MutableList<LocalMedia>> =
        MutableLiveData<MutableList<LocalMedia>>()

    // 媒体到字符串的映射表
    val mediaPathMap: HashMap<LocalMedia, String> = HashMap()

    // 媒体选中状态映射表
    val mediaCheckStates: HashMap<String, Boolean> = HashMap()

    /**
     * 解析相册数据
     */
    private fun updateAlbums(albums: List<MediaPage?>?, totalImageCount: Int, currentShow: Boolean) {
        // A null album list leaves every LiveData unchanged.
        albums ?: return
        val nonNullAlbums = albums.filterNotNull()
        albumListLiveData.value = nonNullAlbums

        // An empty list is still published, but the previously selected album stays selected.
        if (nonNullAlbums.isEmpty()) return

        val defaultAlbum = nonNullAlbums[0]
        selectedAlbumLiveData.value = defaultAlbum
    }

    /**
     * 选中或取消选中某个媒体
     */
    fun toggleSelectedMedia(item: LocalMedia): Int {
        // With no list set, this is false, the add below does nothing, and the method returns -1.
        val selected = selectedMediaLiveData.value?.contains(item) ?: false

        return if (!selected) {
            selectedMediaLiveData.value?.add(item)
            // Reassigning the same instance is what notifies observers of the in-place change.
            selectedMediaLiveData.value = selectedMediaLiveData.value
            // Returns the new count, so adding to a list of 2 returns 3, while removal always
            // returns -1.
            selectedMediaLiveData.value?.size ?: -1
        } else {
            selectedMediaLiveData.value?.remove(item)
            selectedMediaLiveData.value = selectedMediaLiveData.value

           -1
        }
    }

    /**
     * 清空所有选中
     */
    fun clearSelectedMedia() {
        selectedMediaLiveData.value = ArrayList()
    }

    /**
     * 选择某个相册并刷新媒体列表
     */
    fun selectAlbum(index: Int) {
        // A null album list returns silently, but an index outside the list throws
        // IndexOutOfBoundsException.
        val albumRecord = albumListLiveData.value?.get(index) ?: return
        selectedAlbumLiveData.value = albumRecord
    }

    /**
     * 加载所有相册
     */
    fun loadAlbums(context: Context) {
        MediaPicker.create(context)
            .loadAlbums { albums, totalImageCount, currentShow ->
                updateAlbums(albums, totalImageCount, currentShow)
            }
    }
}
