/*
 * Handles the WeChat result after a payment, confirms the stored order with the backend, and
 * records what was bought before closing. onCreate and onNewIntent both pass the current intent to
 * IWXAPI, which calls onResp. The order id, uid and sid are read from AppPreferences and
 * UserSession, and the outcome is written back to AppPreferences.
 */
package com.talvodex.ninjiaslideshow.viart.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talvodex.ninjiaslideshow.viart.cn.R
import app.keys.AppKeys
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.productId
import app.prefs.purchaseSingleProductState
import app.sku.SkuManager
import app.user.UserSession
import util.toast
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description：微信支付回调
 *
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxpay_entry)
        api = WXAPIFactory.createWXAPI(this, AppKeys.getApiKey())
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the new result rather than the
        // one that launched the activity.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        "onPayFinish, errCode = ${resp.errCode}$resp"

        // The counter is local, so each onResp call starts its retry count from zero.
        val counter = AtomicInteger()
        counter.set(0)
        // Responses of any other type are ignored and leave the activity open. A type-5 response
        // with a non-zero errCode just finishes.
        if (resp.type == 5) {
            if (resp.errCode == 0) {
                ApiClient.api
                    .checkOrderFinish(
                        hashMapOf(
                            "order_id" to AppPreferences.orderId,
                            "uid" to UserSession.getUid(),
                            "sid" to UserSession.getSid()
                        )
                    )
                    .retryWhen { errors ->
                        errors.flatMap { e ->
                            if (counter.get() >= 3) {
                                // Thrown inside flatMap, this becomes an error that ends retryWhen
                                // and goes to the error callback.
                                throw Exception("验签失败")
                            }
                            counter.set(counter.get() + 1)
                            // The delay grows by 500 ms per retry: 500, then 1000, then 1500 ms.
                            // The fourth error hits the limit, so the check runs at most four
                            // times.
                            Observable.timer(500 * counter.get().toLong(), TimeUnit.MILLISECONDS)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            val productId = AppPreferences.productId.toInt()
                            // If SkuManager accepts this product id, the activity grants VIP and
                            // toasts. Otherwise it only sets the single-product state to 1.
                            if (SkuManager.isBelowThreshold(productId)) {
                                AppPreferences.isVip = true
                                toast(getString(R.string.purchase_success))
                            } else {
                                AppPreferences.purchaseSingleProductState = 1
                            }
                            finish()
                        },
                        {
                            // Any failure, including running out of retries, closes the activity
                            // without a message.
                            finish()
                        },
                        {

                        }
                    )
            } else
                finish()
        }
    }
}
