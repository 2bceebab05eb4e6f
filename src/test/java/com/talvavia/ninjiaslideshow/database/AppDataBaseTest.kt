/*
 * Round-trips the app's Room entities through the AppDataBase instance: it inserts one row per
 * DAO, reads each back, deletes, and checks that a second insert with the same music id replaces
 * the first. Tables are cleared before each test, so each one starts empty whatever ran before.
 * Calls that return Rx streams are read with blockingFirst. Plain DAO calls go through io, which
 * runs them on a fresh single-thread executor and waits for the result.
 */
package com.talvavia.ninjiaslideshow.database

import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterial
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterials
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDataBaseTest {

    private val db = AppDataBase.getInstance()

    // Room refuses the main thread, as the app's own calls do on their worker threads.
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    @Before
    fun clear() = io { db.clearAllTables() }

    @Test
    fun storesAndReadsBackWhatTheAppSaves() {
        val work = WorkData("7", "Trip", 0, 9000, "/works/trip.mp4", 720, 1280, 100L)
        val favourite = TransitionTemplateModel(id = 9, isFavorite = true, addToFavoriteTime = 5L)
        val music = RemoteMusicModel(id = 3, pname_en = "Song", isFavorite = true)
        val materials = TemplateMaterials(5, mutableListOf(TemplateMaterial(1920, 1080, "中", "en", "ja", "繁", 2, "k", "v", 2.5f, 0)))
        io {
            db.workDataDao().insert(work)
            db.userProjectDao().insert(UserProject("p1", "Project", "/p1/cover.jpg", 5000, 1L, 2L, 0, "/p1"))
            db.transitionTemplateDao().insert(favourite)
            db.musicDao().insert(music)
            db.templateMaterialsDao().insert(materials)
        }
        // workDataDao().getAll returns a stream, so blockingFirst waits for its first emitted
        // list.
        assertEquals(listOf(work), db.workDataDao().getAll().blockingFirst())
        assertEquals(listOf(favourite), io { db.transitionTemplateDao().getAll() })
        assertEquals(listOf(music), io { db.musicDao().getAll() })
        assertEquals(materials, db.templateMaterialsDao().findByName("5").blockingFirst())
        // UserProject is read with raw SQL through db.query, and use closes the cursor.
        assertEquals("Project", io { db.query("SELECT name FROM UserProject", null).use { it.moveToFirst(); it.getString(0) } })

        // Removing a favourite or a work goes through delete().
        assertEquals(1, io { db.transitionTemplateDao().delete(favourite) + db.workDataDao().delete(work) - db.musicDao().delete(music) })
        // The line above expects 1 + 1 − 1 = 1 from the deleted-row counts; here both lists must
        // now be empty, so their sizes sum to 0.
        assertEquals(0, io { db.transitionTemplateDao().getAll().size + db.musicDao().getAll().size })
        assertEquals(emptyList<WorkData>(), db.workDataDao().getAll().blockingFirst())
    }

    @Test
    fun savingTheSameMusicAgainReplacesItsRow() {
        // The player saves a track as favourite, then again as recently played.
        io { db.musicDao().insert(RemoteMusicModel(id = 3, isFavorite = true)) }
        io { db.musicDao().insert(RemoteMusicModel(id = 3, isRecently = true)) }
        val stored = io { db.musicDao().getAll() }
        assertEquals(1, stored.size)
        // The second insert wins: the stored row has isRecently set, which only the second model
        // set.
        assertEquals(true, stored[0].isRecently)
    }
}
