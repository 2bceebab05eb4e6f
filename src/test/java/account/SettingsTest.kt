/*
 * Works from the home screen as a first-time visitor, with the backend and app already started by
 * the inherited setup. The profile tab's settings button opens settings, whose account row must
 * show the session's uid. Its contact-support row opens a screen that loads the image the app
 * config names. Each screen is built by hand from the intent the previous one started.
 */
package account

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.user.UserSession
import com.talvavia.ninjiaslideshow.activity.contactus.ContactUsActivity
import com.talvavia.ninjiaslideshow.activity.settings.SettingActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.AppStart.waitFor

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AccountTest() {
    @Test
    fun settingsShowTheAccountAndContactSupportShowsTheConfiguredImage() {
        home.findViewById<View>(R.id.csl_profile).performClick()
        AppStart.settle()
        home.findViewById<View>(R.id.iv_setting).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(UserSession.getUid(), settings.binding.siAccountId.rightText)

        // Contact support opens the support image the app config names.
        settings.findViewById<View>(R.id.si_contact_support).performClick()
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val image = contact.findViewById<ImageView>(R.id.iv_contact_us)
        // The image arrives later, so the test waits until the drawable is a decoded bitmap before
        // reading its top-left pixel.
        waitFor { image.drawable is BitmapDrawable }
        assertEquals(0xFF27AE60.toInt(), (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }
}
