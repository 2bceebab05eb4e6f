package account

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.prefs.AppPreferences
import app.prefs.isVip
import app.user.UserSession
import com.talvavia.ninjiaslideshow.activity.login.LoginActivity
import com.talvavia.ninjiaslideshow.activity.settings.SettingActivity
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import device.WeChatHost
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

// A class of its own, as each start of the app is a process of its own.
@RunWith(RobolectricTestRunner::class)
class FailedSignInTest : AccountTest() {
    @Test
    fun aWeChatSignInThatFailsClosesItsScreen() {
        home.findViewById<View>(R.id.csl_profile).performClick()
        AppStart.settle()
        home.findViewById<View>(R.id.header_title).performClick()
        val controller = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        controller.get().findViewById<View>(R.id.iv_argee).performClick()
        controller.get().findViewById<View>(R.id.tv_login).performClick()
        // WeChat answers that the request could not be sent.
        val reply = WeChatHost.answer(app)!!.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_SENT_FAILED)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, reply).setup().get()
        assertTrue(entry.isFinishing)
        assertFalse(UserSession.isLoggedIn())
    }
}
