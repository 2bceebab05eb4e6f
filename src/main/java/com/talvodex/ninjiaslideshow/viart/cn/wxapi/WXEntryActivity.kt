/*
 * Receives the result of a WeChat sign-in, exchanges the returned code for a user record from the
 * backend, and then closes. onCreate hands the launching intent to IWXAPI, which calls onResp on
 * this activity. Only an ERR_OK result starts the network call, and every other result just
 * finishes. The spinner is shown before the request and dismissed by whichever subscribe callback
 * runs.
 */
package com.talvodex.ninjiaslideshow.viart.cn.wxapi

import android.app.ProgressDialog
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import app.keys.AppKeys
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.isVip
import app.user.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.toast

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    lateinit var api: IWXAPI


    /**
     * Built lazily, so the dialog is created on first use in onResp, after the activity exists. It
     * cannot be cancelled, so it stays up until a callback dismisses it.
     */
    private val dialog = lazy {
        ProgressDialog(this@WXEntryActivity).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("提示")
            setMessage("登录中，请稍后")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        api = WXAPIFactory.createWXAPI(this, AppKeys.getApiKey(), true)

        api.handleIntent(intent!!, this)
    }


    override fun onReq(req: BaseReq?) {

    }


    fun getDialog() = dialog.value

    override fun onResp(resp: BaseResp?) {
        // A null resp matches no branch, so it falls to else and finishes.
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // Assumes an OK response here is a SendAuth.Resp; any other type would fail this
                // cast.
                val code = (resp as SendAuth.Resp).code
                getDialog().show()

                ApiClient.api
                    .wxLogin(
                        hashMapOf(
                            "wx_code" to code
                        )
                    )
                    .map {
                        // Calls success() on the response and passes the same object on unchanged.
                        it.success()
                        it
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            UserSession.saveUser(response.data as WXLoginModel)
                            // VIP status comes only from the remaining time: 0 gives false, and
                            // any positive value gives true.
                            AppPreferences.isVip = (response.data as WXLoginModel).vip_remain_time > 0
                            finish()
                            getDialog().dismiss()
                            finish()
                            getDialog().dismiss()
                        },
                        {
                            // On a failed request, shows a toast, then closes the activity and the
                            // dialog.
                            toast("登录失败。")
                            finish()
                            getDialog().dismiss()
                        }
                    )
            }


            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                finish()
            }

            else -> {
                finish()
            }
        }
    }

}
