/*
 * Drives the selfie-profile flow end to end under Robolectric against a local backend. The guide
 * screen starts the media picker, which is fed one faceless photo and five face photos. The
 * picker's next button then leads on to the pack purchase. Each test gets its own backend, started
 * in @Before and stopped in @After, and the app is launched after it. The final checks read the
 * stored profile back through the app's own API client, then fetch each stored photo with a plain
 * OkHttp client to confirm it is downloadable.
 */
package portray

import android.view.View
import androidx.activity.ComponentActivity
import app.home.HomeViewModel
import app.network.ApiClient
import backend.BackendServer
import com.luck.picture.lib.entity.LocalMedia
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.portraypurchase.PurchasePortrayActivity
import com.talvavia.ninjiaslideshow.activity.potrayguide.PortrayGuideActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import okhttp3.OkHttpClient
import okhttp3.Request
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
import start.AppStart.waitFor
import start.AppStart
import util.appViewModels
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateProfileTest {
    /**
     * Assigned only in startApp and stopped in stopServer, hence lateinit.
     */
    private lateinit var server: BackendServer
    /**
     * A getter rather than a stored value, so each use reads Robolectric's application for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        server = AppStart.startBackend()
        AppStart.launch(true)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Wraps a file path as the picker library's LocalMedia, the type
     * MediaSelectActivity.onMediaSelected takes.
     */
    private fun media(file: File) = LocalMedia.generateLocalMedia(app, file.path)

    @Test
    fun fiveSelfiesAreUploadedAsAProfileAndThePackPurchaseOpens() {
        // The assertion at the end reads commitAiModel.profile from this same HomeViewModel
        // instance, to see that the flow handed the new profile on.
        val home = (AppStart.top() as ComponentActivity).appViewModels<HomeViewModel>().value
        // The discover list arrives asynchronously; without this wait the !! below would throw on
        // null.
        waitFor { home.discoverList.value != null }
        // A single-person style is picked on the discover list; with no profile yet the guide asks for selfies.
        home.discover = home.discoverList.value!!.first { it.type == 1 }
        val guide = Robolectric.buildActivity(PortrayGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tv_action).performClick()
        // The guide starts the picker for a result; that recorded intent is built into a real
        // MediaSelectActivity so its extras configure the picker.
        val pick = shadowOf(guide).nextStartedActivityForResult.intent
        val select = Robolectric.buildActivity(MediaSelectActivity::class.java, pick).setup().get()

        // A photo without a face is refused; five selfies are taken.
        select.onMediaSelected(media(Portraits.photo("wall", false)))
        (1..5).forEach { select.onMediaSelected(media(Portraits.photo("selfie$it"))) }
        // Selection is polled until five items are in; settle drains pending work so the assert
        // also shows the faceless photo never became a sixth.
        waitFor { select.viewModel.selectedMediaLiveData.value?.size == 5 }
        AppStart.settle()
        assertEquals(5, select.viewModel.selectedMediaLiveData.value!!.size)

        // Next uploads the photos and submits the profile before the purchase screen starts.
        select.findViewById<View>(R.id.btn_next).performClick()
        var next: android.content.Intent? = null
        // Other activities may be started first, so every pending intent is drained from the
        // shadow application on each poll and the purchase one is kept.
        waitFor {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach {
                if (it.component?.className == PurchasePortrayActivity::class.java.name) next = it
            }
            next != null
        }

        // The backend holds the profile with the five uploaded photos, and the app carries it on to the purchase.
        val profiles = ApiClient.api.getPortrayList(mapOf()).blockingFirst().data.list
        // Exactly one profile: the five selfies became one submission, not five.
        assertEquals(1, profiles.size)
        assertEquals(profiles[0].id, home.commitAiModel.profile.id)
        assertEquals(5, profiles[0].photos.size)
        val client = OkHttpClient()
        // Each stored URL is fetched; a body over 1000 bytes shows real image data arrived rather
        // than an empty or error response.
        profiles[0].photos.forEach { url ->
            client.newCall(Request.Builder().url(url.toString()).build()).execute().use { assertTrue(it.body()!!.bytes().size > 1000) }
        }
    }
}
