package viewmodel

import am.M
import androidx.lifecycle.m0_2
import androidx.lifecycle.x_2
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import kotlin.concurrent.thread
import com.talvavia.ninjiaslideshow.database.AppDataBase

class RecentMusicViewModel:m0_2() {
    val recentMusic=x_2<List<RemoteMusicModel>>()

    init {
        // The database read runs on a separate thread. Only entries passing isRecently() reach
        // recentMusic.
        thread {
            AppDataBase.getInstance().projectDao().getAll()?.filter { it.isRecently }?.M()?.let {
                recentMusic.l(it)
            }
        }
    }
}
