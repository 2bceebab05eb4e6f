/*
 * Drives the camera screen with a backend started per test instance. In the first test, a photo
 * taken on the snap screen is previewed, confirmed and returned as a path. In the second, a photo
 * and a two-second clip come from the media picker's camera tile and must join the picker's
 * selection, each with its own MIME type. Every screen is built by hand from the intent the
 * previous one started for a result, and each result is passed back with receiveResult, since
 * Robolectric only records started activities. The camera finishes only once the preview's result
 * reaches it.
 */
package extra

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeViewModel
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvavia.ninjiaslideshow.activity.snapselfie.SnapSelfieActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import loader.Gallery
import mediaselect.MediaSelectType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portray.Portraits
import start.AppStart
import start.AppStart.waitFor
import util.appViewModels
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * The field initialiser starts a backend for each test instance, since JUnit creates one per
     * test method; stopServer stops it afterwards.
     */
    private val server: BackendServer = AppStart.startBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    @Test
    fun aTappedPhotoIsSavedPreviewedAndReturnedToTheCaller() {
        val home = AppStart.launch(true)
        // Permissions are granted on the shadow application before any screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        SnapSelfieActivity.launch(home, 9, isOnlyPic = true)
        val request = shadowOf(home).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(SnapSelfieActivity::class.java, request.intent).setup().get()
        camera.findViewById<View>(R.id.record).performClick()
        AppStart.settle()
        val previewRequest = shadowOf(camera).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, previewRequest.intent).setup().get()
        preview.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(preview.isFinishing)
        // The preview's result code and intent are fed back by hand; only then does the camera
        // finish with RESULT_OK and the saved path.
        shadowOf(camera).receiveResult(previewRequest.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val path = shadowOf(camera).resultIntent.getStringExtra("path")!!
        assertEquals(camera.outputPath, path)
        assertTrue(BitmapFactory.decodeFile(path).width > 0)
    }

    /** The picker's camera tile: the first cell of its grid, which a user can reach. */
    private fun tile(grid: Fragment): View {
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so the !!
        // fails when the grid has not bound its first cell.
        val cell = grid.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        val window = Rect().also { grid.requireActivity().window.decorView.getGlobalVisibleRect(it) }
        val shown = Rect().also { assertTrue(cell.isShown && cell.getGlobalVisibleRect(it)) }
        // The cell must have a non-empty visible area lying wholly inside the window's rectangle;
        // a tile that is clipped off-screen or zero-sized fails, with both rectangles in the
        // message.
        assertTrue("$shown in $window", shown.width() > 0 && shown.height() > 0 && window.contains(shown))
        return cell
    }

    /** Taps the tile, takes a photo (tap) or a two-second clip (hold), confirms it, and the camera hands it back. */
    private fun capture(picker: MediaSelectActivity, grid: Fragment, hold: Boolean) {
        tile(grid).performClick()
        // The picker may have started other activities first. generateSequence drains the queue
        // until the request with code 103 appears, and first throws if the queue runs out.
        val request = generateSequence { shadowOf(picker).nextStartedActivityForResult }.first { it.requestCode == 103 }
        val camera = Robolectric.buildActivity(SnapSelfieActivity::class.java, request.intent).setup().get()
        val record = camera.findViewById<View>(R.id.record)
        if (hold) {
            record.performLongClick()
            // Advancing the main looper two seconds after the long click lets the clip run before
            // the ACTION_UP event lifts the finger.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        } else {
            record.performClick()
        }
        AppStart.settle()
        val show = generateSequence { shadowOf(camera).nextStartedActivityForResult }.first { it.requestCode == 102 }
        val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, show.intent).setup().get()
        preview.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(camera).receiveResult(show.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        // Results travel back in order: preview to camera, then camera to picker.
        shadowOf(picker).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        AppStart.settle()
    }

    @Test
    fun aPhotoAndAClipFromThePickersCameraTileJoinTheSelection() {
        val home = AppStart.launch(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Gallery.put(Portraits.photo("selfie"), "image/jpeg", 480, 640)

        // The selfie picker of a portrait style shows the camera tile.
        val main = (AppStart.top() as ComponentActivity).appViewModels<HomeViewModel>().value
        // The home view model's discover list arrives later, so the test waits for it before
        // choosing an entry.
        waitFor { main.discoverList.value != null }
        main.discover = main.discoverList.value!!.first { it.type == 1 }
        val guide = Robolectric.buildActivity(PortrayGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tv_action).performClick()
        val selfies = Robolectric.buildActivity(MediaSelectActivity::class.java, shadowOf(guide).nextStartedActivityForResult.intent).setup().get()
        waitFor { selfies.pictureFragment.isVisible }
        tile(selfies.pictureFragment).performClick()
        val selfieCamera = generateSequence { shadowOf(selfies).nextStartedActivityForResult }.first { it.requestCode == 103 }.intent
        assertEquals(SnapSelfieActivity::class.java.name, selfieCamera.component?.className)
        // A picker of pictures opens the camera for pictures only: a hold records no clip.
        val camera = Robolectric.buildActivity(SnapSelfieActivity::class.java, selfieCamera).setup().get()
        // performLongClick returns false when no long-click listener consumes it, which tells a
        // pictures-only camera apart.
        assertFalse(camera.findViewById<View>(R.id.record).performLongClick())

        // The camera's frame holds no face, so its photo cannot pass the selfie picker's face check; a picker of photos
        // and videos with the camera takes it: a photo and a clip join its selection, each typed as it is.
        MediaSelectActivity.start(home, MediaSelectType.MULTI_MEDIA, 20, 7, needCamera = true)
        // Request code 7 is the one passed to start just above.
        val pick = generateSequence { shadowOf(home).nextStartedActivityForResult }.first { it.requestCode == 7 }
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java, pick.intent).setup().get()
        waitFor { picker.allFragment.isVisible }
        capture(picker, picker.allFragment, false)
        capture(picker, picker.allFragment, true)
        val selected = picker.viewModel.selectedMediaLiveData.value!!
        // The tap yields a PNG and the hold an MP4, in capture order.
        assertEquals(listOf("image/png", "video/mp4"), selected.map { it.mimeType })
        assertTrue(BitmapFactory.decodeFile(selected[0].path).width > 0)
        // A clip cannot be decoded as a bitmap, so only its file length is checked.
        assertTrue(File(selected[1].path).length() > 0)
    }
}
