package start

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import app.prefs.alreadyAgreeTerms
import app.user.UserSession
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import screens.AllScreensTest
import app.gallery.adapters.TransitionAdapter

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    // The "All" tab's rows, each a list of one category's templates.
    private fun templatesShown(view: View): List<Int> = when {
        view is RecyclerView && view.adapter is TransitionAdapter -> (view.adapter as TransitionAdapter).category.template_list!!.map { it.id }
        view is ViewGroup -> (0 until view.childCount).flatMap { templatesShown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startWaitsForTheTermsAndShowsTheServersTemplatesOnceItAnswers() {
        // The app is pointed at a port where no server runs yet.
        val port = AppStart.port()

        // Without agreement the privacy dialog waits and nothing is asked of the server.
        val waiting = AppStart.launch(false)
        assertTrue(waiting is MainActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(ShadowDialog.getLatestDialog().window!!.decorView))
        assertFalse(AppPreferences.alreadyAgreeTerms)

        // Agreeing with the server down: the visitor login fails and the home list stays empty.
        val offline = AppStart.launch(true)
        assertTrue(AppPreferences.alreadyAgreeTerms)
        assertEquals("", UserSession.getUid())
        assertTrue(templatesShown(offline.window.decorView).isEmpty())

        // With the server up, the next start logs the visitor in and the "All" tab lists its templates.
        val server = BackendServer.start(port)
        try {
            val home = AppStart.launch(true)
            assertTrue(home is MainActivity)
            assertTrue(UserSession.getUid().isNotEmpty())
            assertTrue(templatesShown(home.window.decorView).containsAll(listOf(101, 102, 103)))
        } finally {
            server.stop()
        }
    }
}
