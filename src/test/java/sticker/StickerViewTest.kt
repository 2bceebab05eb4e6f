/*
 * Builds a StickerView with an image sticker and a text sticker, drags each by its mapped center
 * and checks that it follows the drag, then taps delete handles until no sticker is left. The
 * delete callback records the sticker's id and removes the sticker from the view, so the last
 * checks see the order of deletions and an empty view. The image is tapped to make it current
 * before its own handle is tapped.
 */
package sticker

import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import app.text.TextModel
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.xiaopo.flying.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickerViewTest {

    /**
     * downTime and eventTime are both now, and the meta state is 0.
     */
    private fun touch(view: StickerView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * There is one move step, so the sticker should shift by exactly toX - fromX and toY - fromY.
     */
    private fun drag(view: StickerView, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY)
        touch(view, MotionEvent.ACTION_MOVE, toX, toY)
        touch(view, MotionEvent.ACTION_UP, toX, toY)
    }

    @Test
    fun stickerAndTextStickerAreAddedMovedAndRemoved() {
        val context = RuntimeEnvironment.getApplication()
        val view = StickerView(context)
        val removed = ArrayList<String>()
        view.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerTouchedDown(sticker: Sticker) {}
            override fun onStickerAdded(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) {}
            override fun onStickerEditClicked(sticker: Sticker) {}
            override fun onStickerDragFinished(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {}
            override fun onStickerMoved(sticker: Sticker) {}
            override fun onStickerDoubleTapped(sticker: Sticker) {}
            override fun onStickerCopyClicked(sticker: Sticker) {}
            // Removing the sticker inside this callback is what empties view.stickers; the other
            // callbacks do nothing.
            override fun onStickerDeleteClicked(sticker: Sticker) {
                removed.add(sticker.stickerId)
                view.remove(sticker)
            }
        })

        val image = DrawableSticker(ContextCompat.getDrawable(context, R.drawable.sticker_placeholder)!!)
        image.stickerId = "image"
        image.setMatrix(Matrix().apply { postTranslate(100f, 100f) })
        view.addSticker(image, true)
        val text = TextSticker(context)
        text.stickerId = "text"
        text.setTextModel(TextModel(content = "Hello"))
        text.setMatrix(Matrix().apply { postTranslate(600f, 600f) })
        view.addSticker(text, false)
        assertEquals(listOf(image, text), view.stickers)
        // After setTextModel the text sticker must have a non-zero width and height.
        assertTrue(text.width > 0 && text.height > 0)

        val imageCenter = image.getMappedCenterPoint()
        drag(view, imageCenter.x, imageCenter.y, imageCenter.x + 50f, imageCenter.y + 30f)
        // A drag of +50, +30 from (x, y) must leave the center at (x + 50, y + 30), within 0.01
        // px.
        assertEquals(imageCenter.x + 50f, image.getMappedCenterPoint().x, 0.01f)
        assertEquals(imageCenter.y + 30f, image.getMappedCenterPoint().y, 0.01f)

        val textCenter = text.getMappedCenterPoint()
        drag(view, textCenter.x, textCenter.y, textCenter.x - 40f, textCenter.y + 10f)
        // The dragged text is now the current sticker, which puts the delete handle on it.
        assertEquals(text, view.currentSticker)
        assertEquals(textCenter.x - 40f, text.getMappedCenterPoint().x, 0.01f)

        // The delete handle sits on the current sticker's top-left corner.
        val corners = text.getMappedCorners()
        // corners[0] and corners[1] are the x and y of the first mapped corner; a down and an up
        // there with no move between them delete the text.
        touch(view, MotionEvent.ACTION_DOWN, corners[0], corners[1])
        touch(view, MotionEvent.ACTION_UP, corners[0], corners[1])
        val imageNow = image.getMappedCenterPoint()
        // Tapping the image's center makes it current, which moves the handle to its corner.
        touch(view, MotionEvent.ACTION_DOWN, imageNow.x, imageNow.y)
        touch(view, MotionEvent.ACTION_UP, imageNow.x, imageNow.y)
        val imageCorners = image.getMappedCorners()
        touch(view, MotionEvent.ACTION_DOWN, imageCorners[0], imageCorners[1])
        touch(view, MotionEvent.ACTION_UP, imageCorners[0], imageCorners[1])

        // The text went first, because it was current after its drag.
        assertEquals(listOf("text", "image"), removed)
        assertTrue(view.stickers.isEmpty())
    }
}
