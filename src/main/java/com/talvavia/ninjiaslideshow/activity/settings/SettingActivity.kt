/*
 * Builds the settings screen: the app version, a VIP status card, policy and contact rows, social
 * links, and (for logged-in users in builds that use login) logout and account-removal actions.
 * onCreate closes a restored instance at once. Otherwise it takes the shared HomeViewModel and
 * wires every view in initViews. onResume repaints the VIP card so it matches the current VIP flag
 * each time the screen comes back. Row visibility depends on needLogin() and AppPreferences.isVip,
 * while the logout and account rows follow UserSession's login LiveData.
 */
package com.talvavia.ninjiaslideshow.activity.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.net.toUri
import com.blankj.utilcode.util.AppUtils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.contactus.ContactUsActivity
import com.talvavia.ninjiaslideshow.activity.feedback.FeedbackActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.webview.Webviewctivity
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import app.binding.SettingActivityBinding
import app.home.HomeViewModel
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.isVip
import app.user.UserSession
import util.sendFeedbackEmail
import util.needLogin
import util.appViewModels
import util.openPersonalInformation
import util.openPrivacyPolicy
import util.openServiceAgreement
import util.onSingleClick
import util.showTwoButtonDialog
import java.text.SimpleDateFormat
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingActivity :
    BaseActivity<SettingActivityBinding>() {
    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun createBinding() = SettingActivityBinding.inflate(layoutInflater)

    override fun onResume() {
        super.onResume()
        refreshVipCard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is closed instead of rebuilt, so initViews never runs on restored
        // state.
        if (isRestored()) {
            finish()
            return
        }
        // appViewModels supplies an app-wide HomeViewModel, so the appConfig read by the support
        // row holds whatever that shared model has loaded.
        mainViewModel = appViewModels<HomeViewModel>().value
        initViews()
    }

    /**
     * Assigned in onCreate before initViews runs, so the click listeners that read it can rely on
     * it being set.
     */
    lateinit var mainViewModel: HomeViewModel

    /**
     * The argument only fills the account id row. The row visibility comes from needLogin() and
     * UserSession.isLoggedIn() directly. A null model or a missing uid shows an empty string.
     */
    private fun refreshLoginState(it: WXLoginModel?) {
        if (needLogin() && UserSession.isLoggedIn()) {
            binding.loginOut.visibility = View.VISIBLE
            binding.destroyAccount.visibility = View.VISIBLE
        } else {
            binding.loginOut.visibility = View.GONE
            binding.destroyAccount.visibility = View.GONE
        }
        binding.siAccountId.rightText = it?.user_info?.uid.orEmpty()
    }

    /**
     * The tapped state is ignored and the switch is forced back to the VIP flag. A non-VIP user
     * sees it snap back and is sent to the purchase screen tagged "Export"; a VIP user keeps it
     * checked.
     */
    private fun onExportCheckChanged(button: CompoundButton, checked: Boolean) {
        button.isChecked = AppPreferences.isVip
        if (!AppPreferences.isVip) {
            PurchaseActivity.start(this, "Export")
        }
    }


    // 唤醒抖音
    private fun openTikTok() {
        // If no app handles this link, the exception is swallowed and the tap does nothing.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = "snssdk1128://user/profile/1234567890123456789".toUri()
            startActivity(intent)
        } catch (e: Exception) {
        }
    }


    // 唤醒ins
    private fun openInstagram() {
        val uri = "http://instagram.com/_u/".plus("exampleapp").toUri()
        val insta = Intent(Intent.ACTION_VIEW, uri)
        // Pinning the package limits the intent to the Instagram app. If that app is missing,
        // startActivity throws and the catch opens the plain web profile with no package set.
        insta.setPackage("com.instagram.android")

        try {
            startActivity(insta)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, "http://instagram.com/".plus("exampleapp").toUri()))
        }
    }

    // 唤醒youtube
    private fun openYoutubeChannel() {
        // Any failure to open the link is swallowed, so the tap has no visible effect.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = "http://www.youtube.com/channel/UCexamplechannel000000000".toUri()
            startActivity(intent)
        } catch (e: Exception) {
        }
    }


    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // 添加版本号
        binding.tvVersion.text = this.getString(
            R.string.version,
            AppUtils.getAppVersionName()
        )
        // Sets the switch from the VIP flag once at creation; onExportCheckChanged keeps it
        // matching the flag afterwards.
        binding.siWaterMark.rightChecked = AppPreferences.isVip
        // Version and ICP rows are hidden only when the user is not VIP and login is not needed.
        // Either condition being true keeps them visible.
        if (!AppPreferences.isVip) {
            if (!needLogin()) {
                binding.tvVersion.visibility = View.GONE
                binding.tvIcp.visibility = View.GONE
            }
        }
        // When login is needed, follow-us is hidden and contact support is shown. Otherwise the
        // personal info, support, third-party info and about-us rows are hidden, leaving the
        // social icons.
        if (needLogin()) {
            binding.llFollowUs.visibility = View.GONE
            binding.siContactSupport.visibility = View.VISIBLE
        } else {
            binding.siPersonalInfo.visibility = View.GONE
            binding.siContactSupport.visibility = View.GONE
            binding.siThirdInfo.visibility = View.GONE
            binding.aboutUs.visibility = View.GONE
        }

        // Passes 500 explicitly to onSingleClick, while the other rows use its default.
        binding.siPersonalInfo.onSingleClick(500) {
            Webviewctivity.start(
                this,
                "https://app.example/html/personalinformation.html"
            )
        }

        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }


        binding.cslVip.onSingleClick {
            PurchaseActivity.start(
                this,
                "SettingVIP"
            )
        }

        binding.siWaterMark.checkChange = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onExportCheckChanged(buttonView, isChecked)
        }

        binding.siPrivacyPolicy.onSingleClick {
            openPrivacyPolicy(this)
        }

        binding.siTermsService.onSingleClick {
            openServiceAgreement(this)
        }

        binding.siThirdInfo.onSingleClick {
            openPersonalInformation(this)
        }

        binding.siContactUs.onSingleClick {
            sendFeedbackEmail()
        }

        binding.ivIns.setOnClickListener {
            onInstagramClick(it)
        }
        binding.ivTiktok.setOnClickListener {
            onTikTokClick(it)
        }
        binding.ivYoutube.setOnClickListener {
            onYoutubeClick(it)
        }

        binding.siContactSupport.onSingleClick {
            // appConfig may still be null if nothing has loaded it yet, in which case
            // ContactUsActivity receives null for the support value.
            val config = mainViewModel.appConfig.value
            ContactUsActivity.start(this, config?.android_support)
        }

        binding.loginOut.onSingleClick {
            showTwoButtonDialog(
                this,
                "您确定要退出吗？",
                "如果是VIP用户，退出登录将会暂时失去Vip特权。",
                getString(R.string.cancel),
                getString(R.string.confirm)
            ) {
                // On success the returned user is stored and the screen closes. On failure a toast
                // is shown and the screen stays open. The VIP flag is cleared on the line after
                // subscribe, without waiting for the reply.
                ApiClient.api.visitorLogin(mutableMapOf()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        UserSession.saveUser(it.data)
                        finish()
                    }, {
                        Toast.makeText(this@SettingActivity, "退出登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
                    }, {})
                AppPreferences.isVip = false
            }
        }

        binding.destroyAccount.onSingleClick {
            showTwoButtonDialog(
                this,
                "您确定要注销账号吗？",
                "如果确认注销账号，将会销毁所有数据。",
                getString(R.string.cancel),
                getString(R.string.confirm)
            ) {
                // Makes the same visitor-login request as logout: success stores the returned user
                // and closes the screen. The error handler is empty, so on failure the screen
                // stays open with no message.
                ApiClient.api.visitorLogin(mutableMapOf())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        UserSession.saveUser(it.data)
                        finish()
                    }, {
                    }, {})
                AppPreferences.isVip = false
            }
        }


        // The observer is bound to this activity's lifecycle, so it stops delivering updates once
        // the activity is destroyed.
        UserSession.getLoginModelLiveData().observe(this) {
            refreshLoginState(it)
        }

        binding.aboutUs.onSingleClick {
            FeedbackActivity.start(this)
        }
    }

    private fun refreshVipCard() {
        if (AppPreferences.isVip) {
            binding.detail.visibility = View.GONE
            binding.tvVipTitle.text = getString(R.string.you_are_vip)
            // The remaining VIP time is treated as seconds and scaled to milliseconds before being
            // added to now. For example, 86400 gives tomorrow's date. The formatter uses the
            // device's default locale and time zone.
            val expireDate = SimpleDateFormat(
                "yyyy-MM-dd"
            ).format(
                Date(System.currentTimeMillis() + UserSession.getVipRemainTime() * 1000)
            )
            // Only builds that use login show the expiry date before the unlock text; the others
            // show the unlock text alone.
            if (needLogin()) {
                binding.subTitle.text =
                    getString(R.string.expired_time, expireDate) + " " + getString(
                        R.string.already_unlock_all_access
                    )
            } else {
                binding.subTitle.text = getString(
                    R.string.already_unlock_all_access
                )
            }
            binding.cslVip.setBackgroundResource(R.mipmap.bg_vip_card_selected)
            binding.tvVipTitle.setTextColor(Color.parseColor("#744500"))
            binding.subTitle.setTextColor(Color.parseColor("#7F5F31"))
        } else {
            // The non-VIP branch restores every view the VIP branch changed, so the card is
            // correct whichever state onResume finds.
            binding.detail.visibility = View.VISIBLE
            binding.tvVipTitle.text = getString(R.string.get_premium)
            binding.subTitle.text =
                getString(R.string.get_premium_to_unlock_all_access)
            binding.cslVip.setBackgroundResource(R.mipmap.bg_vip_selected)
            binding.tvVipTitle.setTextColor(getColor(R.color.text_main))
            binding.subTitle.setTextColor(getColor(R.color.text_second))
        }
    }

    private fun onBackClick(it: View) {
        // The clicked view is not used; the click just triggers the normal back handling.
        onBackPressed()
    }

    private fun onTikTokClick(it: View) {
        openTikTok()
    }

    private fun onInstagramClick(it: View) {
        openInstagram()
    }

    private fun onYoutubeClick(it: View) {
        openYoutubeChannel()
    }

}
