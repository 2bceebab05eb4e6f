package template

import adjust.StickerFragment2
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.activity.inputext.InputTextActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.database.AppDataBase
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvodex.ninjiaslideshow.viart.cn.R
import sticker.DrawableSticker
import sticker.TextSticker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.AppStart.waitFor
import transition.TransitionAdapter
import java.io.File
import kotlin.concurrent.thread

/** The app started and at home; the editor it opens asks for media and gets one picture. */
abstract class EditorTest {
    protected lateinit var server: BackendServer
    protected lateinit var home: Activity
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        home = AppStart.launch(true)
        // What the start opened is behind us.
        while (shadowOf(app).nextStartedActivity != null) continue
        while (shadowOf(home).nextStartedActivityForResult != null) continue
    }

    @After
    fun stopServer() = server.stop()

    private fun templateList(view: View): RecyclerView? = when {
        view is RecyclerView && view.adapter is TransitionAdapter && view.childCount > 0 -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { templateList(view.getChildAt(it)) }
        else -> null
    }

    /** The home list's template with this id: its cover opens its preview. */
    protected fun openPreview(id: Int): TemplatePreviewActivity {
        val list = templateList(home.window.decorView)!!
        val position = (list.adapter as TransitionAdapter).items!!.indexOfFirst { it.id == id }
        list.getChildAt(position).findViewById<View>(R.id.iv_effect_cover).performClick()
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppStart.settle()
        return preview
    }

    /** The preview's button downloads the template and opens the editor, which gets one picture. */
    protected fun edit(preview: TemplatePreviewActivity): TemplateActivity {
        preview.binding.downloadView.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return openEditorWithAPicture()
    }

    /** The editor's export button opens the export screen, which renders and saves the work. */
    protected fun export(editor: TemplateActivity): ExportVideoActivity {
        editor.binding.exportLayout.performClick()
        AppStart.settle()
        var intent = shadowOf(app).nextStartedActivity
        while (intent.component?.className != ExportVideoActivity::class.java.name) intent = shadowOf(app).nextStartedActivity
        val export = Robolectric.buildActivity(ExportVideoActivity::class.java, intent).setup().get()
        waitFor(120) { export.resultPath.isNotEmpty() }
        return export
    }

    /** The works recorded in MyWorks. */
    protected fun works(): List<WorkData> {
        var works = listOf<WorkData>()
        waitFor { thread { works = AppDataBase.getInstance().filterDao().getAll().blockingFirst() }.join(); works.isNotEmpty() }
        return works
    }

    /** Opens the editor the app started, which asks for media; the test picks one picture. */
    protected fun openEditorWithAPicture(): TemplateActivity {
        val editor = Robolectric.buildActivity(TemplateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppStart.settle()
        var pick = shadowOf(editor).nextStartedActivityForResult
        while (pick.requestCode < 0) pick = shadowOf(editor).nextStartedActivityForResult
        val picture = File(app.filesDir, "picture.jpg").apply {
            outputStream().use { Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(LocalMedia.generateLocalMedia(app, picture.path))))
        waitFor { editor.displayScene?.scenes?.isNotEmpty() == true }
        // The picture, cropped to the template's input, is the scene's user texture.
        val texture = editor.displayScene!!.scenes[0].object3D!![0].TextureInfo!!.texturePath!!
        assertTrue(texture, File(texture).isFile)
        return editor
    }

}

@RunWith(RobolectricTestRunner::class)
class TemplateEditTest : EditorTest() {
    private fun panel(editor: TemplateActivity) = editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    @Test
    fun theCreateButtonsEditorAppliesAFilterATextAndAStickerAndReachesExport() {
        home.findViewById<View>(R.id.csl_take_media).performClick()
        val editor = openEditorWithAPicture()

        // Filter: the panel's list picks the server's first filter.
        editor.binding.filterButton.performClick()
        AppStart.settle()
        val filter = TemplateManager.filterCategoryModel.flatMap { it.filter_list }.first()
        panel(editor).let { (it as app.transitions.FilterFragment).viewModel.filterSelected.value = filter }
        waitFor { editor.displayScene?.filterModel?.id == filter.id }

        // Text: typed in the text panel and confirmed.
        editor.binding.textButton.performClick()
        AppStart.settle()
        panel(editor).requireView().findViewById<EditText>(R.id.et_text).setText("Hello")
        panel(editor).requireView().findViewById<View>(R.id.tv_confirm).performClick()
        AppStart.settle()
        assertEquals("Hello", (editor.binding.stickerView.stickers.single() as TextSticker).textModel?.content)

        // Sticker: the sticker panel's first sticker is downloaded and placed.
        editor.binding.stickerButton.performClick()
        AppStart.settle()
        val stickers = panel(editor) as StickerFragment2
        stickers.onStickerSelected!!(editor.mainViewModel.stickerResponse.value!!.cate_list.first().list.first())
        waitFor { editor.binding.stickerView.stickers.any { it is DrawableSticker } }

        // Export: the scene handed to the export screen carries the filter and both stickers.
        editor.binding.exportLayout.performClick()
        AppStart.settle()
        var export = shadowOf(app).nextStartedActivity
        while (export.component?.className != ExportVideoActivity::class.java.name) export = shadowOf(app).nextStartedActivity
        val scene = Gson().fromJson(export.getStringExtra(ExportVideoActivity.displaySceneKey), DisplayScene::class.java)
        assertEquals(filter.id, scene.filterModel?.id)
        assertEquals(2, scene.renderModelList.size)
    }

}

// A class of its own: the app keeps its home data in a process-wide store, as a phone's process does.
@RunWith(RobolectricTestRunner::class)
class TemplatePreviewTest : EditorTest() {
    @Test
    fun aTemplateOpenedFromItsPreviewEditsThePickedPicture() {
        // The home list's first template opens its preview, which plays the template's video.
        val preview = openPreview(101)
        val player = preview.binding.effectPlayerView.player!!
        waitFor { player.playbackState == Player.STATE_READY }
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/template101.mp4"))
        assertEquals(2000, player.duration)
        // Its button downloads it and opens the editor.
        assertEquals(101, edit(preview).currentTemplate?.id)
    }
}

@RunWith(RobolectricTestRunner::class)
class TemplateTextTest : EditorTest() {
    @Test
    fun aTemplatesTextSlotOpensTheTextInput() {
        val editor = edit(openPreview(102))
        // The text button lists the template's text slots; a tap on one opens the text input for it.
        editor.binding.textButton.performClick()
        AppStart.settle()
        val list = editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_templates)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val input = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == InputTextActivity::class.java.name }
        val slot = input.getParcelableExtra<RenderInfo>(InputTextActivity.launcher.contentKey)!!
        assertEquals("userText0", slot.renderMapKey)
        assertEquals("Have a nice trip", slot.story)
    }
}

@RunWith(RobolectricTestRunner::class)
class TemplateExportTest : EditorTest() {
    private fun duration(path: String) = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
        "-of", "csv=p=0", path).start().inputStream.bufferedReader().readText().trim().toDouble()

    @Test
    fun aTemplateExportIsAnMp4InMyWorksAndTheGallery() {
        home.findViewById<View>(R.id.csl_take_media).performClick()
        val editor = openEditorWithAPicture()
        val seconds = editor.displayScene!!.getDuration() / 1000.0
        val export = export(editor)

        // MyWorks records the video; ffprobe reads it as an MP4 of the scene's length.
        val work = works().single()
        assertEquals(0, work.type)
        assertEquals(export.resultPath, work.workPath)
        assertEquals(seconds, duration(export.resultPath), 0.1)
        // The gallery holds a copy under DCIM.
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(seconds, duration(it.getString(0)), 0.1)
            assertTrue(it.getString(1).startsWith(Environment.DIRECTORY_DCIM))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class StaticEffectExportTest : EditorTest() {
    @Test
    fun aStaticEffectsExportSavesAnImage() {
        home.findViewById<View>(R.id.tv_template_effect).performClick()
        AppStart.settle()
        val export = export(edit(openPreview(111)))
        val work = works().single()
        assertEquals(1, work.type)
        assertEquals(export.resultPath, work.workPath)
        assertTrue(BitmapFactory.decodeFile(work.workPath).width > 0)
    }
}
