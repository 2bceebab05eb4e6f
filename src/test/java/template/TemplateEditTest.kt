package template

import adjust.StickerPanelFragment
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvodex.ninjiaslideshow.viart.cn.R
import loader.Gallery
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import screens.AllScreensTest
import start.AppStart
import start.AppStart.waitFor
import java.io.File
import android.os.Environment
import android.provider.MediaStore
import com.google.android.exoplayer2.Player
import com.talvavia.ninjiaslideshow.activity.inputext.InputTextActivity
import com.talvavia.ninjiaslideshow.database.AppDataBase
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import io.reactivex.schedulers.Schedulers
import render.editor.RenderViewModel
import transition.TransitionAdapter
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

    /** The shown template lists of the home tab: a tab's list, or the "All" tab's category rows. */
    private fun templateLists(view: View): List<Pair<RecyclerView, List<Int>>> = when {
        view is RecyclerView && view.isShown && view.childCount > 0 && view.adapter is TransitionAdapter ->
            listOf(view to (view.adapter as TransitionAdapter).items!!.map { it.id })
        view is RecyclerView && view.isShown && view.childCount > 0 && view.adapter is app.gallery.adapters.TransitionAdapter ->
            listOf(view to (view.adapter as app.gallery.adapters.TransitionAdapter).category.template_list!!.map { it.id })
        view is ViewGroup -> (0 until view.childCount).flatMap { templateLists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The home list's template with this id: its cover opens its preview. */
    protected fun openPreview(id: Int): TemplatePreviewActivity {
        val (list, ids) = templateLists(home.window.decorView).first { id in it.second }
        list.getChildAt(ids.indexOf(id)).findViewById<View>(R.id.iv_effect_cover).performClick()
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppStart.settle()
        return preview
    }

    /** The preview's button downloads the template and opens the editor, which gets one picture. */
    protected fun edit(preview: TemplatePreviewActivity, pictureHeight: Int = 128): TemplateActivity {
        preview.binding.downloadView.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return openEditorWithAPicture(pictureHeight)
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
        waitFor { thread { works = AppDataBase.getInstance().workDataDao().getAll().blockingFirst() }.join(); works.isNotEmpty() }
        return works
    }

    /** Opens the editor the app started, which asks for media: the editor and its request. */
    protected fun openEditor(): Pair<TemplateActivity, ShadowActivity.IntentForResult> {
        val editor = Robolectric.buildActivity(TemplateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppStart.settle()
        var pick = shadowOf(editor).nextStartedActivityForResult
        while (pick.requestCode < 0) pick = shadowOf(editor).nextStartedActivityForResult
        return editor to pick
    }

    /** Opens the editor the app started, which asks for media; the test picks one picture. */
    protected fun openEditorWithAPicture(pictureHeight: Int = 128): TemplateActivity {
        val (editor, pick) = openEditor()
        val picture = File(app.filesDir, "picture.jpg").apply {
            outputStream().use { Bitmap.createBitmap(72, pictureHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(LocalMedia.generateLocalMedia(app, picture.path))))
        waitFor { editor.displayScene?.scenes?.isNotEmpty() == true }
        // Loaded, the picture's loading dialog is gone from over the editor.
        waitFor { ShadowDialog.getShownDialogs().none { it.isShowing && it.ownerActivity == editor } }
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

        // Filter: a finger reaches each control of the panel; its list picks the server's first filter.
        editor.binding.filterButton.performClick()
        AppStart.settle()
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(editor.window.decorView))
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
        val stickers = panel(editor) as StickerPanelFragment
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

    @Test
    fun touchingTheTextSizeSliderWhereItStandsKeepsTheTextsSize() {
        home.findViewById<View>(R.id.csl_take_media).performClick()
        val editor = openEditorWithAPicture()
        editor.binding.textButton.performClick()
        AppStart.settle()
        panel(editor).requireView().findViewById<EditText>(R.id.et_text).setText("Hello")
        // A new text has size 24; a touch on the slider's thumb reports the position it shows.
        val slider = panel(editor).requireView().findViewById<SeekBar>(R.id.tv_progress)
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, slider.progress, true)
        panel(editor).requireView().findViewById<View>(R.id.tv_confirm).performClick()
        AppStart.settle()
        assertEquals(24, (editor.binding.stickerView.stickers.single() as TextSticker).textModel?.fontSize)
    }

    @Test
    fun aTemplateGivenFewerPicturesThanItHasSlotsBindsThoseItHas() {
        val model = RenderViewModel()
        model.renderInfos.value = List(2) { RenderInfo("slot$it", "", RenderType.IMAGE.value, "", width = 540, height = 540) }
        val picture = File(app.filesDir, "picture.jpg").apply {
            outputStream().use { Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val result = model.buildMediaObservable(listOf(LocalMedia.generateLocalMedia(app, picture.path))).subscribeOn(Schedulers.io()).test()
        waitFor { result.isTerminated }
        result.assertNoErrors()
        assertTrue(File(model.renderInfos.value!![0].story).isFile)
    }

    @Test
    fun faceAlignmentTurnsAFaceBackByTheWayItLeans() {
        // Eye lines leaning 30 degrees either way from the template face's level line.
        val model = RenderViewModel()
        assertEquals(30f, model.angleBetween(1f, 0f, 0.866f, 0.5f), 0.1f)
        assertEquals(-30f, model.angleBetween(1f, 0f, 0.866f, -0.5f), 0.1f)
    }

}

// A class of its own: the app keeps its home data in a process-wide store, as a phone's process does.
@RunWith(RobolectricTestRunner::class)
class TemplatePreviewTest : EditorTest() {
    @Test
    fun aTemplateOpenedFromItsPreviewEditsThePickedPicture() {
        // The home list's first template opens its preview, which plays the template's video.
        val preview = openPreview(101)
        // Its length: the template's 150 frames at 15 fps make 10 s.
        assertEquals("10s", preview.binding.tvSecond.text.toString())
        val player = preview.binding.effectPlayerView.player!!
        waitFor { player.playbackState == Player.STATE_READY }
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/template101.mp4"))
        assertEquals(2000, player.duration)
        // Its button downloads it and opens the editor.
        assertEquals(101, edit(preview).currentTemplate?.id)
    }
}

// A class of its own, as above.
@RunWith(RobolectricTestRunner::class)
class StockMaterialTest : EditorTest() {
    @Test
    fun aStockMaterialPickedInThePickersMaterialTabReachesTheEditorsScene() {
        home.findViewById<View>(R.id.csl_take_media).performClick()
        val (editor, pick) = openEditor()
        // With a photo in the gallery and the media permission held, the picker loads its album, then its material tab.
        val photo = File(app.filesDir, "green.png").apply {
            outputStream().use { Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        Gallery.put(photo, "image/png", 72, 128)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java, pick.intent).setup().get()
        // It opens on the gallery, each control in a finger's reach: a touch on the first picture previews that picture.
        val gallery = picker.allFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { gallery.isShown && gallery.childCount > 0 }
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(picker.window.decorView))
        AllScreensTest().tap(gallery.getChildAt(0))
        val first = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals("green.png", first.getParcelableExtra<LocalMedia>(MediaPreviewActivity.extraKey)!!.fileName)
        val tab = picker.findViewById<View>(R.id.rl_material)
        waitFor { tab.isShown && tab.width > 0 && tab.height > 0 }
        tab.performClick()
        // The grid cell shows the material's preview; tapped, the material is downloaded and previewed.
        val grid = picker.materialFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { grid.isShown && grid.childCount > 0 && grid.getChildAt(0).findViewById<ImageView>(R.id.iv_photo).drawable != null }
        grid.getChildAt(0).performClick()
        var show: ShadowActivity.IntentForResult? = null
        waitFor { generateSequence { shadowOf(picker).nextStartedActivityForResult }.forEach { if (it.requestCode == 102) show = it }; show != null }
        val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, show!!.intent).setup().get()
        preview.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(picker).receiveResult(show!!.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        AppStart.settle()
        // Picked, nothing covers the picker's next button.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        picker.findViewById<View>(R.id.btn_next).performClick()
        waitFor { picker.isFinishing }
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The slot's story is the material (the server's purple picture), and the engine's scene shows it.
        waitFor { editor.displayScene?.scenes?.isNotEmpty() == true }
        val story = editor.canvasViewModel.renderInfos.value!![0].story
        val texture = editor.displayScene!!.scenes[0].object3D!![0].TextureInfo!!.texturePath!!
        assertEquals(story, texture)
        BitmapFactory.decodeFile(texture).let { assertEquals(0x9B59B6, it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF) }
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

    @Test
    fun aTemplateTappedInTheExportScreensListOpensItsPreview() {
        // The home list's first template, edited from its preview and exported.
        val export = export(edit(openPreview(101)))
        // The export screen lists the category's other templates; a tap on the first one previews that one.
        waitFor { export.adapter.items.isNotEmpty() }
        val tapped = export.adapter.items.first()
        export.adapter.itemClickListener!!(tapped)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == TemplatePreviewActivity::class.java.name }
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, intent).setup().get()
        AppStart.settle()
        assertEquals(tapped.id, preview.favoriteViewModel.favoriteItem.value?.id)
    }
}

@RunWith(RobolectricTestRunner::class)
class StaticEffectExportTest : EditorTest() {
    @Test
    fun aStaticEffectsExportSavesAnImage() {
        home.findViewById<View>(R.id.tv_template_effect).performClick()
        AppStart.settle()
        // A square picture: its crop, centred in the 720x1280 template, is 720 wide and high.
        val editor = edit(openPreview(111), 72)
        assertEquals(720 to 720, editor.displayScene!!.effectUserMaterialCropWidth to editor.displayScene!!.effectUserMaterialCropHeight)
        val export = export(editor)
        val work = works().single()
        assertEquals(1, work.type)
        assertEquals(export.resultPath, work.workPath)
        assertTrue(BitmapFactory.decodeFile(work.workPath).width > 0)
    }
}
