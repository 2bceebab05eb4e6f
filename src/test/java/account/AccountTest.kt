package account

import android.app.Activity
import android.content.Intent
import android.view.View
import app.user.UserSession
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.login.LoginActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXEntryActivity
import device.WeChatHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.AppStart.waitFor

/** The app started and at home as a first-time visitor. */
abstract class AccountTest {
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
        waitFor { UserSession.getUid().isNotEmpty() }
    }

    @After
    fun stopServer() = server.stop()

    /** WeChat answers the request the app sent it; the entry activity it starts handles the answer. */
    protected fun <T : Activity> weChatAnswers(entry: Class<T>): T {
        val reply: Intent = WeChatHost.answer(app)!!
        assertTrue(reply.component!!.className, reply.component!!.className == entry.name)
        return Robolectric.buildActivity(entry, reply).setup().get()
    }

    /** The profile tab's header opens sign-in; with the agreement ticked, WeChat signs the user in. */
    protected fun signInFromProfile() {
        home.findViewById<View>(R.id.csl_profile).performClick()
        AppStart.settle()
        home.findViewById<View>(R.id.header_title).performClick()
        val controller = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        controller.get().findViewById<View>(R.id.iv_argee).performClick()
        controller.get().findViewById<View>(R.id.tv_login).performClick()
        weChatAnswers(WXEntryActivity::class.java)
        waitFor { UserSession.isLoggedIn() }
        // Back from WeChat, the sign-in screen closes itself.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
    }
}
