package account

import android.view.View
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.productId
import app.sku.SkuManager
import app.user.UserSession
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXEntryActivity
import com.talvodex.ninjiaslideshow.viart.cn.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.AllScreensTest
import start.AppStart
import start.AppStart.waitFor

@RunWith(RobolectricTestRunner::class)
class PurchaseTest : AccountTest() {
    @Test
    fun aVisitorBuyingSignsInAndOrdersAndIsVipOnlyOnceTheOrderIsPaid() {
        // A finger on the word beside the crown opens the paywall, as the crown does.
        AllScreensTest().tap(home.findViewById(R.id.tv_vip_entrance_label))
        val controller = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val purchase = controller.get()
        // The paywall plays the promo video the app's config names.
        waitFor { purchase.player?.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/vip/promo.mp4") }
        assertTrue(purchase.player!!.playWhenReady && purchase.player!!.playerError == null)
        purchase.findViewById<View>(R.id.purchase_first).performClick()
        purchase.findViewById<View>(R.id.btn_purchase).performClick()

        // A visitor is sent to WeChat sign-in first; back on the paywall the user is read back and the order made.
        weChatAnswers(WXEntryActivity::class.java)
        waitFor { UserSession.isLoggedIn() }
        controller.pause().resume()
        waitFor { AppPreferences.orderId.isNotEmpty() }
        assertEquals(SkuManager.getWeeklyVipSku().id.toString(), AppPreferences.productId)

        // WeChat pay is asked for the order's prepay id and comes back unpaid: no VIP, the paywall stays.
        val pay = weChatAnswers(WXPayEntryActivity::class.java)
        assertEquals("prepay-" + AppPreferences.orderId, PayResp(pay.intent.extras).prepayId)
        AppStart.settle()
        assertTrue(pay.isFinishing)
        assertFalse(AppPreferences.isVip)
        controller.pause().resume()
        assertFalse(purchase.isFinishing)

        // Once the order is paid, the next start reads the signed-in user back as VIP.
        server.state.markOrderPaid(AppPreferences.orderId)
        AppStart.launch(true)
        waitFor { AppPreferences.isVip }
        assertTrue(UserSession.getVipRemainTime() > 6 * 86_400L)
        // A VIP's home hides the paywall's entrance, the word with its crown.
        val vipHome = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(vipHome.findViewById<View>(R.id.tv_vip_entrance_label).isShown)
    }
}
