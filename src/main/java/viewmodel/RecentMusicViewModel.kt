/*
 * Loads every stored music row once on a new background thread, keeps the rows flagged isRecently
 * and posts them to recentMusic, whose observers receive them on the main thread.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import kotlin.concurrent.thread
import com.talvavia.ninjiaslideshow.database.AppDataBase

class RecentMusicViewModel:ViewModel() {
    val recentMusic=MutableLiveData<List<RemoteMusicModel>>()

    init {
        thread {
            AppDataBase.getInstance().musicDao().getAll()?.filter { it.isRecently }?.toMutableList()?.let {
                recentMusic.postValue(it)
            }
        }
    }
}
