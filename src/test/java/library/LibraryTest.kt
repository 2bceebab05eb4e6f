/*
 * Runs Robolectric tests that start the app against a local backend and drive it from home through
 * its works, favorites, report, tutorials and anime features. HomeTest's setup starts the backend,
 * launches home and empties both queues of started activities, so each test reads only the intents
 * it causes. Its teardown stops the backend. Subclasses reach screens through openProfile, page
 * and openPreview, and check stored data by running DAO calls on a separate thread that they join
 * before reading the result. AnimeResumeTest starts and stops its own backend because it stores a
 * task record before the launch.
 */
package library

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home2.FavoriteFragment
import app.home2.ProfileFragment
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.report.ReportActivity
import com.talvavia.ninjiaslideshow.activity.processinganime.ProcessingAnimeActivity
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import app.anime.AnimeAITaskRecord
import app.anime.AnimeTaskManager
import app.anime.TaskState
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.templatemanager.TemplateType
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.luck.picture.lib.entity.LocalMedia
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.talvavia.ninjiaslideshow.activity.guide.GuideActivity
import com.talvavia.ninjiaslideshow.activity.guidepreview.GuidePreviewActivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.models.QAModel
import android.content.Intent
import android.widget.ImageView
import transition.TransitionAdapter
import app.home2.WorkListFragment
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.animeAITaskRecord
import backend.BackendServer
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.activity.previewvideoresult.PreviewVideoResultActivity
import com.talvavia.ninjiaslideshow.database.AppDataBase
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import screens.AllScreensTest
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import android.provider.MediaStore
import java.util.concurrent.TimeUnit
import start.AppStart
import start.AppStart.next
import start.AppStart.waitFor
import java.io.File
import kotlin.concurrent.thread

/** The app started and at home, the start's screens behind it. */
abstract class HomeTest {
    /**
     * Set anew in each test's setup, so every test talks to a fresh backend.
     */
    protected lateinit var server: BackendServer
    protected lateinit var home: Activity
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        home = AppStart.launch(true)
        // nextStartedActivity pops one intent per call; the loop drops the intents started while
        // reaching home.
        while (shadowOf(app).nextStartedActivity != null) continue
        // The same is done for home's for-result queue, so later for-result reads start empty.
        while (shadowOf(home).nextStartedActivityForResult != null) continue
    }

    @After
    fun stopServer() = server.stop()

    /** The home profile tab, opened by its button. */
    protected fun openProfile(): ProfileFragment {
        home.findViewById<View>(R.id.csl_profile).performClick()
        AppStart.settle()
        // single() fails unless exactly one ProfileFragment is attached after the tap.
        return (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
    }

    /**
     * Looks among the profile fragment's child fragments and fails unless exactly one is of type
     * T.
     */
    protected inline fun <reified T : Fragment> ProfileFragment.page(): T =
        childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Searches the view tree depth-first for a shown RecyclerView that has children and uses
     * either TransitionAdapter. A RecyclerView that fails these checks is still a ViewGroup, so
     * the search goes on into its children.
     */
    private fun templateList(view: View): RecyclerView? = when {
        // A tab's template list, or a category row of the "All" tab.
        view is RecyclerView && (view.adapter is TransitionAdapter || view.adapter is app.gallery.adapters.TransitionAdapter)
            && view.childCount > 0 && view.isShown -> view
        // Children are tried in order, so the first match in an earlier subtree wins over later
        // siblings.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { templateList(view.getChildAt(it)) }
        else -> null
    }

    /** The preview of the home list's template at this position, opened by tapping its cover. */
    protected fun openPreview(position: Int): TemplatePreviewActivity {
        // position indexes the list's attached child views, not its adapter items.
        templateList(home.window.decorView)!!.getChildAt(position).findViewById<View>(R.id.iv_effect_cover).performClick()
        // The preview is returned only after the app has been settled, so its view model already
        // holds the template.
        return next(TemplatePreviewActivity::class.java).also { AppStart.settle() }
    }

}

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class MyWorksTest : HomeTest() {
    @Test
    fun anExportedVideoShowsInMyWorksPlaysAndIsDeleted() {
        // A video recorded the way the export records it.
        val video = File(app.filesDir, "work.mp4")
        // Writes a one-second, solid red 72x128 clip in yuv420p to the app's files dir and waits
        // for ffmpeg to exit.
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=red:s=72x128:d=1",
            "-pix_fmt", "yuv420p", video.path).inheritIO().start().waitFor()
        val work = WorkData("481", "", 0, 1000, video.path, 720, 1280, System.currentTimeMillis())
        // The insert runs on its own thread, which is joined, so the row exists before the profile
        // opens.
        thread { AppDataBase.getInstance().workDataDao().insert(work) }.join()

        val works = openProfile().page<WorkListFragment>().requireView().findViewById<RecyclerView>(R.id.swipe_target)
        // The test takes view type 1 at position 0 as the work row, and waits for type 0 once the
        // work is deleted.
        waitFor { works.adapter!!.getItemViewType(0) == 1 && works.childCount > 0 }
        assertEquals(1, works.adapter!!.itemCount)

        // Its cover shows the video's first picture.
        val cover = works.getChildAt(0).findViewById<ImageView>(R.id.iv_cover)
        // Reads the centre pixel of the cover's bitmap. The value is 0, opaque black, when no
        // BitmapDrawable or bitmap is set yet, so the check below keeps failing until the frame is
        // drawn.
        val centre = { (cover.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) } ?: 0 }
        // Accepts a near-red pixel: red above 200 and green plus blue under 60, e.g. (250, 10, 20)
        // passes.
        waitFor { Color.red(centre()) > 200 && Color.green(centre()) + Color.blue(centre()) < 60 }

        // A tap opens the result screen, which plays the video.
        works.getChildAt(0).performClick()
        val preview = next(PreviewVideoResultActivity::class.java)
        // The result screen gets the same record that was inserted, compared by equality.
        assertEquals(work, preview.workData)
        // The player's current item points at the video file itself.
        assertEquals(video.path, preview.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        // Share hands the video to the chooser through the app's file provider.
        preview.findViewById<View>(R.id.btn_share).performClick()
        // Sharing starts a chooser, and the real share intent sits inside it as EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/*", share.type)
        val shared = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // Reading the shared URI through the content resolver yields as many bytes as the file
        // holds, so the provider serves the whole video.
        assertEquals(video.readBytes().size, app.contentResolver.openInputStream(shared)!!.use { it.readBytes().size })

        // Save stores it in the gallery as a video.
        preview.findViewById<View>(R.id.ll_save).performClick()
        // The save is checked only after its toast has appeared.
        waitFor { ShadowToast.getTextOfLatestToast() == preview.getString(R.string.saved_in_your_photos) }
        // A null projection, selection and order return every row of the video collection;
        // moveToFirst fails if none was stored.
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("video/mp4", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)))
        }

        // A long press offers deleting it; confirmed, the file and its record are gone.
        works.getChildAt(0).performLongClick()
        AppStart.settle()
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(ShadowDialog.getLatestDialog().window!!.decorView))
        // action2 is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action2).performClick()
        waitFor { !video.exists() }
        // rows starts at 1, so the wait cannot pass before a query has actually run and counted
        // zero records.
        var rows = 1
        // Each try runs the DAO query on a joined thread and takes the first emission of getAll.
        waitFor { thread { rows = AppDataBase.getInstance().workDataDao().getAll().blockingFirst().size }.join(); rows == 0 }
        waitFor { works.adapter!!.getItemViewType(0) == 0 }
    }
}

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : HomeTest() {
    /**
     * Reads all stored templates off the test thread and keeps the ids whose isFavorite is exactly
     * true, so a null flag counts as not a favorite.
     */
    private fun storedFavorites(): List<Int> {
        var ids = listOf<Int>()
        thread { ids = AppDataBase.getInstance().transitionTemplateDao().getAll().filter { it.isFavorite == true }.map { it.id } }.join()
        return ids
    }

    @Test
    fun theHeartAddsATemplateToFavoritesAndASecondTapRemovesIt() {
        // The home list's second template: its heart stores it as a favorite.
        val preview = openPreview(1)
        val template = preview.favoriteViewModel.favoriteItem.value!!
        preview.binding.ivFavorite.performClick()
        // Exactly one stored favorite, this template, is expected.
        waitFor { storedFavorites() == listOf(template.id) }
        // The heart shows as selected once the template is stored.
        assertTrue(preview.binding.ivFavorite.isSelected)

        // The profile's favorites list shows it, and a tap previews that template.
        val favorites = openProfile().page<FavoriteFragment>()
        waitFor { favorites.templateAdapter.items.map { it.id } == listOf(template.id) }
        // Calls the adapter's click listener with its first item directly instead of tapping a row
        // view.
        favorites.templateAdapter.itemClickListener!!(favorites.templateAdapter.items[0])
        assertEquals(template.id, next(TemplatePreviewActivity::class.java).favoriteViewModel.favoriteItem.value!!.id)

        // A second tap on the heart removes it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // The tap goes to the preview opened first, not to the one started from the favorites
        // list.
        preview.binding.ivFavorite.performClick()
        waitFor { storedFavorites().isEmpty() }
        // Once the favorite is removed, the heart is no longer selected.
        assertFalse(preview.binding.ivFavorite.isSelected)
    }
}

@RunWith(RobolectricTestRunner::class)
class ReportTest : HomeTest() {
    @Test
    fun aReportFromTheTemplatePreviewReachesTheBackend() {
        // Reports on the first template of the home list.
        val preview = openPreview(0)
        val template = preview.favoriteViewModel.favoriteItem.value!!
        preview.binding.ivReport.performClick()
        val report = next(ReportActivity::class.java)
        report.binding.apply {
            chipSex.performClick()
            chipPatent.performClick()
            etOtherQuestion.setText("Not mine & not yours")
            etContact.setText("+86 138 0000 0000")
            // Submit is enabled once reasons and text are given.
            assertTrue(tvSubmit.isEnabled)
            tvSubmit.performClick()
        }
        // server.state.reviews holds each report the backend received as a map of its form fields.
        waitFor { server.state.reviews.isNotEmpty() }
        // The two chips tapped arrive as "2,6," with a trailing comma. The pid is the template id
        // as text, and the reason and contact keep their "&", "+" and spaces unchanged.
        assertEquals(listOf(mapOf("pid" to template.id.toString(), "types" to "2,6,", "reason" to "Not mine & not yours",
            "contact" to "+86 138 0000 0000")), server.state.reviews)
    }
}

@RunWith(RobolectricTestRunner::class)
class TutorialsTest : HomeTest() {
    @Test
    fun theWorkplaceGuideListsTheBackendsTutorialsAndOpensOne() {
        // The project's folder must exist, and its path is used twice in the project record.
        val dir = File(app.filesDir, "project").apply { mkdirs() }
        val project = UserProject(dir.path, "Trip", "", 0, 1L, 1L, 0, dir.path)
        // The workplace is built straight from an intent carrying the project, not reached through
        // home.
        val workplace = Robolectric.buildActivity(WorkplaceActivity::class.java,
            Intent(app, WorkplaceActivity::class.java).putExtra(WorkplaceActivity.KEY_PROJECT, project)).setup().get()
        workplace.findViewById<View>(R.id.iv_guide).performClick()

        // The tutorials screen lists the backend's questions; a tap opens its answer.
        val guide = next(GuideActivity::class.java)
        val list = guide.findViewById<RecyclerView>(R.id.rv_guide)
        waitFor { list.childCount > 0 }
        // The backend serves exactly one question.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        val answer = next(GuidePreviewActivity::class.java)
        // The answer screen's question comes from the model in its intent.
        val model = answer.intent.getSerializableExtra(GuidePreviewActivity.EXTRA_MODEL) as QAModel
        assertEquals("How do I make a video?", model.question)
        val picture = answer.findViewById<ImageView>(R.id.iv_preview)
        assertTrue(picture.isShown)
        // The picture view is visible first, and its image loads after.
        waitFor { picture.drawable != null }
    }
}

@RunWith(RobolectricTestRunner::class)
class AnimeTest : HomeTest() {
    @Test
    fun anAiTemplateTurnsThePickedPhotoIntoAnAnimeResultAndOpensItsEffectTemplate() {
        // The AI tab's template: its preview downloads it and asks for one photo.
        home.findViewById<View>(R.id.tv_template_ai).performClick()
        AppStart.settle()
        val preview = openPreview(0)
        val ai = preview.favoriteViewModel.favoriteItem.value!!
        // The previewed template must be of the AI type.
        assertEquals(TemplateType.AI.value, ai.template_type)
        preview.binding.downloadView.performClick()
        // nextStartedActivityForResult pops each entry, so the last non-null one is kept between
        // tries until its request code is 10001.
        var pick = shadowOf(preview).nextStartedActivityForResult
        waitFor { pick = shadowOf(preview).nextStartedActivityForResult ?: pick; pick?.requestCode == 10001 }
        // A 128x192 solid red JPEG at quality 95.
        val photo = File(app.filesDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(128, 192, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
        // Answers the picker with RESULT_OK and a one-item list holding the photo.
        shadowOf(preview).receiveResult(pick!!.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(TemplateActivity.EXTRA_SELECTED_MEDIA, arrayListOf(LocalMedia.generateLocalMedia(app, photo.path))))

        // The task is uploaded, submitted and polled while the processing screen shows; done, the
        // effect template the AI template names opens with the backend's result and the original.
        var processing: ProcessingAnimeActivity? = null
        var editor: Intent? = null
        var barChecked = false
        waitFor(120) {
            // Each try drains every started intent. The processing screen is built and set up as a
            // live activity, while the editor intent is only kept for the checks below.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach {
                when (it.component?.className) {
                    ProcessingAnimeActivity::class.java.name -> processing = Robolectric.buildActivity(ProcessingAnimeActivity::class.java, it).setup().get()
                    TemplateActivity::class.java.name -> editor = it
                }
            }
            // While the picture is drawn, the bar shows the task's progress, which runs on 0..10000.
            val bar = processing?.findViewById<RoundCornerProgressBar>(R.id.seek_view)
            // Read on every try, so the bar is compared whenever the task is in PROCESSING_ANIME
            // with progress above zero.
            val progress = AnimeTaskManager.stateLiveData.value!!.progress
            if (bar != null && AnimeTaskManager.getState() == TaskState.PROCESSING_ANIME && progress > 0) {
                // Both sides are fractions. For example, progress 2500 gives 0.25, which a bar at
                // 25 of max 100 matches.
                assertEquals(progress / 10000f, bar.progress / bar.max, 0.0001f)
                barChecked = true
            }
            // The wait ends as soon as the editor has been started.
            editor != null
        }
        assertTrue(barChecked)
        // The processing screen closes itself once the editor is started.
        assertTrue(processing!!.isFinishing)
        val template = editor!!.getSerializableExtra(TemplateActivity.EXTRA_TRANSITION_TEMPLATE) as TransitionTemplateModel
        // The editor opens the effect template whose id is the AI template's template_id.
        assertEquals(ai.template_id, template.id)
        assertTrue(editor!!.getBooleanExtra(TemplateActivity.KEY_FROM_ANIME, false))
        val result = editor!!.getParcelableExtra<LocalMedia>(TemplateActivity.EXTRA_MEDIA)!!
        val pixel = BitmapFactory.decodeFile(result.path).let { it.getPixel(it.width / 2, it.height / 2) }
        // The red photo (255, 0, 0) comes back inverted to about (0, 255, 255), so red must be low
        // and green and blue high.
        assertTrue(Color.red(pixel) < 60 && Color.green(pixel) > 200 && Color.blue(pixel) > 200)
        val original = editor!!.getParcelableExtra<LocalMedia>(TemplateActivity.EXTRA_SECOND_MEDIA)!!
        // The second media is the picked photo, still present as a file.
        assertTrue(File(original.path).isFile)

        // The editor, Glow never downloaded before, adds the effect's scene and closes its AI dialog.
        val effect = Robolectric.buildActivity(TemplateActivity::class.java, editor).setup().get()
        waitFor { effect.displayScene?.scenes?.isNotEmpty() == true }
        AppStart.settle()
        // No dialog is left showing once the scene is added.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}

// A class of its own: the task manager reads the stored task once, when the app's process starts.
@RunWith(RobolectricTestRunner::class)
class AnimeResumeTest {
    /**
     * Without HomeTest, this test starts the backend itself and stops it in the finally block,
     * even when an assertion fails.
     */
    @Test
    fun aTaskStillRunningWhenTheAppStartsAgainIsPolledAndOpensWithItsResult() {
        val server = AppStart.startBackend()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Before the restart the app had submitted a photo and stored its task; the job still runs.
            val job = ApiClient.api.submitAnimeJob(mapOf("image" to server.baseUrl() + "files/images/filter-warm.png"))
                .blockingFirst().data.job_id!!
            // A one-byte file whose path goes into the record as the original photo.
            val original = File(app.filesDir, "photo.png").apply { writeBytes(byteArrayOf(1)) }
            // The record is stored before the launch, so the task manager finds it when the app
            // starts and resumes polling this job.
            AppPreferences.animeAITaskRecord = Gson().toJson(
                AnimeAITaskRecord(job, TransitionTemplateModel(id = 121, template_id = 111), null, 128, 192, original.path))
            val home = AppStart.launch(true)
            // The resumed job must finish on its own, with no photo picked in this run.
            waitFor(120) { AnimeTaskManager.getState() == TaskState.COMPLETE }

            // The home's check button opens the effect template with the backend's result: the photo
            // (0xE0A060) colour-inverted.
            home.findViewById<View>(R.id.ll_anime_state).findViewById<View>(R.id.btn_check).performClick()
            // Skips any other started intents and takes the first one for TemplateActivity; first
            // throws if the queue runs out without one.
            val editor = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.component?.className == TemplateActivity::class.java.name }
            val result = editor.getParcelableExtra<LocalMedia>(TemplateActivity.EXTRA_MEDIA)!!
            val pixel = BitmapFactory.decodeFile(result.path).let { it.getPixel(it.width / 2, it.height / 2) }
            // Each channel is 0xFF minus the photo's value: 0xFF−0xE0 = 0x1F, 0xFF−0xA0 = 0x5F and
            // 0xFF−0x60 = 0x9F.
            assertEquals(Color.rgb(0x1F, 0x5F, 0x9F), pixel)
        } finally {
            // Runs whether the test passes or fails, so the backend does not outlive the test.
            server.stop()
        }
    }
}
