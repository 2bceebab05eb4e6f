package workplace

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.FileManager
import app.transitions.FilterFragment
import app.slideshow.scene.AspectRatio
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.talvavia.ninjiaslideshow.activity.crop.CropImageActivity
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.database.AppDataBase
import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import backend.BackendServer
import screens.AllScreensTest
import start.AppStart
import start.AppStart.waitFor
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class WorkplaceTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val work get() = File(app.filesDir, "project").path

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        // The home screen fetches the transitions and filters the workplace offers.
        AppStart.launch(true)
    }

    @After
    fun stopServer() = server.stop()

    /** A new project: the workplace opens and asks for media. */
    private fun openNewProject(): ActivityController<WorkplaceActivity> {
        File(work).mkdirs()
        val project = UserProject(work, "Trip", "", 0, 1L, 1L, AspectRatio.NINE_SIXTEEN.ordinal, work)
        return Robolectric.buildActivity(WorkplaceActivity::class.java,
            Intent(app, WorkplaceActivity::class.java).putExtra(WorkplaceActivity.KEY_PROJECT, project)).setup()
    }

    /** A new project, for which two pictures are picked. */
    private fun openWithTwoPictures(): ActivityController<WorkplaceActivity> {
        val dir = File(app.filesDir, "pictures").apply { mkdirs() }
        val pictures = listOf(Color.RED, Color.BLUE).mapIndexed { i, color ->
            File(dir, "$i.jpg").apply {
                outputStream().use {
                    Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                        .compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
            }
        }
        val controller = openNewProject()
        val activity = controller.get()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val media = ArrayList(pictures.map { LocalMedia.generateLocalMedia(app, it.path) })
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", media))
        waitFor { activity.getDisplayScene()?.scenes?.size == 2 }
        return controller
    }

    /** The music button opens the music list, which answers with a downloaded song. */
    private fun addMusic(activity: WorkplaceActivity) {
        activity.findViewById<View>(R.id.btn_music).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val music = RemoteMusicModel(id = 1, music_url = "http://127.0.0.1:${AppStart.port()}/files/music/sunny.mp3", duration = 10f, pname_chs = "晴天")
        var downloaded = false
        music.downloadMusic { _, _ -> downloaded = true }
        waitFor { downloaded }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("musicPath", music))
        waitFor { activity.getDisplayScene()?.backgroundMusicInfo != null }
    }

    /** The transition panel picks the server's first transition for the gap between the two pictures. */
    private fun applyTransition(activity: WorkplaceActivity): TransitionTemplateModel {
        val viewModel = activity.viewModel
        val transition = viewModel.transitionCategories.value!!.flatMap { it.products }.first()
        viewModel.selectedTransitionIndex.value = 1
        viewModel.selectedTransition.value = transition
        viewModel.applyTransitionEvent.value = 1
        waitFor { activity.getDisplayScene()?.scenes?.get(1)?.headTransition != null }
        return transition
    }

    private fun probe(file: String) = ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
        "stream=codec_name,nb_read_frames", "-of", "csv=p=0", file).start().inputStream.bufferedReader().readText().trim()

    @Test
    fun editsOfAPictureProjectAreSavedWithIt() {
        val controller = openWithTwoPictures()
        val activity = controller.get()
        val viewModel = activity.viewModel
        val transition = applyTransition(activity)
        // The filter panel picks a filter, which is downloaded and applied.
        val filter = TemplateManager.filterCategoryModel.flatMap { it.filter_list }.first()
        viewModel.filterSelected.value = filter
        waitFor { activity.getDisplayScene()?.filterModel != null }
        // The duration slider shortens every picture to two seconds.
        activity.getDisplayScene()!!.defaultDuration = 50
        AppStart.settle()
        addMusic(activity)

        // The transitions panel of the gap, then the filter panel: a finger reaches each of their controls.
        activity.selectTransition(1)
        AppStart.settle()
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(activity.window.decorView))
        activity.selectTransition(-1)
        // The filter panel opens and its close hides it; back then leaves the workplace, as its back button does.
        activity.findViewById<View>(R.id.btn_filter).performClick()
        AppStart.settle()
        val panel = activity.supportFragmentManager.fragments.single { it is FilterFragment }
        assertTrue(panel.isVisible)
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(activity.window.decorView))
        panel.requireView().findViewById<View>(R.id.iv_close).performClick()
        AppStart.settle()
        assertFalse(panel.isVisible)
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)

        // Leaving the workplace saves the scene into the project folder and the project record.
        controller.pause().stop().destroy()
        val saved = Gson().fromJson(FileManager.readDisplaySceneJson(work), DisplayScene::class.java)
        assertEquals(2, saved.scenes.size)
        assertEquals(transition.id, saved.scenes[1].headTransition?.transitionTemplateModel?.id)
        assertEquals(filter.id, saved.filterModel?.id)
        assertEquals(50, saved.defaultDuration)
        assertTrue(File(saved.backgroundMusicInfo!!.path).isFile)
        val db = AppDataBase.getInstance().openHelper.readableDatabase
        waitFor { db.query("SELECT duration FROM UserProject WHERE uniqueId = ?", arrayOf(work)).use { it.count == 1 } }
        db.query("SELECT name, duration FROM UserProject WHERE uniqueId = ?", arrayOf(work)).use {
            it.moveToFirst()
            assertEquals("Trip", it.getString(0))
            assertEquals(saved.getDuration().toInt(), it.getInt(1))
        }
    }

    @Test
    fun exportRendersTheScenesEncodesThemAndMuxesTheMusic() {
        val activity = openWithTwoPictures().get()
        addMusic(activity)
        val frames = activity.getDisplayScene()!!.totalFrames.value!!

        activity.findViewById<View>(R.id.btn_create_project).performClick()
        val export = Robolectric.buildActivity(ExportVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { export.resultPath.isNotEmpty() }

        // The scene engine ends one frame before its last; the music is cut to the video's length.
        val streams = probe(export.resultPath).lines()
        assertEquals("h264,${frames - 1}", streams[0])
        assertTrue(streams[1], streams[1].startsWith("aac,"))
        // The gallery holds the MP4 under DCIM, its duration that of the frames at 25 a second.
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(1).startsWith(Environment.DIRECTORY_DCIM))
            val duration = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                it.getString(0)).start().inputStream.bufferedReader().readText().trim().toDouble()
            assertEquals((frames - 1) / 25.0, duration, 0.1)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReplacedPictureShowsInItsTrack() {
        val activity = openWithTwoPictures().get()
        val green = File(app.filesDir, "pictures/green.jpg").apply {
            outputStream().use {
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        }
        activity.viewModel.selectedSceneIndex.value = 0
        activity.viewModel.replaceEvent.value = 1
        val pick = shadowOf(activity).nextStartedActivityForResult
        val media = arrayListOf(LocalMedia.generateLocalMedia(app, green.path))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", media))
        // The first clip's thumbnails load the green picture in place of the red one.
        val track = (activity.findViewById<ViewGroup>(R.id.track_view).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        waitFor { ((track.getChildAt(0) as ImageView).drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)?.let { Color.green(it) > 200 && Color.red(it) < 50 } == true }
    }

    @Test
    fun aCroppedPictureKeepsItsTransitions() {
        val activity = openWithTwoPictures().get()
        val viewModel = activity.viewModel
        val transition = applyTransition(activity)
        // The first picture goes to the crop screen, which answers with its cropped copy.
        activity.selectScene(0)
        AppStart.settle()
        viewModel.cropEvent.value = 1
        val crop = shadowOf(activity).nextStartedActivityForResult
        val cropped = File(app.cacheDir, "cropped.jpg").apply {
            outputStream().use {
                Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        }
        val scenes = activity.getDisplayScene()!!.scenes
        val original = scenes[0].object3D!![0].TextureInfo!!.texturePath
        // The render thread is still busy, as while it draws, when the crop comes back.
        val busy = CountDownLatch(1)
        activity.findViewById<GLSurfaceView>(R.id.video).queueEvent { busy.await() }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropped))
            .putExtra(CropImageActivity.getMatrixKey(), floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f)))
        busy.countDown()
        waitFor { scenes.size == 2 && scenes[0].object3D!![0].TextureInfo!!.texturePath != original }
        AppStart.settle()
        // The transition joins the cropped picture to the second one again.
        assertEquals(transition.id, scenes[1].headTransition?.transitionTemplateModel?.id)
    }

    @Test
    fun aResolutionIsPickedFromItsPanel() {
        val activity = openWithTwoPictures().get()
        fun tap(id: Int) {
            AllScreensTest().tap(activity.findViewById(id))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val mask = activity.findViewById<View>(R.id.resolution_mask)
        // The panel opens over the mask, and a touch on HD picks it.
        tap(R.id.ll_resolution)
        assertTrue(mask.isShown)
        tap(R.id.ll_hd_resolution)
        assertEquals(activity.findViewById<TextView>(R.id.tv_hd).text, activity.findViewById<TextView>(R.id.tv_resolution).text)
        // Closed, it leaves no mask, so a touch there stays in the workplace.
        tap(R.id.ll_resolution)
        assertFalse(mask.isShown)
        tap(R.id.resolution_mask)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aProjectWithoutAWorkDirectoryClosesTheWorkplace() {
        val project = UserProject(work, "Trip", "", 0, 1L, 1L, AspectRatio.NINE_SIXTEEN.ordinal, "")
        // It closes from its create, which the system then follows with its destroy.
        val workplace = Robolectric.buildActivity(WorkplaceActivity::class.java,
            Intent(app, WorkplaceActivity::class.java).putExtra(WorkplaceActivity.KEY_PROJECT, project)).create()
        assertTrue(workplace.get().isFinishing)
        workplace.destroy()
    }

    @Test
    fun aPickerThatTheSystemRebuildsCloses() {
        val workplace = openNewProject().get()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        val pick = shadowOf(workplace).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java, pick.intent).setup()
        AppStart.settle()
        assertTrue(picker.recreate().get().isFinishing)
    }

    @Test
    fun aStockMaterialsPreviewShowsItsDuration() {
        // The picker a new project opens, its media permission granted: the material tab lists the
        // backend's stock picture and clip, and a tap on the clip downloads and previews it.
        val workplace = openNewProject().get()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        val pick = shadowOf(workplace).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java, pick.intent).setup().get()
        AppStart.settle()
        // It opens on the gallery: the materials lie hidden under it until their tab is tapped.
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(picker.window.decorView))
        picker.binding.rlMaterial.performClick()
        AppStart.settle()
        val grid = picker.materialFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { grid.childCount == 2 }
        grid.getChildAt(1).performClick()
        var intent: Intent? = null
        waitFor { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == MediaPreviewActivity::class.java.name }
        val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, intent).setup().get()
        assertEquals("00:03", preview.binding.tvDuration.text.toString())
    }
}
