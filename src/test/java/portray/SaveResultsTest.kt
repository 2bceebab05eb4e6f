/*
 * Checks that the results of a finished portrait job are saved to the device gallery, both from
 * the results grid's edit mode and from the single-image preview. The backend's wait is set to 0
 * before a paid job is made, so the job reaches status 3 without delay. Saved files are read back
 * from MediaStore as Base64 strings and compared with the same encoding of the result URLs fetched
 * straight from the backend. Local helpers tap list items after scrolling to them, synthesise a
 * horizontal finger swipe, and check that a preview page sits centred in its list.
 */
package portray

import android.content.ContentUris
import android.provider.MediaStore
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.portray.PortrayTaskStore
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvavia.ninjiaslideshow.activity.portrayresult.PortrayTaskResultActivity
import com.talvavia.ninjiaslideshow.activity.previewportraytask.PreviewPortrayTaskActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.AppStart.waitFor
import start.AppStart
import java.net.URL
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveResultsTest {
    /**
     * Assigned only in startApp and stopped in stopServer, hence lateinit.
     */
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        AppStart.launch(true)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Counts every row of the external images collection; the asserts read it as the number of
     * pictures saved so far.
     */
    private fun savedImages() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }

    /** The pictures in the gallery, each as its bytes in Base64. */
    private fun savedPictures(): Set<String> = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
        // Walks the cursor row by row; generateSequence stops at the first null, which is returned
        // once moveToNext is false.
        generateSequence { if (it.moveToNext()) it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)) else null }.map { id ->
            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            // Reads the stored bytes through each row's content URI, so the comparison is on the
            // file the app wrote, not just on the row.
            Base64.getEncoder().encodeToString(app.contentResolver.openInputStream(uri)!!.use { s -> s.readBytes() })
        }.toSet()
    }

    /**
     * Same Base64 form as savedPictures, so set equality compares the bytes.
     */
    private fun picture(url: String) = Base64.getEncoder().encodeToString(URL(url).readBytes())

    /** Scrolls the list to an item and taps it. */
    private fun tap(list: RecyclerView, position: Int) {
        // Only laid-out items have view holders; scrolling and settling first keeps
        // findViewHolderForAdapterPosition from returning null for an item off screen.
        list.scrollToPosition(position)
        AppStart.settle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The page at this position lies whole inside the list, as far from its left edge as from its right. */
    private fun assertCentred(list: RecyclerView, position: Int) {
        val page = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(page.left >= 0 && page.right <= list.width)
        // The left and right margins must match within 2 px. For example, a list 1080 wide with a
        // 1000 px page at left 40 has a right margin of 40.
        assertEquals(page.left.toFloat(), (list.width - page.right).toFloat(), 2f)
    }

    /** A finger drags across the list from right to left and lifts, then the list settles. */
    private fun swipe(list: RecyclerView) {
        // Window coordinates of the list, since touches are sent through the root view.
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val y = at[1] + list.height / 2f
        val start = SystemClock.uptimeMillis()
        // All events share one down time, as a single gesture needs; x is given as a fraction of
        // the list width.
        val touch = { time: Long, action: Int, x: Float ->
            list.rootView.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, at[0] + x * list.width, y, 0))
        }
        touch(0, MotionEvent.ACTION_DOWN, .8f)
        // Six moves 16 ms apart step x from 0.7 to 0.2 of the width. The lift at 112 ms completes
        // a leftward drag of 0.6 widths from 0.8.
        for (i in 1..6) touch(i * 16L, MotionEvent.ACTION_MOVE, .8f - i * .1f)
        touch(112, MotionEvent.ACTION_UP, .2f)
        AppStart.settle()
    }

    @Test
    fun chosenResultsAreDownloadedAndSavedToTheGallery() {
        // A wait of 0 lets the paid job finish on the backend at once.
        server.state.portrayWaitSeconds = 0
        Portraits.paidJob(server, Portraits.profile(Portraits.photo("selfie")))
        val center = Robolectric.buildActivity(PortrayCenterActivity::class.java).setup().get()
        val jobs = center.findViewById<RecyclerView>(R.id.rv_order)
        // Waits until the one job reaches status 3; its urls are then the expected results.
        waitFor { jobs.childCount == 1 && PortrayTaskStore.taskListLive.value?.get(0)?.status == 3L }
        val task = PortrayTaskStore.taskListLive.value!![0]

        // The done job opens its results; two of the four are chosen and saved.
        jobs.getChildAt(0).performClick()
        val results = Robolectric.buildActivity(PortrayTaskResultActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        val grid = results.findViewById<RecyclerView>(R.id.rv_portrays)
        waitFor { grid.childCount > 0 }
        // itemCount rather than childCount, since the grid may lay out fewer views than it has
        // results.
        assertEquals(4, grid.adapter!!.itemCount)
        // Edit mode makes the taps below select items 0 and 2 instead of opening them.
        results.findViewById<View>(R.id.iv_edit).performClick()
        tap(grid, 0)
        tap(grid, 2)
        results.findViewById<View>(R.id.tv_save_edit_mode).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == results.getString(R.string.saved_in_your_photos) }
        assertEquals(2, savedImages())
        // The gallery must hold exactly the bytes of the first and third results, not the second.
        assertEquals(setOf(picture(task.urls!![0]), picture(task.urls!![2])), savedPictures())

        // In browse mode a result opens the preview, which saves the one shown.
        AppStart.settle()
        tap(grid, 1)
        val preview = Robolectric.buildActivity(PreviewPortrayTaskActivity::class.java, shadowOf(results).nextStartedActivity).setup().get()
        assertEquals(task.urls!![1], preview.currentUrl)
        // It shows whole and centred; a finger's swipe to the left centres the next one.
        val pages = preview.findViewById<RecyclerView>(R.id.effect_recycler)
        assertCentred(pages, 1)
        swipe(pages)
        assertCentred(pages, 2)
        assertEquals(task.urls!![2], preview.currentUrl)
        // Clears earlier toasts so the wait below sees a new saved message rather than the one
        // from the grid save.
        ShadowToast.reset()
        preview.findViewById<View>(R.id.action2).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == preview.getString(R.string.saved_in_your_photos) }
        // The count grows to 3: the preview saved the one picture shown after the swipe.
        assertEquals(3, savedImages())
    }
}
