/*
 * Builds WeChat SDK requests and sends them through the application's WeChat API object; neither
 * method waits for the answer.
 */
package sdk

import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.models.WXRequestOrderModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * Sign-in and pay through WeChat; the answers come back to WXEntryActivity and WXPayEntryActivity.
 */
object WXHelper {
    fun login() {
        CommonApplication.requireWxApi().sendReq(SendAuth.Req().apply {
            // The state value is sent with the request and returned in the response.
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    fun pay(order: WXRequestOrderModel) {
        // Each payment field is copied unchanged from the order model.
        CommonApplication.requireWxApi().sendReq(PayReq().apply {
            appId = order.appid
            partnerId = order.partnerid
            prepayId = order.prepayid
            packageValue = order.packageValue
            nonceStr = order.noncestr
            timeStamp = order.timestamp
            sign = order.sign
        })
    }
}
