/*
 * Opens each activity in the start list from its own start method or launcher and checks that it
 * reaches RESUMED. For the screens in sized, it also checks that each clickable control can really
 * be tapped. A plain host Activity acts as the caller: each start records an intent on
 * Robolectric's shadow application, which is read back and built into the real activity. Shared
 * fixtures give screens the files they need: a PNG, an empty clip registered with the shadow media
 * player, and a saved display scene with its project. The public unreachable and tap helpers are
 * reused by other tests, such as OrderPackTest.
 */
package screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.media.FileManager
import app.prefs.AppPreferences
import app.prefs.showSwipeUpGuide
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.slideshow.scene.AspectRatio
import com.luck.picture.lib.entity.LocalMedia
import com.talvavia.ninjiaslideshow.activity.TestActivity
import com.talvavia.ninjiaslideshow.activity.allfilter.AllFilterActivity
import com.talvavia.ninjiaslideshow.activity.alltransition.AllTransitionActivity
import com.talvavia.ninjiaslideshow.activity.animeimageresult.AnimeImageResultActivity
import com.talvavia.ninjiaslideshow.activity.avatartip.AvatarTipActivity
import com.talvavia.ninjiaslideshow.activity.choosemultiprofile.ChooseMultiProfileActivity
import com.talvavia.ninjiaslideshow.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.talvavia.ninjiaslideshow.activity.contactus.ContactUsActivity
import com.talvavia.ninjiaslideshow.activity.crop.CropImageActivity
import com.talvavia.ninjiaslideshow.activity.crop.CropMediaActivity
import com.talvavia.ninjiaslideshow.activity.croptrimvideo.CropTrimVideoActivity
import com.talvavia.ninjiaslideshow.activity.entrance.EntranceActivity
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.activity.favorite.FavoriteActivity
import com.talvavia.ninjiaslideshow.activity.feedback.FeedbackActivity
import com.talvavia.ninjiaslideshow.activity.gender.GenderActivity
import com.talvavia.ninjiaslideshow.activity.guide.GuideActivity
import com.talvavia.ninjiaslideshow.activity.guidepreview.GuidePreviewActivity
import com.talvavia.ninjiaslideshow.activity.inputext.InputTextActivity
import com.talvavia.ninjiaslideshow.activity.login.LoginActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvavia.ninjiaslideshow.activity.portrayentrance.PortrayEntranceActivity
import com.talvavia.ninjiaslideshow.activity.portraypurchase.PurchasePortrayActivity
import com.talvavia.ninjiaslideshow.activity.portrayresult.PortrayTaskResultActivity
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvavia.ninjiaslideshow.activity.previewportraytask.PreviewPortrayTaskActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.activity.previewusertopic.UserTopicPreviewActivity
import com.talvavia.ninjiaslideshow.activity.previewvideoresult.PreviewVideoResultActivity
import com.talvavia.ninjiaslideshow.activity.processinganime.ProcessingAnimeActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.recentmusic.RecentMusicActivity
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity
import com.talvavia.ninjiaslideshow.activity.report.ReportActivity
import com.talvavia.ninjiaslideshow.activity.seeall.SeeAllActivity
import com.talvavia.ninjiaslideshow.activity.selectmusic.SelectMusicActivity
import com.talvavia.ninjiaslideshow.activity.settings.SettingActivity
import com.talvavia.ninjiaslideshow.activity.snapselfie.SnapSelfieActivity
import com.talvavia.ninjiaslideshow.activity.splash.SplashActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.activity.themes.ThemeActivity
import com.talvavia.ninjiaslideshow.activity.webview.Webviewctivity
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity
import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.models.AnimeTaskResult
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import com.talvavia.ninjiaslideshow.models.QAModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXEntryActivity
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXPayEntryActivity
import mediaselect.MediaSelectType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import start.AppStart
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AllScreensTest {

    @Test
    fun everyScreenOpensFromItsStartMethodAndResumes() {
        // Serves the network calls screens make on start; it is stopped only after every start has
        // run, since failures are caught per screen.
        val server = AppStart.startBackend()
        val app = RuntimeEnvironment.getApplication()
        // A bare Activity so start methods needing an Activity or Context have a caller.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dir = File(app.filesDir, "screens").apply { mkdirs() }
        val photo = File(dir, "photo.png").apply { writeBytes(png()) }
        val render = RenderInfo("image_0", "", 0, "", width = 720, height = 1280)
        val task = PortrayResultTaskModel("1", 2, 0, 1, listOf("http://127.0.0.1/a.png"))
        val template = TransitionTemplateModel(id = 1, width = 720, height = 1280)
        // A clip the device's player knows, and a project saved the way the workplace saves one.
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(0)) }
        // Registers a 5000 ms clip with no preparation delay for this empty file, so the shadow
        // media player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(video)), ShadowMediaPlayer.MediaInfo(5000, 0))
        val work = File(dir, "project").apply { mkdirs() }.path
        // Saves a scene whose workplaceFolder is the project folder, so the UserProject below
        // points at a folder holding a saved scene.
        FileManager.saveDisplayScene(DisplayScene().apply { width = 720; height = 1280; workplaceFolder = work })
        val project = UserProject(work, "Project", "", 0, 1L, 1L, AspectRatio.NINE_SIXTEEN.ordinal, work)
        // Used for screens without a start method: builds the intent directly, with Serializable
        // extras.
        fun open(type: Class<out Activity>, vararg extras: Pair<String, java.io.Serializable>) =
            host.startActivity(Intent(host, type).apply { extras.forEach { putExtra(it.first, it.second) } })
        // The class in each pair only names the screen in reports; what is actually built comes
        // from the started intent's component.
        val starts: List<Pair<Class<*>, (Activity) -> Unit>> = listOf(
            SplashActivity::class.java to { a -> open(SplashActivity::class.java) },
            MainActivity::class.java to { a -> MainActivity.start(a) },
            AllFilterActivity::class.java to { a -> open(AllFilterActivity::class.java, AllFilterActivity.keyIdName to 1) },
            AllTransitionActivity::class.java to { a -> AllTransitionActivity.start(a, AspectRatio.NINE_SIXTEEN.ordinal, 1, 1) },
            AnimeImageResultActivity::class.java to { a ->
                open(AnimeImageResultActivity::class.java,
                    AnimeImageResultActivity.KEY_IMAGE_DATA to AnimeTaskResult(image_list = mutableListOf(photo.path)))
            },
            AvatarTipActivity::class.java to { a -> AvatarTipActivity.launch(a) },
            ChooseMultiProfileActivity::class.java to { a -> ChooseMultiProfileActivity.start(a) },
            ChooseSingleProfileActivity::class.java to { a -> ChooseSingleProfileActivity.start(a) },
            ContactUsActivity::class.java to { a -> ContactUsActivity.start(a, "support@example.com") },
            CropImageActivity::class.java to { a -> CropImageActivity.launch(a, photo.path, 9 / 16f, null) },
            CropMediaActivity::class.java to { a -> CropMediaActivity.start(a, mutableListOf(render)) },
            CropTrimVideoActivity::class.java to { a -> CropTrimVideoActivity.startActivity(a, video.path, 9 / 16f, 3000, null, 0) },
            EntranceActivity::class.java to { a -> EntranceActivity.start(a, 0) },
            ExportVideoActivity::class.java to { a -> ExportVideoActivity.launch(a, AspectRatio.NINE_SIXTEEN, 2, "{}", template) },
            FavoriteActivity::class.java to { a -> FavoriteActivity.start(a) },
            FeedbackActivity::class.java to { a -> FeedbackActivity.start(a) },
            GenderActivity::class.java to { a -> open(GenderActivity::class.java) },
            GuideActivity::class.java to { a -> GuideActivity.start(a) },
            GuidePreviewActivity::class.java to { a -> GuidePreviewActivity.start(a, QAModel("Q", answerVideoUrl = "http://127.0.0.1/a.mp4", width = 90, height = 160)) },
            InputTextActivity::class.java to { a -> InputTextActivity.launcher.start(a, render) },
            LoginActivity::class.java to { a -> LoginActivity.launcher.start(a) },
            MediaPreviewActivity::class.java to { a -> MediaPreviewActivity.start(a, LocalMedia.generateLocalMedia(a, photo.path)) },
            MediaSelectActivity::class.java to { a -> MediaSelectActivity.start(a, MediaSelectType.values()[1], 1, 1) },
            PortrayCenterActivity::class.java to { a -> PortrayCenterActivity.start(a) },
            PortrayEntranceActivity::class.java to { a -> PortrayEntranceActivity.start(a) },
            PurchasePortrayActivity::class.java to { a -> PurchasePortrayActivity.start(a) },
            PortrayTaskResultActivity::class.java to { a -> PortrayTaskResultActivity.start(a, task, "Portray") },
            PortrayGuideActivity::class.java to { a -> PortrayGuideActivity.start(a) },
            PreviewPortrayTaskActivity::class.java to { a -> PreviewPortrayTaskActivity.start(a, task, 0) },
            // A user who has swiped up once: the swipe guide no longer covers the screen.
            TemplatePreviewActivity::class.java to { a -> AppPreferences.showSwipeUpGuide = true; TemplatePreviewActivity.start(a, 0, "Hot") },
            UserTopicPreviewActivity::class.java to { a -> open(UserTopicPreviewActivity::class.java, UserTopicPreviewActivity.TOPIC_ID to 1) },
            PreviewVideoResultActivity::class.java to { a -> PreviewVideoResultActivity.start(a, WorkData("1", "work", workPath = dir.path)) },
            ProcessingAnimeActivity::class.java to { a -> ProcessingAnimeActivity.start(a) },
            PurchaseActivity::class.java to { a -> PurchaseActivity.start(a, "Export") },
            RecentMusicActivity::class.java to { a -> RecentMusicActivity.start(a) },
            RemoteMusicActivity::class.java to { a -> RemoteMusicActivity.start(a) },
            ReportActivity::class.java to { a -> ReportActivity.start(a, "1") },
            SeeAllActivity::class.java to { a -> SeeAllActivity.start(a, "Hot") },
            SelectMusicActivity::class.java to { a -> SelectMusicActivity.launch(a) },
            SettingActivity::class.java to { a -> SettingActivity.start(a) },
            SnapSelfieActivity::class.java to { a -> SnapSelfieActivity.launch(a, 1) },
            TemplateActivity::class.java to { a -> TemplateActivity.launch(a, template) },
            TestActivity::class.java to { a -> open(TestActivity::class.java) },
            ThemeActivity::class.java to { a -> ThemeActivity.Launcher().start(a) },
            Webviewctivity::class.java to { a -> Webviewctivity.start(a, "http://127.0.0.1/") },
            WorkplaceActivity::class.java to { a -> open(WorkplaceActivity::class.java, WorkplaceActivity.KEY_PROJECT to project) },
            WXEntryActivity::class.java to { a -> open(WXEntryActivity::class.java) },
            WXPayEntryActivity::class.java to { a -> open(WXPayEntryActivity::class.java) },
        )
        // Collects one message per failing screen rather than stopping at the first, so a single
        // run reports every failure.
        val failed = starts.mapNotNull { (type, start) ->
            try {
                start(host)
                // The start call only records the intent. If nothing was started, this is null and
                // the next line throws, which the catch reports.
                val intent = shadowOf(app).nextStartedActivity
                // setup drives the screen through create, start and resume with the recorded
                // intent.
                val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                AppStart.settle()
                // Activities that are not LifecycleOwners give null and skip the state check.
                val state = (screen as? LifecycleOwner)?.lifecycle?.currentState
                // Only screens in sized get the reachability scan; others report on their
                // lifecycle state alone.
                val unreachable = if (type in sized) unreachable(screen.window.decorView) else emptyList()
                if (state != null && state != Lifecycle.State.RESUMED) "${type.simpleName}: $state"
                else if (unreachable.isNotEmpty()) "${type.simpleName}: ${unreachable.joinToString()}" else null
            } catch (e: Throwable) {
                "${type.simpleName}: $e\n  at ${e.stackTrace.take(4).joinToString("\n  at ")}"
            }
        }
        server.stop()
        // The joined messages are the assertion text, one line per failing screen.
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }

    @Test
    fun theTrimScreenClosesWhenItIsGivenNoDuration() {
        // The workplace passes 0 for a clip whose trim info holds no duration: nothing to trim.
        val app = RuntimeEnvironment.getApplication()
        // A bare Activity as caller, as in the test above.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val video = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(0)) }
        // Same media info as in the main test, so any failure comes from the duration argument and
        // not from the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(video)), ShadowMediaPlayer.MediaInfo(5000, 0))
        // Same call as in the main test but with 0 where that test passes 3000.
        CropTrimVideoActivity.startActivity(host, video.path, 9 / 16f, 0, null, 0)
        val screen = Robolectric.buildActivity(CropTrimVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The screen must have finished itself during setup.
        assertTrue(screen.isFinishing)
    }

    /** The screens whose controls a user can reach: each is checked by unreachable. */
    private val sized: Set<Class<*>> = setOf(
        SplashActivity::class.java,
        MainActivity::class.java,
        TemplatePreviewActivity::class.java,
        ThemeActivity::class.java,
        SeeAllActivity::class.java,
        FavoriteActivity::class.java,
        PreviewVideoResultActivity::class.java,
        UserTopicPreviewActivity::class.java,
        EntranceActivity::class.java,
        Webviewctivity::class.java,
        PortrayEntranceActivity::class.java,
        PortrayGuideActivity::class.java,
        ChooseSingleProfileActivity::class.java,
        ChooseMultiProfileActivity::class.java,
        PurchasePortrayActivity::class.java,
        PortrayCenterActivity::class.java,
        PortrayTaskResultActivity::class.java,
        PreviewPortrayTaskActivity::class.java,
        GenderActivity::class.java,
        ProcessingAnimeActivity::class.java,
        AnimeImageResultActivity::class.java,
        PurchaseActivity::class.java,
        LoginActivity::class.java,
        SettingActivity::class.java,
        ContactUsActivity::class.java,
        FeedbackActivity::class.java,
        ReportActivity::class.java,
        GuideActivity::class.java,
        GuidePreviewActivity::class.java,
        WXPayEntryActivity::class.java,
        TestActivity::class.java,
        TemplateActivity::class.java,
        MediaSelectActivity::class.java,
        MediaPreviewActivity::class.java,
        AvatarTipActivity::class.java,
        CropMediaActivity::class.java,
        CropImageActivity::class.java,
        CropTrimVideoActivity::class.java,
        InputTextActivity::class.java,
        RemoteMusicActivity::class.java,
        SelectMusicActivity::class.java,
        RecentMusicActivity::class.java,
        ExportVideoActivity::class.java,
        SnapSelfieActivity::class.java,
        WorkplaceActivity::class.java,
        AllTransitionActivity::class.java,
        AllFilterActivity::class.java,
    )

    /**
     * The shown views with a click listener that a user can't tap: of no size, out of the window
     * without a scrolling parent to bring them in, or, with their middle in sight, not reached by a
     * finger's touch there. While touched, each listener is one that records the view it ran for, so
     * the touches change nothing; a touch on a control inside the view reaches the view.
     */
    fun unreachable(root: View): List<String> {
        // found holds the report lines; touched holds the views to be tapped in the second phase.
        val found = mutableListOf<String>()
        val touched = mutableListOf<View>()
        // Ids above 0 have resource names; views without an id are named by their class.
        fun name(view: View) = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
        // Recursive walk; scrolled becomes true once any ancestor can scroll and stays true for
        // the whole subtree.
        fun visit(view: View, scrolled: Boolean) {
            // isShown is false whenever any ancestor is hidden, so a hidden view's whole subtree
            // is skipped.
            if (!view.isShown) return
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            // The whole view lies within the root. For example, a 200 px wide view at x 900 in a
            // 1080 px root ends at 1100 and is not inside.
            val inside = location[0] >= 0 && location[1] >= 0 &&
                location[0] + view.width <= root.width && location[1] + view.height <= root.height
            val seen = Rect()
            // Zero-size views are reported even under a scrolling parent. Views outside the window
            // are reported only when no ancestor could scroll them in.
            if (view.hasOnClickListeners() && (view.width == 0 || view.height == 0 || !(inside || scrolled))) {
                found += "${name(view)} ${view.width}x${view.height} at ${location[0]},${location[1]}"
            } else if (view.hasOnClickListeners() && view.isClickable && view.isEnabled && view.getGlobalVisibleRect(seen) &&
                seen.contains(location[0] + view.width / 2, location[1] + view.height / 2) && !covered(view)) {
                touched += view
            }
            if (view is ViewGroup) {
                // Children of these containers may be scrolled into view, so leaving the window is
                // not held against them.
                val scrolling = scrolled || view is ScrollView || view is HorizontalScrollView ||
                    view is NestedScrollView || view is RecyclerView || view is ViewPager
                // Children are visited in index order, and each gets the scrolling flag of its
                // parent chain.
                for (i in 0 until view.childCount) visit(view.getChildAt(i), scrolling)
            }
        }
        // The root itself is checked too, with no scrolling ancestor.
        visit(root, false)
        // Keeps each original listener from the shadow, so it can be put back after the taps.
        val listeners = touched.associateWith { shadowOf(it).onClickListener }
        val hits = mutableListOf<View>()
        // Every candidate gets a recorder, so a touch that lands on another candidate records that
        // one instead, and no real action runs.
        touched.forEach { it.setOnClickListener { hit -> hits += hit } }
        for (view in touched) {
            // Cleared before each tap so hits hold only what this tap reached.
            hits.clear()
            tap(view)
            // Passes if walking some hit up its parents finds the tapped view, that is, the hit is
            // the view itself or lies inside it.
            if (hits.none { hit -> generateSequence(hit) { it.parent as? View }.contains(view) }) {
                // The message also names each view the touch reached instead, which points to what
                // is in the way.
                found += "${name(view)} not reached by a touch at its middle" + hits.joinToString("") { ", which reached ${name(it)}" }
            }
        }
        // Puts the original listeners back, so the screen works as before once the scan returns.
        listeners.forEach { (view, listener) -> view.setOnClickListener(listener) }
        return found
    }

    /** Whether a shown view drawn later, or one inside it, hides the middle of the view under an opaque background. */
    private fun covered(view: View): Boolean {
        // The middle of the view in window coordinates, the point the tap in unreachable aims at.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        // A view hides the point if it is shown and its visible rect holds the point. It must also
        // have an opaque background, or some shown child that hides the point. So a transparent
        // container over the control counts only through such a child.
        fun opaque(over: View): Boolean = over.isShown && Rect().let { over.getGlobalVisibleRect(it) && it.contains(x, y) } &&
            (over.background?.opacity == PixelFormat.OPAQUE ||
                over is ViewGroup && (0 until over.childCount).any { opaque(over.getChildAt(it)) })
        // For the view and each ancestor, siblings with higher indexes are drawn after it by
        // default, so only those are checked.
        return generateSequence(view) { it.parent as? View }.any { child ->
            val parent = child.parent as? ViewGroup ?: return@any false
            (parent.indexOfChild(child) + 1 until parent.childCount).any { opaque(parent.getChildAt(it)) }
        }
    }

    /** A finger's tap in the middle of the view, through its window. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events use time 0 and the middle point in window coordinates. Dispatching from
            // the root lets whichever view is on top receive them, as with a real finger.
            val event = MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Runs posted main-thread work, since View posts its click on ACTION_UP; the listener has
        // run before the caller checks what was hit.
        ShadowLooper.idleMainLooper()
    }

    /**
     * A blank 72 by 128 PNG, written as the shared photo fixture.
     */
    private fun png() = java.io.ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(72, 128, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
}
