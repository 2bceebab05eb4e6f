/*
 * Hosts the app's home screen: a bottom bar switches between a home area and a profile page, and a
 * top bar switches the home area among four template lists that share one container. onCreate
 * clears the caches on a background thread and builds the HomeViewModel. When login is required
 * and the terms are not yet accepted, it holds back initData until the privacy dialog's callback
 * runs. initData creates or reclaims the fragments, selects the "all" list, wires the clicks and
 * LiveData observers, fetches template data, and requests a visitor login, a user refresh or both.
 * currentFragment lets the home tab restore the list shown last, and the AnimeTaskManager state
 * drives a progress panel.
 */
package com.talvavia.ninjiaslideshow.activity.main

import app.bootstrap.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import app.anime.AnimeAIState
import app.anime.AnimeTaskManager
import app.anime.TaskState
import app.binding.MainActivityBinding
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.portraycenter.PortrayCenterActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.iaplib.BaseActivityWithPurchase
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TemplateType
import app.home2.ProfileFragment
import app.home2.TemplateEffectFragment
import app.home2.TemplateListFragment
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.min
import app.media.FileManager
import app.network.ApiClient
import app.portray.PortrayTaskStore
import app.prefs.AppPreferences
import app.prefs.alreadyAgreeTerms
import app.prefs.alreadyShowFirstRateUs
import app.prefs.isVip
import app.sku.Sku
import app.user.UserSession
import util.needLogin
import util.openMarket
import util.showPrivacyDialog
import util.showRateUsDialog
import util.toast
import app.home.HomeViewModel
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainActivity : BaseActivityWithPurchase<MainActivityBinding>() {

    override fun shouldShowToast(): Boolean = false

    override fun createBinding(): MainActivityBinding {
        return MainActivityBinding.inflate(layoutInflater)
    }
    /**
     * Built in onCreate before initData runs, because the loaders and observers set up there use
     * it. The profile tab sets needRefresh, and the home tab reads it to decide on the rating
     * prompt.
     */
    lateinit var viewModel: HomeViewModel
    private lateinit var allFragment : TemplateEffectFragment
    private lateinit var effectFragment : TemplateListFragment
    private lateinit var templateFragment : TemplateListFragment
    private lateinit var  aiFragment : TemplateListFragment
    /**
     * Holds the top-tab fragment last chosen by updateFragment. It stays null until initData calls
     * updateFragment, and the home tab puts it back after the profile page replaced it.
     */
    private var currentFragment : Fragment? = null
    private lateinit var profileFragment : ProfileFragment

    /**
     * initFragments registers each fragment under one of these tags and looks it up again by tag.
     * A recreated activity therefore reuses the fragments the FragmentManager restored instead of
     * adding duplicates. editTag holds the profile fragment.
     */
    private val allTag = "AllTag"
    private val effectTag = "effectTag"
    private val templateTag = "templateTag"
    private val aiTemplateTag = "aiTemplateTag"
    private val favoriteTag = "favoriteTag"
    private val slideTag = "slideTag"
    private val userTopicTag = "userTopicTag"
    private val editTag = "EditTag"


    companion object {
        /**
         * With goToProfile set, onCreate or onNewIntent finds key_goto_profile and also opens
         * PortrayCenterActivity.
         */
        fun start(context: Context, goToProfile: Boolean = false) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("key_goto_profile", goToProfile)
            context.startActivity(intent)
        }
    }

    val items: ArrayList<Sku> = ArrayList<Sku>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both cache directories are emptied off the main thread so startup does not wait on file
        // I/O. Nothing waits for this thread to finish.
        thread {
            FileUtils.deleteAllInDir(FileManager.getCacheSubDir())
            FileUtils.deleteAllInDir(FileManager.getAppCacheDir())
        }
        // Reading value creates or fetches the ViewModel now rather than on first use, since the
        // code below needs it at once.
        viewModel = ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(this), DefaultViewModelFactory(this)).value
        // If login is needed and the terms are not yet accepted, initData runs only from the
        // dialog callback, so fragments, clicks and network calls stay unset until then. Otherwise
        // initData runs at once.
        if (needLogin() && !AppPreferences.alreadyAgreeTerms) {
            showPrivacyDialog(this, {
                initData()
            })
        } else {
            initData()
        }
        // A null savedInstanceState means a fresh launch, so a recreation after a configuration
        // change does not open the portray center again.
        if (savedInstanceState == null && intent?.getBooleanExtra("key_goto_profile", false) == true) {
            PortrayCenterActivity.Companion.start(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The dialog is shown again for a new intent while the terms are unaccepted. Its callback
        // is empty, so initData is not started from here.
        if (!AppPreferences.alreadyAgreeTerms) {
            showPrivacyDialog(this, {

            })
        }
        // onCreate reads this extra too, so both a fresh launch and a new intent with it set
        // open PortrayCenterActivity.
        if (intent?.getBooleanExtra("key_goto_profile", false) == true) {
            PortrayCenterActivity.Companion.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // This is the same condition under which onCreate runs initData at once: the terms are
        // accepted, or login is not required.
        if (AppPreferences.alreadyAgreeTerms || !needLogin()) {
            PortrayTaskStore.startPolling()
            viewModel.loadProfiles()
        }
        // INVISIBLE rather than GONE keeps the entrance's space in the top bar.
        if (AppPreferences.isVip) {
            binding.topUi.ivVipEntrance.visibility = View.INVISIBLE
        } else {
            binding.topUi.ivVipEntrance.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initData() {
        updateTab(binding.ivHome)

        // The cast to Application means a context of any other type would throw a
        // ClassCastException here.
        Utils.init(CommonApplication.requireContext() as Application)

        // Non-VIP users without a restored purchase see the purchase screen whenever initData
        // runs, with "Launch" as the source.
        if (!AppPreferences.isVip && !isPurchaseRestored()) {
            PurchaseActivity.start(this, "Launch")
        }
        // When initData runs from the privacy dialog, the onResume before it skipped polling
        // because the terms were not accepted yet, so polling starts here.
        PortrayTaskStore.startPolling()

        viewModel.loadWorks()


        // initFragments must come before updateFragment, which reads the lateinit fragment fields.
        initFragments()
        updateFragment(binding.topUi.tvTemplateAll)


        // Click listeners and observers are registered only here, so none exist while the privacy
        // dialog is still pending.
        bindClicks()


        // The config and filter fetches are started without waiting, and the empty callback
        // ignores the config result.
        TemplateManager.fetchConfig() {

        }
        TemplateManager.fetchFilter()

        AnalyticsTracker.trackOpenApp()

        // Runs when no user is stored or the need_login resource is false. Example: with
        // need_login false and a stored user, this block and the next both run. loadHomeData is
        // then called once right away and again after the visitor login succeeds.
        if (!UserSession.isLoggedIn() || !resources.getBoolean(R.bool.need_login)) {
            ApiClient.api.visitorLogin(mutableMapOf<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        UserSession.saveUser(response.data as WXLoginModel)
                        viewModel.loadHomeData()
                    },
                    { e ->
                        // 请求失败时忽略
                    },
                    {

                    }
                )
        }

        // For a stored user, home data loads immediately while getUserInfo refreshes the saved
        // user, keyed by uid and sid.
        if (UserSession.isLoggedIn()) {
            viewModel.loadHomeData()

            // 拉用户信息
            ApiClient.api.getUserInfo(
                mapOf(
                    "uid" to UserSession.getUid(),
                    "sid" to UserSession.getSid()
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        UserSession.saveUser(response.data as WXLoginModel)
                    },
                    { e ->
                        // 请求失败时忽略
                    },
                    {

                    }
                )


        }
    }

    /**
     * Each fragment is looked up by its tag first. A null result means a fresh start, so a new
     * instance is added to fl_container; otherwise the restored instance is cast and reused. Each
     * cast assumes its tag only ever held that fragment type.
     */
    private fun initFragments() {
        var mFragmentManager: FragmentManager = supportFragmentManager

        var oldFragment = mFragmentManager.findFragmentByTag(allTag)
        if (oldFragment == null) {
            allFragment = TemplateEffectFragment()
            addFragment(allFragment, allTag, R.id.fl_container)
        } else {
            allFragment = oldFragment as TemplateEffectFragment
        }


        oldFragment = mFragmentManager.findFragmentByTag(effectTag)
        if (oldFragment == null) {
            // The effect, template and AI lists all use TemplateListFragment and differ only in
            // the TemplateType value passed in.
            effectFragment = TemplateListFragment(TemplateType.EFFECT.value)
            addFragment(effectFragment, effectTag, R.id.fl_container)
        } else {
            effectFragment = oldFragment as TemplateListFragment
        }


        oldFragment = mFragmentManager.findFragmentByTag(templateTag)
        if (oldFragment == null) {
            templateFragment = TemplateListFragment(TemplateType.NORMAL.value)
            addFragment(templateFragment, templateTag, R.id.fl_container)
        } else {
            templateFragment = oldFragment as TemplateListFragment
        }

        oldFragment = mFragmentManager.findFragmentByTag(aiTemplateTag)
        if (oldFragment == null) {
            aiFragment = TemplateListFragment(TemplateType.AI.value)
            addFragment(aiFragment, aiTemplateTag, R.id.fl_container)
        } else {
            aiFragment = oldFragment as TemplateListFragment
        }

        oldFragment = mFragmentManager.findFragmentByTag(editTag)
        if (oldFragment == null) {
            profileFragment = ProfileFragment()
            addFragment(profileFragment, editTag, R.id.fl_container)
        } else {
            profileFragment = oldFragment as ProfileFragment
        }

    }

    /**
     * Each tab button disables itself on click and re-enables 500 ms later. Repeated taps in that
     * window are dropped instead of triggering duplicate fragment swaps and analytics events.
     */
    private fun bindClicks() {
        with(binding.cslProfile) {
            setOnClickListener {
                it.isClickable = false

                // The top bar belongs to the template lists, so the profile page hides it with
                // GONE and the home tab shows it again.
                binding.topUi.root.visibility = View.GONE

                replaceFragmentInContainer(R.id.fl_container, profileFragment)

                AnalyticsTracker.trackClickTab("my")
                // Records that the profile page was visited, which the home tab checks before
                // offering the rating prompt.
                viewModel.needRefresh = true

                updateTab(binding.ivProfile)

                it.postDelayed({ it.isClickable = true }, 500)
            }
        }
        with(binding.cslHome) {
            setOnClickListener {
                it.isClickable = false

                binding.topUi.root.visibility = View.VISIBLE

                // Restores whichever top-tab list was shown before the profile page; if none was
                // set yet, nothing is swapped in.
                currentFragment?.let {
                    replaceFragmentInContainer(R.id.fl_container, it)
                }

                AnalyticsTracker.trackClickTab("home")
                // The prompt shows at most once, on the first return to home after visiting the
                // profile tab. The flag is saved right after showing it, so closing the prompt or
                // rating below 5 also ends it. Only a rating of 5 opens the market.
                if (!AppPreferences.alreadyShowFirstRateUs && viewModel.needRefresh) {
                    showRateUsDialog(this@MainActivity, { rate ->
                        if (rate == 5) {
                            openMarket(this@MainActivity)
                        }
                    }, 0)
                    AppPreferences.alreadyShowFirstRateUs = true
                }

                updateTab(binding.ivHome)

                it.postDelayed({ it.isClickable = true }, 500)
            }
        }

        // Null values are skipped, and nonzero counts leave the tab icons unchanged.
        viewModel.pageCount.observe(this) {
            it?.let {
                // When the page count reaches zero, both tab icons are cleared and the home
                // icon is marked selected.
                if (it == 0) {
                    updateTab(binding.ivHome)
                }
            }
        }


        // The four top tabs follow one pattern: updateFragment swaps the list and restyles the
        // tabs, then the matching top-tab event is logged.
        with(binding.topUi.tvTemplateAll) {
            setOnClickListener {
                it.isClickable = false

                updateFragment(it)

                AnalyticsTracker.trackClickTopTab("all")

                it.postDelayed({ it.isClickable = true }, 500)
            }
        }
        with(binding.topUi.tvTemplateEffect) {
            setOnClickListener {
                it.isClickable = false

                updateFragment(it)

                AnalyticsTracker.trackClickTopTab("effect")

                it.postDelayed({ it.isClickable = true }, 500)
            }
        }
        with(binding.topUi.tvTemplateTemplate) {
            setOnClickListener {
                it.isClickable = false

                updateFragment(it)

                AnalyticsTracker.trackClickTopTab("template")

                it.postDelayed({ it.isClickable = true }, 500)
            }
        }
        with(binding.topUi.tvTemplateAi) {
            setOnClickListener {
                it.isClickable = false

                updateFragment(it)

                AnalyticsTracker.trackClickTopTab("AI")

                it.postDelayed({ it.isClickable = true }, 500)
            }
        }

        // LiveData calls observers on the main thread, where runOnUiThread runs the update at
        // once.
        AnimeTaskManager.stateLiveData.observe(this) {
            runOnUiThread {
                updateAnimeState(it)
            }
        }
        // The panel and its check button act the same way. While the task state is not IDLE they
        // request the preview, and any exception from that request is ignored.
        with(binding.llAnimeState.root) {
            setOnClickListener {
                it.isClickable = false

                if (TaskState.IDLE != AnimeTaskManager.getState()) {
                    try {
                        AnimeTaskManager.onPreviewRequested(this@MainActivity, mainViewModel = viewModel)
                    } catch (ex: Exception) {
                        // ignore
                    }
                }

                postDelayed({ it.isClickable = true }, 500)
            }
        }
        with(binding.llAnimeState.btnCheck) {
            setOnClickListener {
                it.isClickable = false

                if (TaskState.IDLE != AnimeTaskManager.getState()) {
                    try {
                        AnimeTaskManager.onPreviewRequested(this@MainActivity, mainViewModel = viewModel)
                    } catch (ex: Exception) {
                        // ignore
                    }
                }

                postDelayed({ it.isClickable = true }, 500)
            }
        }

        with(binding.cslTakeMedia) {
            setOnClickListener {
                openDefaultTemplate(it)
            }
        }

        // Each pageIndex value is passed to applyScrollTranslation as the vertical offset in
        // pixels.
        viewModel.pageIndex.observe(this) {
            applyScrollTranslation(it)
        }

        with(binding.topUi.ivVipEntrance) {
            setOnClickListener {
                it.isClickable = false
                PurchaseActivity.start(this@MainActivity, "Home")
                postDelayed({ it.isClickable = true }, 500)
            }
        }
    }

    /**
     * The top bar follows the offset upward until it has moved 34 dp, then stops, while the VIP
     * entrance and title fade in step. Example: at 3 px per dp, maxDistance is 102. An offset of
     * 51 gives translationY -51 and alpha 0.5, and any offset of 102 or more gives -102 and alpha
     * 0. The !! requires a non-null value.
     */
    private fun applyScrollTranslation(scrollY: Int?) {
        val maxDistance = SizeUtils.dp2px(34f).toFloat()

        val y = scrollY!!.toFloat()
        // 外层TopUI 跟手向上平移
        binding.topUi.root.translationY = -min(maxDistance, y)

        // 内层TopUI 向上平移同时透明度线性变化
        val alpha = abs(binding.topUi.root.translationY / maxDistance)
        binding.topUi.ivVipEntrance.alpha = 1 - alpha
        binding.topUi.ivTitle.alpha = 1 - alpha
    }

    private fun openDefaultTemplate(view : View) {
        // Logs both the create-tab and plus events, then opens the template screen on the default
        // template read from assets, with fromCreate set.
        AnalyticsTracker.trackClickTab("create")
        AnalyticsTracker.trackClickPlus()
        TemplateActivity.launch(
            this,
            TemplateManager.getDefaultTemplateModel(assets),
            fromCreate = true
        )
    }

    /**
     * Any state other than IDLE shows the panel. IDLE toasts onError when it holds text, then
     * hides the panel with INVISIBLE.
     */
    private fun updateAnimeState(state: AnimeAIState) {
        if (TaskState.IDLE != state.changeFaceTaskState) {
            binding.llAnimeState.root.visibility = View.VISIBLE
            // Example: a progress of 4567 gives 4567 / 10000 * 100 = 45.67, which toInt truncates
            // to 45. The doubled % in the format prints one literal percent sign, so the text is
            // "45%".
            val speed = state!!.progress.toFloat() / 10000 * 100
            binding.llAnimeState.tvProcessingPercent.text = String.format("%s%%", speed.toInt())
            // COMPLETE replaces the percent and check button with the done text and an arrow.
            // Every other non-IDLE state shows the in-progress text, the percent and the check
            // button.
            if (state.changeFaceTaskState === TaskState.COMPLETE) {
                // The done string is parsed as HTML, so markup in the resource renders as styled
                // text.
                binding.llAnimeState.tvProcessingState.text = Html.fromHtml(getString(R.string.work_alread_done), Html.FROM_HTML_MODE_COMPACT)
                binding.llAnimeState.tvProcessingPercent.visibility = View.INVISIBLE
                binding.llAnimeState.btnCheck.visibility = View.GONE
                binding.llAnimeState.ivArrow.visibility = View.VISIBLE
            } else {
                binding.llAnimeState.tvProcessingPercent.visibility = View.VISIBLE
                binding.llAnimeState.tvProcessingState.text = getString(R.string.a_work_is_making)
                binding.llAnimeState.btnCheck.visibility = View.VISIBLE
                binding.llAnimeState.ivArrow.visibility = View.GONE
            }
        } else {
            if (!state.onError.isNullOrEmpty()) {
                toast(state.onError)
            }
            binding.llAnimeState.root.visibility = View.INVISIBLE
        }
    }


    /**
     * Resets all four top tabs to the medium font and unselected, then makes the given view
     * selected and bold, so one tab looks active. The view must be an AppCompatTextView or the
     * cast throws. A view that matches none of the four tabs is restyled, but no fragment is
     * swapped and currentFragment keeps its value.
     */
    fun updateFragment(view: View) {
        val typefaceBold = ResourcesCompat.getFont(this, R.font.cmbold)
        val typefaceMedium = ResourcesCompat.getFont(this, R.font.cmmedium)
        binding.topUi.tvTemplateAll.apply {
            isSelected = false
            typeface = typefaceMedium
        }
        binding.topUi.tvTemplateEffect.apply {
            typeface = typefaceMedium
            isSelected = false
        }
        binding.topUi.tvTemplateTemplate.apply {
            typeface = typefaceMedium
            isSelected = false
        }
        binding.topUi.tvTemplateAi.apply {
            typeface = typefaceMedium
            isSelected = false
        }

        view.isSelected = true
        (view as AppCompatTextView).typeface = typefaceBold

        // Each branch stores the shown list in currentFragment so the home tab can bring it back
        // later.
        when (view) {
            binding.topUi.tvTemplateAll -> {
                replaceFragmentInContainer(R.id.fl_container, allFragment)
                currentFragment = allFragment

            }
            binding.topUi.tvTemplateEffect -> {
                replaceFragmentInContainer(R.id.fl_container, effectFragment)
                currentFragment = effectFragment

            }
            binding.topUi.tvTemplateTemplate -> {
                replaceFragmentInContainer(R.id.fl_container, templateFragment)
                currentFragment = templateFragment

            }
            binding.topUi.tvTemplateAi -> {
                replaceFragmentInContainer(R.id.fl_container, aiFragment)
                currentFragment = aiFragment

            }
        }
    }

    /**
     * Clears both bottom icons first, so the view passed in ends up as the only selected tab.
     */
    fun updateTab(view: View) {
        binding.ivHome.isSelected = false
        binding.ivProfile.isSelected = false
        view.isSelected = true
    }

}
