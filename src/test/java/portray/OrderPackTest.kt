/*
 * Follows a pack order through payment. A profile made beforehand through the API is picked on the
 * profile chooser. The purchase screen then creates a job and an order and hands off to the WeChat
 * pay entry, first with an unpaid answer and then with a paid one. Payment state is read from
 * AppPreferences (orderId, purchaseSingleProductState) and from the backend's job and order
 * records, checked before and after the order is marked paid. The purchase controller is paused
 * around each pay entry activity and resumed afterwards, as when the user leaves the app to pay
 * and returns.
 */
package portray

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import app.home.HomeViewModel
import app.network.ApiClient
import app.portray.PortrayTaskStore
import app.prefs.AppPreferences
import app.prefs.orderId
import app.prefs.purchaseSingleProductState
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvavia.ninjiaslideshow.activity.portraypurchase.PurchasePortrayActivity
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import device.WeChatHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import screens.AllScreensTest
import start.AppStart
import util.appViewModels

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderPackTest {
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

    @Test
    fun packOrderWaitsForPaymentAndRunsOnceThePaymentIsMade() {
        // Made through the API before the app loads profiles, so loadProfiles below finds exactly
        // this one.
        val profile = Portraits.profile(Portraits.photo("selfie"))
        val home = (AppStart.top() as ComponentActivity).appViewModels<HomeViewModel>().value
        waitFor { home.discoverList.value != null }
        home.discover = home.discoverList.value!!.first { it.type == 1 }
        // With one profile loaded into the home model, the guide goes to the chooser rather than
        // the selfie picker.
        home.loadProfiles()
        waitFor { home.profiles.value?.size == 1 }

        // The guide goes to the profile chooser, which picks the one profile and goes on to the purchase.
        val guide = Robolectric.buildActivity(PortrayGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tv_action).performClick()
        val choose = Robolectric.buildActivity(ChooseSingleProfileActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        waitFor { choose.selectedProfile != null }
        // Runs the reachability scan from AllScreensTest on the chooser; an empty list means every
        // clickable control can be tapped.
        assertEquals(emptyList<String>(), AllScreensTest().unreachable(choose.window.decorView))
        choose.findViewById<View>(R.id.ll_next).performClick()
        val purchase = Robolectric.buildActivity(PurchasePortrayActivity::class.java, shadowOf(choose).nextStartedActivity).setup()
        purchase.get().findViewById<View>(R.id.ll_next).performClick()

        // A job and its order are made and WeChat is asked to pay, which comes back unpaid.
        var answer: android.content.Intent? = null
        // WeChatHost.answer gives null until the pay request has been made; the lambda assigns it
        // on each poll.
        waitFor { answer = WeChatHost.answer(app); answer != null }
        assertEquals(profile.id, home.commitAiModel.profile.id)
        // The order id the purchase flow stored; it is needed later to mark this very order paid
        // on the server.
        val order = AppPreferences.orderId
        assertTrue(order.isNotEmpty())
        purchase.pause()
        // The unpaid answer goes to the pay entry, which finishes itself. A state of 0 and no
        // started activity then show the purchase did not go on.
        val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup().get()
        AppStart.settle()
        assertTrue(pay.isFinishing)
        purchase.resume()
        assertEquals(0, AppPreferences.purchaseSingleProductState)
        assertNull(shadowOf(app).nextStartedActivity)
        // An unpaid job is no task of the user's: nothing runs.
        assertTrue(ApiClient.api.getPortrayJobList(mapOf()).blockingFirst().data.list.isEmpty())

        // Once the order is paid the job runs, the app's task list shows it, and the guide takes no second one.
        server.state.markOrderPaid(order)
        // WeChat's answer for the paid order (the test's own): the pack purchase returns to the one home
        // screen, which opens the portrait centre.
        purchase.pause()
        // Copies the first answer and overwrites its extras with a PayResp built from them, with
        // errCode set to 0, the SDK's success code.
        val paid = Intent(answer).putExtras(Bundle().also { PayResp(answer!!.extras).apply { errCode = 0 }.toBundle(it) })
        Robolectric.buildActivity(WXPayEntryActivity::class.java, paid).setup()
        // The pay entry handles the answer asynchronously; purchaseSingleProductState turning 1
        // marks the purchase done.
        waitFor { AppPreferences.purchaseSingleProductState == 1 }
        purchase.resume()
        // AppStart.start runs the MainActivity the purchase screen started; the next assert checks
        // it is the only MainActivity among started ones.
        val main = AppStart.start(shadowOf(app).nextStartedActivity)
        assertEquals(listOf(main), AppStart.started.filterIsInstance<MainActivity>())
        // MainActivity in turn starts the portrait centre.
        assertEquals(PortrayCenterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        PortrayTaskStore.fetchTasks()
        // Polls until the single task's status is 2, the value PortrayCenterTest pairs with the
        // in-progress label.
        waitFor { PortrayTaskStore.singleTaskLive.value?.status == 2L }
        assertEquals(1, PortrayTaskStore.taskListLive.value!!.size)
        // Reuses the guide built at the start; with a task now running, its action shows a toast
        // and starts nothing.
        guide.findViewById<View>(R.id.tv_action).performClick()
        assertEquals(guide.getString(R.string.already_have_portray_task), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(guide).nextStartedActivity)
    }
}
