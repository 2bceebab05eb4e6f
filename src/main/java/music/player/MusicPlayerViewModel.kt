/*
 * Holds the state behind the music picker screens: the category list, the favorites, the imported
 * music list and one MediaPlayer for previewing the selected track. Lists are filled on background
 * threads from the music DAO, the device library and a remote search call, then delivered through
 * postValue. Favorite and recent changes update the LiveData at once and then write to the
 * database on a new thread. Construction starts loadCategories, and playMusic must follow an
 * assignment to currentMusic.
 */
package music.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.countryCode
import com.talvavia.ninjiaslideshow.models.CategoryRemoteMusicModel
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.models.TransitionCategory
import com.talvavia.ninjiaslideshow.database.AppDataBase
import java.io.File
import kotlin.concurrent.thread
import music.MusicRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MusicPlayerViewModel : ViewModel() {

    companion object {
        /**
         * Id of the local favorites category placed first in categories, so it must not collide
         * with remote category ids.
         */
        val FAVORITE_CATEGORY_ID = 101010111
    }

    // 分类音乐数据
    val categories = MutableLiveData<List<CategoryRemoteMusicModel>>()

    // 用来展示
    val favorites = MutableLiveData<MutableList<RemoteMusicModel>>()

    /**
     * Track that playMusic plays and selectedId reports; null means nothing is selected.
     */
    var currentMusic: RemoteMusicModel? = null

    var mediaPlayer: MediaPlayer? = null


    fun playMusic(context: Context) {
        // Without a selected track nothing happens and any current player keeps running.
        val musicModel = currentMusic ?: return

        try {
            // 切换音乐时，需要释放资源
            releasePlayer()
        } catch (ignored: Exception) {
        }

        try {
            // 创建新的播放器
            mediaPlayer = MediaPlayer()

            if (musicModel.type != MusicType.FROM_LIB.ordinal) {
                // Non-library tracks are local files, so the stored path is wrapped as a file Uri.
                mediaPlayer?.setDataSource(context, Uri.fromFile(File(musicModel.getRemoteMusicInfoPath())))
            } else {
                // Library tracks keep a Uri string, so it is parsed rather than treated as a path.
                mediaPlayer?.setDataSource(context, Uri.parse(musicModel.getRemoteMusicInfoPath()))
            }

            // prepare() blocks until the source is ready. On failure the player is released and cleared.
            mediaPlayer?.prepare()
            // Starts every preview from the beginning of the track.
            mediaPlayer?.seekTo(0)

            // 播放
            mediaPlayer?.start()
        } catch (ignored: Exception) {
            releasePlayer()
            mediaPlayer = null
        }
    }


    /**
     * 点了收藏和取消收藏后调用这个
     */
    fun toggleFavorite(remoteMusicModel: RemoteMusicModel) {
        // Matches by id, so a different instance of the same track still counts as a favorite.
        if (favorites.value?.find { remoteMusicModel.id == it.id } != null) {
            removeFavorite(remoteMusicModel)
        } else {
            addFavorite(remoteMusicModel)
        }
    }

    fun addFavorite(remoteMusicModel: RemoteMusicModel) {
        remoteMusicModel.isFavorite = true
        // 更改列表
        favorites.value?.add(remoteMusicModel)
        // The list was changed in place, so the same instance is set again to notify observers.
        favorites.value = favorites.value
        thread {
            // 收藏在db里
            AppDataBase.getInstance().musicDao().insert(remoteMusicModel)
        }
    }

    fun removeFavorite(remoteMusicModel: RemoteMusicModel) {
        remoteMusicModel.isFavorite = false
        favorites.value?.removeAll {
            it.id == remoteMusicModel.id
        }
        favorites.value = favorites.value
        thread {
            // Video-extracted and recently played tracks are rewritten with isFavorite false
            // instead of deleted, so they stay in their other lists.
            if (remoteMusicModel.type == MusicType.FROM_VIDEO.ordinal || remoteMusicModel.isRecently) {
                AppDataBase.getInstance().musicDao().insert(remoteMusicModel)
            } else {
                AppDataBase.getInstance().musicDao().delete(remoteMusicModel)
            }
        }
    }


    init {
        // Creating the view model therefore starts a database read and a network request at once.
        loadCategories()
    }

    /**
     * 选择歌的时候调用这个，标记为最近播放并保存
     */
    fun addToRecent(musicModel: RemoteMusicModel) {
        thread {
            musicModel.isRecently = true
            // 保存在数据库中
            AppDataBase.getInstance().musicDao().insert(musicModel)
        }
    }

    /**
     * Favorites always come first in categories; if getAll returns null, favorites gets null while
     * the category gets an empty list.
     */
    fun loadCategories() {
        thread {
            // 从数据库获取收藏
            val recent = AppDataBase.getInstance().musicDao().getAll()?.filter { it.isFavorite }?.toMutableList()
            favorites.postValue(recent)
            val cateList = mutableListOf<CategoryRemoteMusicModel>()
            cateList.add(CategoryRemoteMusicModel(TransitionCategory(FAVORITE_CATEGORY_ID, "Favorite", "收藏", "收藏", 1), recent ?: ArrayList()))

            // 从接口获取更多颁布音乐
            ApiClient.api.searchMusic(mapOf("cid" to AppPreferences.countryCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Remote categories follow the favorites. On failure only the favorites are posted.
                    cateList.addAll(it.data.cate_list)
                    // Remote categories are appended after the favorites category built above.
                    categories.postValue(cateList)
                }, { categories.postValue(cateList) }) {

                }
        }
    }

    /**
     * Reruns only the database half of loadCategories, without the network call.
     */
    fun loadFavorites() {
        thread {
            val recent = AppDataBase.getInstance().musicDao().getAll()?.filter { it.isFavorite }?.toMutableList()
            favorites.postValue(recent)
        }
    }

    // 导入音乐页的列表：设备上的音乐和从视频提取的音乐
    val musicList = MutableLiveData<List<RemoteMusicModel>>()

    /**
     * Yields -1 when no track is selected.
     */
    val selectedId: Int
        get() = currentMusic?.id ?: -1

    fun loadMusic(context: Context) {
        thread {
            val list = mutableListOf<RemoteMusicModel>()
            // Video-extracted tracks from the database come before the device library tracks.
            list.addAll(AppDataBase.getInstance().musicDao().getAll().filter { it.type == MusicType.FROM_VIDEO.ordinal })
            list.addAll(MusicRepository.queryLibraryMusic(context))
            musicList.postValue(list)
        }
    }

    fun addMusic(music: RemoteMusicModel) {
        // Puts the new track first in a fresh list.
        musicList.value = listOf(music) + (musicList.value ?: emptyList())
    }

    fun deleteMusic(music: RemoteMusicModel) {
        // Removal is by equality, not by id as in removeFavorite.
        musicList.value = musicList.value?.filter { it != music }
        thread { AppDataBase.getInstance().musicDao().delete(music) }
    }

    /**
     * Swallows release errors and leaves mediaPlayer set; playMusic either replaces it or clears
     * it afterwards.
     */
    fun releasePlayer() {
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {

        }
    }
}
