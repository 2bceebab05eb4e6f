package portray

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import app.portray.PortrayTaskStore
import app.user.UserSession
import backend.BackendServer
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppStart.waitFor
import start.AppStart
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PortrayCenterTest {
    private lateinit var server: BackendServer

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        AppStart.launch(true)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun centerDeletesAProfileAndRetriesAFailedJob() {
        // Two profiles; the first one's photo is gone from the server, so a job made from it fails.
        val kept = Portraits.profile(listOf(server.baseUrl() + "uploads/gone.jpg"))
        val other = Portraits.profile(listOf(server.baseUrl() + "uploads/other.jpg"))
        val center = Robolectric.buildActivity(PortrayCenterActivity::class.java).setup().get()
        val profiles = center.findViewById<RecyclerView>(R.id.rv_profile)
        val jobs = center.findViewById<RecyclerView>(R.id.rv_order)
        // The two profiles and the add item are listed; there is no job yet.
        waitFor { profiles.childCount == 3 }
        assertEquals(View.VISIBLE, center.findViewById<View>(R.id.group_empty).visibility)

        // The second profile is opened and deleted.
        profiles.getChildAt(0).performClick()
        assertTrue(AppStart.clickInDialog("ll_next"))
        waitFor { profiles.childCount == 2 }
        assertEquals(listOf(kept.id), ApiClient.api.getPortrayList(mapOf()).blockingFirst().data.list.map { it.id })

        // A paid job from the first profile fails; the center offers to try again, which runs it again.
        server.state.portrayWaitSeconds = 0
        Portraits.paidJob(server, kept)
        PortrayTaskStore.fetchTasks()
        waitFor { jobs.childCount == 1 && PortrayTaskStore.taskListLive.value?.get(0)?.status == 4L }
        val retry = jobs.getChildAt(0).findViewById<View>(R.id.tv_try_again)
        assertEquals(View.VISIBLE, retry.visibility)
        server.state.portrayWaitSeconds = 600
        retry.performClick()
        waitFor { PortrayTaskStore.taskListLive.value?.get(0)?.status == 2L }
        AppStart.settle()
        assertEquals(center.getString(R.string.task_in_progress), jobs.getChildAt(0).findViewById<TextView>(R.id.tv_state).text)
        assertEquals(1, ApiClient.api.getPortrayJobList(mapOf()).blockingFirst().data.list.size)
    }
}

/** In a class (and so a JVM) of its own: it signs the app in to a restarted server. */
@RunWith(RobolectricTestRunner::class)
class PortrayPollingTest {
    private lateinit var server: BackendServer

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        AppStart.launch(true)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun taskPollingGoesOnAfterAPollFailsWhileTheServerIsDown() {
        // The 30 s poll runs on a clock the test moves.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            PortrayTaskStore.startPolling()
            // The server is down for a few polls, then back; the app signs in to it again.
            server.stop()
            repeat(10) {
                Thread.sleep(50)
                clock.advanceTimeBy(30, TimeUnit.SECONDS)
            }
            server = AppStart.startBackend()
            UserSession.saveUser(ApiClient.api.visitorLogin(mutableMapOf<String, String>()).blockingFirst().data)

            // A paid job appears in the task list at a later poll.
            Portraits.paidJob(server, Portraits.profile(listOf(server.baseUrl() + "uploads/other.jpg")))
            waitFor {
                clock.advanceTimeBy(30, TimeUnit.SECONDS)
                PortrayTaskStore.taskListLive.value?.size == 1
            }
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
