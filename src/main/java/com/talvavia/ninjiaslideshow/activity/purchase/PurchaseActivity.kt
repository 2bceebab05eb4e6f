/*
 * Shows the VIP subscription page, with two SKU tiles, a looping promo video, a WebP status icon
 * and links to the terms, privacy policy and contact email. Tapping buy calls createOrder, which
 * posts the selected SKU to ApiClient and hands the returned order to WXHelper.pay. When no
 * session exists, createOrder sets pendingOrder and starts WXHelper.login instead. On the next
 * onResume that finds a session, getUserInfo refreshes the user and the VIP flag through
 * onLoginChecked, which either closes the page or retries createOrder. The video is built in
 * setupPlayer once appConfig emits, and any resume while AppPreferences.isVip holds closes the
 * page without animation.
 */
package com.talvavia.ninjiaslideshow.activity.purchase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import util.appViewModels
import app.network.ApiClient
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.iaplib.BaseActivityWithPurchase
import com.talvavia.ninjiaslideshow.models.ApiResponse
import com.talvavia.ninjiaslideshow.models.AppConfig
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import com.talvavia.ninjiaslideshow.models.WXRequestOrderModel
import databinding.ActivityPurchaseBinding
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import app.sku.Sku
import app.sku.SkuManager
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.productId
import app.prefs.productPrice
import app.prefs.vipFromWhere
import app.bootstrap.AnalyticsTracker
import app.user.UserSession
import sdk.WXHelper
import util.openPrivacyPolicy
import util.openServiceAgreement
import util.sendFeedbackEmail
import util.toast
import util.runIfContextAlive
import app.home.HomeViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

class PurchaseActivity : BaseActivityWithPurchase<ActivityPurchaseBinding>() {

    /**
     * Shared HomeViewModel that supplies goodsProducts and appConfig to this page.
     */
    lateinit var viewModel: HomeViewModel
    /**
     * Index 0 feeds the first tile and index 1 the second; updateGoodsViews reads both indexes, so
     * the list must keep at least two entries.
     */
    var goodsList: ArrayList<Sku> = arrayListOf(
        SkuManager.getWeeklyVipSku(),
        SkuManager.getYearlyVipSku()
    )
    /**
     * Null until a tile is tapped or updateGoodsViews sets the yearly default; createOrder sends
     * nothing while it or its id is null.
     */
    private var selectedGoods: Sku? = null

    companion object Purchase {
        val templateTypeKey = "template_type"
        val templateNameKey = "template_name"
        /**
         * The source tag is saved to AppPreferences before the activity starts; the template name
         * and type default to empty strings when omitted.
         */
        fun start(context: Activity, fromWhere: String, templateName: String = "", templateType: String = "") {
            AppPreferences.vipFromWhere = fromWhere

            val intent = Intent()
            // Get source class reference
            intent.setClass(context, PurchaseActivity::class.java)
            intent.putExtra(templateNameKey, templateName)
            intent.putExtra(templateTypeKey, templateType)
            context.startActivity(intent)
        }
    }

    override fun createBinding(): ActivityPurchaseBinding {
        return ActivityPurchaseBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        // Tracking runs after the super call, and the close button routes here too, so both the
        // back key and the close button log the close event.
        super.onBackPressed()
        AnalyticsTracker.trackCloseVipPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = appViewModels<HomeViewModel>().value

        // Must follow the viewModel assignment, because updateGoodsViews observes
        // viewModel.appConfig.
        updateGoodsViews()

        initClickListeners()

        AnalyticsTracker.trackShowVipPage()
        binding.btnHidden.visibility = View.INVISIBLE
        binding.contactLink.visibility = View.VISIBLE

        // Each emission rebuilds the tiles and, through updateGoodsViews, resets the selection
        // back to the second tile.
        viewModel.goodsProducts.observe(this, ::onGoodsLoaded)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from stop or release is caught and dropped; player stays null when
        // appConfig never emitted, which makes both calls no-ops.
        try {
            player?.stop()
            player?.release()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    /**
     * Set when createOrder needs a login first; onResume clears it only after finding a session,
     * so a resume without one keeps the retry armed.
     */
    private var pendingOrder = false
    override fun onResume() {
        super.onResume()

        if (pendingOrder) {
            // 需要登录后，才能 创建订单
            if (UserSession.isLoggedIn()) {
                // The fetched user info decides, in onLoginChecked, whether to close the page or
                // to create the order.
                ApiClient
                    .api
                    .getUserInfo(mapOf("uid" to UserSession.getUid(), "sid" to UserSession.getSid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                            this@PurchaseActivity.onLoginChecked(it)
                    }, {
                            this@PurchaseActivity.onLoginCheckError(it)
                    }, {
                            this@PurchaseActivity.onLoginCheckDone()
                    })
                // Cleared right after subscribing rather than on completion, so a later resume
                // does not start a second request.
                pendingOrder = false
            }
        }

        // 如果已经是会员，重新进入（恢复进入）时，结束当前 activity
        if (AppPreferences.isVip) {
            finish()
            // Passing 0 for both animations makes the page close without a transition.
            overridePendingTransition(0, 0)
        }

        // Counterpart of onPause; it has no effect until setupPlayer has built a player.
        player?.playWhenReady = true
    }

    fun initClickListeners() {
        binding.purchaseFirst.run {
            setOnClickListener(::selectFirstGoods)
        }

        binding.purchaseMonthly.run {
            setOnClickListener(::selectSecondGoods)
        }

        binding.btnPurchase.run {
            setOnClickListener(::onPurchaseClick)
        }

        binding.btnClose.run {
            setOnClickListener(::onCloseClick)
        }

        binding.termsLink.run {
            setOnClickListener(::onTermsClick)
        }

        binding.privacyLink.run {
            setOnClickListener(::onPrivacyClick)
        }

        binding.contactLink.run {
            setOnClickListener(::onContactClick)
        }

        // 默认不可点击，所以给一个空的处理
        binding.btnHidden.run {
            setOnClickListener(::onNoOpClick)
        }
    }

    private fun selectFirstGoods(view: View) {
        // The tapped view is passed so updateSelected can tell which tile to highlight before the
        // weekly SKU is stored.
        updateSelected(view)
        this.selectedGoods = SkuManager.getWeeklyVipSku()
    }

    private fun selectSecondGoods(view: View) {
        updateSelected(view)
        this.selectedGoods = SkuManager.getYearlyVipSku()
    }

    private fun onPurchaseClick(view: View) {
        AnalyticsTracker.trackClickPurchase()
        // 生成订单
        createOrder()
    }

    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    private fun onTermsClick(view: View) {
        openTerms()
    }

    private fun onPrivacyClick(view: View) {
        openPrivacy()
    }

    private fun onContactClick(view: View) {
        sendFeedbackEmail()
    }

    private fun onNoOpClick(view: View) {

    }

    /**
     * The loaded data is ignored; the list is rebuilt from SkuManager, so the same two goods
     * always show.
     */
    private fun onGoodsLoaded(data:List<Any>) {
        goodsList = arrayListOf(
            SkuManager.getWeeklyVipSku(),
            SkuManager.getYearlyVipSku()
        )

        // 拿到商品信息后，更新页面展示
        updateGoodsViews()
    }

    /**
     * If the call fails, isVip keeps its earlier value and the branch below acts on it. Example:
     * vip_remain_time 0 gives isVip false and createOrder runs again, while 3600 gives true and
     * the page finishes.
     */
    private fun onLoginChecked(response: ApiResponse<*>) {
        if (response.success()) {
            UserSession.saveUser(response.data as WXLoginModel)
            // 检测是否已是会员
            AppPreferences.isVip = ((response.data as WXLoginModel).vip_remain_time) > 0
        }
        if (AppPreferences.isVip) {
            finish()
        } else {
            // 调用创建订单接口
            createOrder()
        }
    }

    private fun onLoginCheckError(it: Throwable) {
    }

    private fun onLoginCheckDone() {

    }

    fun createOrder() {
        if (UserSession.isLoggedIn()) {
            // A null selection or id skips the request without feedback; otherwise the id is sent
            // as goods_id and also passed to onOrderCreated for storage.
            selectedGoods?.id?.let {
                val goodsId = it
                ApiClient.api.createOrder(mapOf(
                    "goods_id" to goodsId,
                    "sid" to UserSession.getSid(),
                    "uid" to UserSession.getUid()
                ))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                            onOrderCreated(goodsId, it.data)
                    }, {
                            onOrderError(it)
                    }, {
                            onOrderDone()
                    })
            }
        } else {
            // 未登录状态，需要登录后，才能创建订单
            pendingOrder = true
            // No order is created now; the pending flag makes onResume retry once the login
            // returns to this activity.
            WXHelper.login()
        }
    }
    private fun onOrderCreated(goodsId: Int, it: WXRequestOrderModel) {
        // 保存生成的订单号
        AppPreferences.orderId = it.order_id
        // Order id, product id and price are saved before WXHelper.pay runs; a null price is
        // stored as an empty string.
        AppPreferences.productId = goodsId.toString()
        AppPreferences.productPrice = selectedGoods?.price?.toString() ?: ""
        WXHelper.pay(it)
    }
    private fun onOrderError(it: Throwable) {
        // A throwable without a message shows an empty toast.
        toast(it.localizedMessage ?: "")
    }
    private fun onOrderDone() {

    }

    /**
     * UI 展示
     */
    fun updateGoodsViews() {
        // Null label, price text or subtitle become empty strings; only the second tile is given
        // the suggest flag.
        binding.purchaseFirst.bindPurchase(
            goodsList[0].label ?: "",
            goodsList[0].priceText ?: "",
            goodsList[0].currencySymbol,
            goodsList[0].subtitle ?: "",
            suggestFlag = false)
        binding.purchaseMonthly.bindPurchase(
            goodsList[1].label ?: "",
            goodsList[1].priceText ?: "",
            goodsList[1].currencySymbol,
            goodsList[1].subtitle ?: "",
            suggestFlag = true)

        // default
        updateSelected(binding.purchaseMonthly)
        // The second tile is preselected and paired with the yearly SKU, so every refresh replaces
        // any earlier choice.
        selectedGoods = SkuManager.getYearlyVipSku()

        // Observing here means setupPlayer runs whenever appConfig delivers a value.
        viewModel.appConfig.observe(this, ::onConfigLoaded)

        // 会员状态icon
        val noUseTransform = IdentityTransform()
        // Wrapping IdentityTransform in WebpDrawableTransformation lets the optional WebP
        // transform apply to the icon while leaving each frame as decoded.
        runIfContextAlive(binding.root.context) {
            Glide.with(
                binding.root.context
            )
                .load(R.mipmap.icon_dingyue)
                .optionalTransform(
                    WebpDrawable::class.java,
                    WebpDrawableTransformation(noUseTransform)
                )
                .into(binding.ivVipIcon)
        }
    }

    fun updateSelected(view: View) {
        // A view that is neither tile leaves both selection flags untouched.
        when {
            view == binding.purchaseFirst -> {
                binding.purchaseFirst.beSelected = true
                binding.purchaseMonthly.beSelected = false
            }
            view == binding.purchaseMonthly -> {
                binding.purchaseFirst.beSelected = false
                binding.purchaseMonthly.beSelected = true
            }
        }
    }

    private fun onConfigLoaded(config: AppConfig) {
        // 加载视频
        setupPlayer()
    }

    var player: ExoPlayer? = null
    fun setupPlayer() {
        // Any earlier player is released before a new one replaces it, since each config emission
        // calls this method again.
        player?.release()
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build()
        // 循环播放
        player?.setRepeatMode(1)
        // Kept paused while the source is attached; playback is switched on after prepare at the
        // end of this method.
        player?.playWhenReady = false
        binding.playerView.setPlayer(player)
        // 取消自动展示控制器：播放、暂停 按钮
        binding.playerView.setControllerAutoShow(false)

        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "Viart"))

        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)

        // A missing config or a null androidSubscribevideo becomes an empty string before it is
        // passed to the proxy.
        val config = viewModel.appConfig.value?.androidSubscribevideo ?: ""
        // url is null when getProxy returns null.
        val url = CommonApplication.getProxy(CommonApplication.requireContext())?.getProxyUrl(config)

        val uri = url?.let { Uri.parse(it) }

        val source = videoSource.createMediaSource(
            MediaItem.fromUri(uri!!)
        )
        player?.run {
            this.setMediaSource(source)
            prepare()
        }

        // Playback starts here after prepare; onPause and onResume later toggle this same flag.
        this.player?.playWhenReady = true
    }

    fun openTerms() {
        openServiceAgreement(this@PurchaseActivity)
    }

    fun openPrivacy() {
        openPrivacyPolicy(this@PurchaseActivity)
    }
}
