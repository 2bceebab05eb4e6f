/*
 * Builds the profile screen: a header with the user's avatar, a settings button, and a two-tab
 * pager holding a work list and a favorites list. The activity-level HomeViewModel is resolved in
 * onCreate, before onViewCreated subscribes to its totalCount. The presenter is refreshed once the
 * view is laid out and disposed in onDestroy. The header is redrawn on every resume and whenever
 * the login model LiveData emits. Both click listeners disable their view on tap and post a
 * runnable that re-enables it after the given delay.
 */
package app.home2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.login.LoginActivity
import com.talvavia.ninjiaslideshow.activity.main.adapter.ProjectWorkFragmentAdapter
import com.talvavia.ninjiaslideshow.activity.settings.SettingActivity
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import app.base.BaseBindingFragment
import app.binding.EditFragmentBinding
import app.bootstrap.AnalyticsTracker
import app.gallery.adapters.RecommendAdapter
import app.home.HomeViewModel
import app.profile.ProfilePresenter
import app.user.UserSession
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.runIfAlive

class ProfileFragment : BaseBindingFragment<EditFragmentBinding>() {
    /**
     * Created on first use, normally by the refresh posted from onViewCreated; built from
     * requireActivity, so it must not be touched before the fragment is attached.
     */
    private val presenter: ProfilePresenter by lazy {
        ProfilePresenter(requireActivity())
    }
    var pageState = RecommendAdapter()
    lateinit var activityViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // Resolved here so the observer on totalCount in onViewCreated can use it; reading the
        // lateinit field earlier would throw.
        activityViewModel = ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(activity), DefaultViewModelFactory(activity)).value
    }

    // Disables the view for a short delay to ignore repeated taps.
    class HeaderClickListener(private val target: View, private val delay: Long, private val fragment: ProfileFragment) : View.OnClickListener {
        class HeaderClickReenableTask(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
        override fun onClick(v: View) {
            // Turned off before launching so a second tap inside the delay window does nothing.
            target.isClickable = false
            try {
                val activity = fragment.requireActivity()
                LoginActivity.launcher.start(activity)
            } catch (e: Exception) {
            }
            // Posted after the try so the header is re-enabled even when launching login throws;
            // with the 500 passed from bindClickListeners it stays dead for half a second.
            target.postDelayed(HeaderClickReenableTask(target), delay)
        }
    }
    class SettingClickListener(private val target: View, private val delay: Long, private val fragment: ProfileFragment) : View.OnClickListener {
        class SettingClickReenableTask(private val target: View) : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }
        override fun onClick(v: View) {
            target.isClickable = false
            SettingActivity.start(fragment.requireContext())
            AnalyticsTracker.trackClickSetting()
            target.postDelayed(SettingClickReenableTask(target), delay)
        }
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun createBinding(container: ViewGroup?): EditFragmentBinding {
        val inflate = EditFragmentBinding.inflate(this.layoutInflater, container, false)
        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    override fun onResume() {
        super.onResume()
        updateHeader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Posted so the refresh runs after the current layout pass rather than during view
        // creation.
        binding.root.post{refreshData()}
        setupViewPager()
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed while
        // the fragment itself lives on.
        activityViewModel.totalCount.observe(this.viewLifecycleOwner) {
            onResetSignal(it)
        }

        setupEmpty()
        UserSession.getLoginModelLiveData().observe(
            this.viewLifecycleOwner
        ) { onLoginModelChanged(it) }
    }

    private fun bindClickListeners() {
        binding.headerTitle.root.setOnClickListener(HeaderClickListener(binding.headerTitle.root, 500, this@ProfileFragment))
        binding.ivSetting.setOnClickListener(ProfileFragment.SettingClickListener(binding.ivSetting, 500, this@ProfileFragment))
    }

    private fun setupViewPager() {
        val objects: MutableList<Fragment> = ArrayList()
        // Fragment order must match the titles list below: index 0 is the work list, index 1 the
        // favorites.
        objects.add(WorkListFragment(1))
        objects.add(FavoriteFragment())
        val projects = mutableListOf(getString(R.string.my_work), getString(R.string.favorites))
        val adapter = ProjectWorkFragmentAdapter(objects, projects, childFragmentManager)
        binding.pager.adapter = adapter
        // False jumps to the first page without a scroll animation.
        binding.pager.setCurrentItem(0, false)
        // Called after the adapter is set so the tab strip can read page count and titles from it.
        binding.tab.setViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(PageChangeListener())
    }

    private fun updateHeader() {
        // With need_login false the header is made INVISIBLE, which keeps its layout space, and no
        // avatar is loaded.
        if (resources.getBoolean(R.bool.need_login)) {
            if (UserSession.isLoggedIn()) {
                // A logged-in user with an empty avatar keeps whatever image the view already
                // shows.
                if (UserSession.getAvatar().isNotEmpty()) {
                    requireContext().runIfAlive {
                        Glide.with(this).load(UserSession.getAvatar()).into(binding.headerTitle.avatar)
                    }
                }
            } else {
                binding.headerTitle.avatar.setImageResource(R.mipmap.place_holder_user)
            }
        } else {
            binding.headerTitle.root.visibility = View.INVISIBLE
        }
    }

    private fun refreshData() {
        presenter.refresh()
    }

    fun onResetSignal(integer: Int?) {
        // Only the value 1 acts; writing 0 back re-triggers this observer with 0, which does
        // nothing, so there is no loop.
        if (integer == 1) {
            activityViewModel.currentProject
            activityViewModel.totalCount.value = 0
        }
    }

    fun onLoginModelChanged(wXLoginModel: WXLoginModel?) {
        // The emitted model is not read; updateHeader queries UserSession again.
        updateHeader()
    }

    private fun setupEmpty() {
    }

    companion object {
    }

}
