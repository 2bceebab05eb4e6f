/*
 * Sells one pack priced from a pair of skus, which are looked up by the discover entry's goods
 * ids. Buying runs a server chain: it creates a portray job, creates an order from that job, then
 * hands the order to WXHelper.pay. A toggle switches the charge to the pair's second sku. A
 * non-VIP user who ticks the toggle is first sent to PurchaseActivity, and pendingPurchase makes
 * onResume recheck VIP status and then buy. AppPreferences holds the shared state: isVip, the
 * order fields saved before paying, and purchaseSingleProductState, which is zeroed on entry and
 * sends the user to MainActivity when it reads 1 on resume.
 */
package com.talvavia.ninjiaslideshow.activity.portraypurchase

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import util.appViewModels
import app.binding.PortrayPurchaseBinding
import sdk.WXHelper
import app.home.HomeViewModel
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.productId
import app.prefs.productPrice
import app.prefs.purchaseSingleProductState
import app.sku.Sku
import app.sku.SkuManager
import app.user.UserSession
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.models.WXRequestOrderModel
import me.jessyan.autosize.AutoSizeCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.toastLong

class PurchasePortrayActivity : BaseActivity<PortrayPurchaseBinding>() {

    /**
     * Holds a pair of regular and discounted skus. The first is charged unless the user is VIP or
     * the toggle is on, in which case the second is.
     */
    private var selectedPack: Pair<Sku, Sku>? = null

    private var dualPackSelected: Boolean = false


    companion object {
        fun start(context: Activity) {
            val intent = Intent()
            intent.setClass(context, PurchasePortrayActivity::class.java)
            context.startActivity(intent)
            context.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        model = appViewModels<HomeViewModel>().value

        // Zeroed on entry so that only a 1 written after this point triggers the jump to
        // MainActivity in onResume.
        AppPreferences.purchaseSingleProductState = 0

        // When discover is null or lacks the fields, sku ids 1000 and 1001 are looked up instead.
        defaultPack = Pair(
            SkuManager.findSkuById(model.discover?.goods_id ?: 1000),
            SkuManager.findSkuById(model.discover?.discount_goods_id ?: 1001)
        )
        selectedPack = defaultPack
        super.onCreate(savedInstanceState)

        binding.pack1.setOnClickListener { onPackOneClick(it) }
        binding.llNext.setOnClickListener { onPurchaseClick(it) }
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.llGetVip.setOnClickListener { onDualPackToggleClick(it) }
    }

    private fun onPackOneClick(view: View) {
        updateSelected(view)

        selectedPack = defaultPack
    }


    /**
     * A sku without a price counts as 0.
     */
    private fun getPrice(sku: Sku): Float {
        return (sku.price ?: 0f)
    }

    private fun formatSkuTitle(sku: Sku): String {
        return "${sku.currencySymbol}${sku.price}"
    }

    private fun isDualPackSelected(): Boolean {
        return dualPackSelected
    }

    private fun onPurchaseClick(view: View) {
        // VIP users already get the second sku in startPurchase, so the detour through
        // PurchaseActivity only applies to a non-VIP user who ticked the toggle.
        if (dualPackSelected && !AppPreferences.isVip) {
            // The pack is bought from onResume once the VIP screen closes.
            pendingPurchase = true
            PurchaseActivity.start(this, "AI_Avatar", "")
        } else {
            startPurchase()
        }
    }

    override fun createBinding(): PortrayPurchaseBinding {
        return PortrayPurchaseBinding.inflate(layoutInflater)
    }


    private fun onBackClick(view: View) {
        onBackPressed()

    }

    private var defaultPack: Pair<Sku, Sku>? = null
    private fun onDualPackToggleClick(view: View) {
        // The check icon's selected state is the source of truth and the flag mirrors it. The card
        // is then rebound so it shows the chosen sku's price at once.
        binding.ivCheckVip.isSelected = !binding.ivCheckVip.isSelected
        dualPackSelected = binding.ivCheckVip.isSelected
        refreshPriceUi()
        updatePromo()

    }

    private var pendingPurchase = false

    // Creates the portray job, then places the order for the chosen sku.
    private fun startPurchase() {
        // Cleared first so that a later onResume cannot start the same purchase again.
        pendingPurchase = false
        // Nothing is bought while no pack is set.
        val packSelected = selectedPack ?: return

        showAiDialog()
        // For example, with goods ids 1000 and 1001, a VIP user or a user with the toggle on
        // orders sku 1001, and everyone else orders sku 1000.
        val skuBean =
            if (AppPreferences.isVip || isDualPackSelected()) packSelected.second else packSelected.first


        // Two-profile styles send both profile ids joined by a comma, such as "12,34". Otherwise
        // only the first profile id is sent.
        val portrayId = if (model.discover?.isNeedTwoProfile() == true) {
            "${model.commitAiModel.profile.id},${model.commitAiModel.profile2.id}"
        } else {
            "${model.commitAiModel.profile.id}"
        }

        // The order call sits inside flatMap because it needs the job_id returned by
        // addPortrayJob, so no order is created if the job call fails. Both calls run on the io
        // scheduler, and results are observed on the main thread.
        ApiClient.api.addPortrayJob(
            mapOf(
                "style_id" to (model.discover?.id ?: 0),
                "portray_id" to portrayId
            )
        )
            .flatMap { response ->
                ApiClient.api.createOrder(
                    mapOf(
                        "job_id" to response.data.job_id,
                        "goods_id" to (skuBean.id ?: 0)
                    )
                ).map { it.data }.subscribeOn(Schedulers.io())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model: WXRequestOrderModel ->
                AppPreferences.orderId = model.order_id
                // The order id, sku id and price are written to preferences before paying, and a
                // null price is stored as an empty string.
                AppPreferences.productId = "${skuBean.id}"
                AppPreferences.productPrice = "${skuBean.price ?: ""}"
                WXHelper.pay(model)
                dismissAiDialog()

            }, { e: Throwable ->
                dismissAiDialog()
                toastLong("")
            }, {})
    }

    override fun onResume() {
        super.onResume()
        refreshPriceUi()
        updatePromo()

        // Only onPurchaseClick sets this flag, just before opening PurchaseActivity. A
        // vip_remain_time above 0 marks the user VIP, so startPurchase then picks the second sku.
        // startPurchase also runs when the response is not successful. If the request errors or
        // the user is logged out, the flag simply stays set.
        if (pendingPurchase) {
            if (UserSession.isLoggedIn()) {
                ApiClient.api.getUserInfo(
                    mapOf(
                        "uid" to UserSession.getUid(),
                        "sid" to UserSession.getSid()
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response.success()) {
                            AppPreferences.isVip =
                                response.data.vip_remain_time > 0L
                        }

                        startPurchase()
                        refreshPriceUi()
                    }, {

                    }, {

                    })
            }
        }

        // Reset before navigating, so returning to this screen does not start MainActivity a
        // second time.
        if (AppPreferences.purchaseSingleProductState == 1) {
            AppPreferences.purchaseSingleProductState = 0
            MainActivity.start(this, true)
        }
    }

    fun updateSelected(view: View) {
        if (view == binding.pack1) {
            binding.pack1.beSelected = true
        }
    }

    private fun updatePromo() {
    }

    private fun refreshPriceUi() {
        if (AppPreferences.isVip) {
            binding.llGetVip.visibility = View.INVISIBLE
        } else {
            binding.llGetVip.visibility = View.VISIBLE
        }

        // With no default pack nothing is bound, but pack1 is still marked selected.
        defaultPack?.also { packSelected ->

            val isDual = AppPreferences.isVip || isDualPackSelected()
            val buyPack = if (isDual) packSelected.second else packSelected.first

            val bodyText = getString(R.string.result_count_photos,
                model.discover?.result_count)

            // In dual mode the card shows the second sku's price, the premium label and the first
            // sku's symbol-plus-price title. Otherwise it shows only the first sku's price.
            if (isDual) {
                binding.pack1.bindOriginPrice(
                    bodyText,
                    packSelected.first.currencySymbol,
                    getPrice(packSelected.second).toString(),
                    getString(R.string.enjoy_premium),
                    formatSkuTitle(packSelected.first),
                )
            } else {
                binding.pack1.bindPrice(
                    bodyText,
                    packSelected.first.currencySymbol,
                    getPrice(packSelected.first).toString(),
                    ""
                )
            }

        }

        updateSelected(binding.pack1)
    }

    /**
     * On the main thread, density is converted with AutoSizeCompat against a 778 dp design size,
     * the same value getSizeInDp reports. Calls from other threads get the resources unchanged.
     */
    override fun getResources(): Resources {
        val mResources = super.getResources()

        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())

            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                778f,
                isBaseOnWidth()
            )
        }


        return mResources
    }


    override fun getSizeInDp(): Float {
        return 778f
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }


    lateinit var model: HomeViewModel
}
