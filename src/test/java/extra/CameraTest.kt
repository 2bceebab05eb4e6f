package extra

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.mediapreview.MediaPreviewActivity
import com.talvavia.ninjiaslideshow.activity.snapselfie.SnapSelfieActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val server: BackendServer = AppStart.startBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    @Test
    fun aTappedPhotoIsSavedPreviewedAndReturnedToTheCaller() {
        val home = AppStart.launch(true)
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
        shadowOf(camera).receiveResult(previewRequest.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val path = shadowOf(camera).resultIntent.getStringExtra("path")!!
        assertEquals(camera.outputPath, path)
        assertTrue(BitmapFactory.decodeFile(path).width > 0)
    }
}
