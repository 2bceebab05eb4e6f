/*
 * Launches the app to the home screen, switches to the profile tab and back, and checks the rating
 * dialog that this return brings up. Choosing five stars and submitting closes the dialog and
 * starts a view intent on the market URI for the app's own package. A second profile-and-back
 * round then shows no new dialog and starts no activity.
 */
package extra

import android.content.Intent
import android.view.View
import backend.BackendServer
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import screens.AllScreensTest
import start.AppStart

@RunWith(RobolectricTestRunner::class)
class RateTest {
    private val server: BackendServer = AppStart.startBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    @Test
    fun backHomeFromTheProfileAsksForStarsAndFiveOpenTheMarket() {
        val home = AppStart.launch(true)
        // nextStartedActivity pops one queued intent per call, so this loop empties what the
        // launch started and later reads see only intents the test itself causes.
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.findViewById<View>(R.id.csl_profile).performClick()
        AppStart.settle()
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(home.window.decorView))
        home.findViewById<View>(R.id.csl_home).performClick()
        AppStart.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(dialog.window!!.decorView))
        // Submit stays disabled until a star is chosen, so tapping it now would do nothing.
        assertFalse(dialog.findViewById<View>(R.id.btn_submit).isEnabled)
        dialog.findViewById<View>(R.id.iv_star_5).performClick()
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        AppStart.settle()
        assertFalse(dialog.isShowing)
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=${app.packageName}", market.dataString)
        // The dialog is offered once only.
        home.findViewById<View>(R.id.csl_profile).performClick()
        AppStart.settle()
        home.findViewById<View>(R.id.csl_home).performClick()
        AppStart.settle()
        // The latest dialog is still the first one, so the second return showed no other dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
