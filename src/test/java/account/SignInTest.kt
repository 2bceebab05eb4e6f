package account

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.prefs.AppPreferences
import app.prefs.isVip
import app.user.UserSession
import com.talvavia.ninjiaslideshow.activity.settings.SettingActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppStart
import start.AppStart.waitFor

@RunWith(RobolectricTestRunner::class)
class SignInTest : AccountTest() {
    /** The colour the profile header's avatar shows. */
    private fun avatar() = (home.findViewById<ImageView>(R.id.avatar)!!.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)

    /** The profile's settings button opens settings, whose button asks and, once confirmed, signs out. */
    private fun confirmInSettings(button: Int) {
        home.findViewById<View>(R.id.iv_setting).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val uid = UserSession.getUid()
        assertEquals(View.VISIBLE, settings.findViewById<View>(button).visibility)
        settings.findViewById<View>(button).performClick()
        assertTrue(AppStart.clickInDialog("action2"))
        waitFor { settings.isFinishing }
        // A fresh visitor stands in for the WeChat user; VIP is gone with the sign-in.
        assertFalse(UserSession.isLoggedIn())
        assertNotEquals(uid, UserSession.getUid())
        assertFalse(AppPreferences.isVip)
    }

    private val WECHAT_AVATAR = 0xFF8899AA.toInt()

    @Test
    fun weChatSignInShowsTheAvatarAndLogoutOrDeletionReturnsToAVisitor() {
        val visitor = UserSession.getUid()
        signInFromProfile()
        assertNotEquals(visitor, UserSession.getUid())
        // The profile header shows the WeChat user's avatar.
        waitFor { avatar() == WECHAT_AVATAR }

        confirmInSettings(R.id.login_out)
        AppStart.settle()
        assertNotEquals(WECHAT_AVATAR, avatar())

        signInFromProfile()
        confirmInSettings(R.id.destroy_account)
    }
}
