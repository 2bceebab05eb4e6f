/*
 * Lets the user pick one profile from a list and carry it into the purchase flow. Profiles come
 * from HomeViewModel's profiles LiveData, which is reloaded on every onResume. Each delivered list
 * is given to ProfileListAdapter, and selectProfile keeps the selectedProfile field and the
 * adapter's highlight in step. A profile id that arrives through onNewIntent is held in
 * pendingProfileId until the next list delivery applies it. Next copies the selection into
 * commitAiModel before opening PurchasePortrayActivity, and add-profile opens the media picker
 * unless the portrait count is over the limit.
 */
package com.talvavia.ninjiaslideshow.activity.choosesingleprofile

import ui.profile.ProfileListAdapter
import app.bootstrap.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.portraypurchase.PurchasePortrayActivity
import com.talvavia.ninjiaslideshow.models.ProfileModel
import app.binding.ChooseSingleProfileBinding
import mediaselect.MediaSelectType
import app.portray.PortrayTaskStore
import util.toast
import util.ApplicationViewModelFactory
import app.home.HomeViewModel

class ChooseSingleProfileActivity : BaseActivity<ChooseSingleProfileBinding>() {

    companion object {
        /**
         * Intent extra holding the profile id to preselect; -1 means none. It is read only in
         * onNewIntent.
         */
        val profileIdExtraKey = "key_profile_id"

        fun start(activity: Activity, profileId: Int = -1) {
            val targetIntent = Intent()
            targetIntent.setClass(activity, ChooseSingleProfileActivity::class.java)
            targetIntent.putExtra(profileIdExtraKey, profileId)
            activity.startActivity(targetIntent)
        }
    }

    var viewModel: HomeViewModel? = null
    private var adapter: ProfileListAdapter? = null
    /**
     * Current choice. It is null until the first non-empty list arrives, and is changed only
     * through selectProfile.
     */
    var selectedProfile: ProfileModel? = null
    /**
     * Sentinel -1 means nothing pending. Any other value is consumed and reset by the next list
     * delivery.
     */
    var pendingProfileId: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factoryProducer: () -> ViewModelProvider.Factory = { defaultViewModelProviderFactory }
        // The app-wide HomeViewModel, shared with the media picker and the purchase screen.
        val viewModel = ViewModelLazy(HomeViewModel::class,
            ApplicationViewModelFactory(this),
            factoryProducer).value
        viewModel.let {
            this@ChooseSingleProfileActivity.viewModel = it
        }
        this@ChooseSingleProfileActivity.adapter = ProfileListAdapter()
        val llManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.swipeTarget.setLayoutManager(llManager)
        val recyclerView: RecyclerView = binding.swipeTarget
        val adapter = this@ChooseSingleProfileActivity.adapter
        // Row taps go through selectProfile, so the field and the adapter highlight cannot drift
        // apart.
        adapter?.onProfileClick = {
            selectProfile(it)
        }
        recyclerView.setAdapter(adapter)
        viewModel?.let {
            val data = it.profiles
            // Runs for every new list. For example, with nothing selected, list [A id 3, B id 7]
            // and pending 7, A is selected first and then B. Pending is then reset to -1 so later
            // reloads keep the user's choice. If the pending id is not in the list, firstOrNull
            // yields null and the selection is cleared.
            data?.observe(this) { list ->
                // Default to the first profile; a pending id from onNewIntent takes precedence
                if (selectedProfile == null) {
                    // On an empty list getOrNull gives null, so the selection stays null and the
                    // default is tried again on the next delivery.
                    selectProfile(list.getOrNull(0))
                }

                if (pendingProfileId != -1) {
                    val pendingProfile = list.firstOrNull {
                        pendingProfileId == it.id
                    }
                    selectProfile(pendingProfile)
                    pendingProfileId = -1
                }
                this@ChooseSingleProfileActivity.adapter?.setDatas(list)
            }
        }
        // Each button is disabled for 500 ms after a click to ignore repeated taps
        binding.llNext.setOnClickListener(View.OnClickListener {
            binding.llNext.setClickable(false)

            // With no selection, commitAiModel keeps whatever profile it already had, and the
            // purchase screen still opens.
            selectedProfile?.let { profile ->
                viewModel?.let {
                    val commitAiModel = it.commitAiModel
                    commitAiModel?.let {
                        it.profile = profile
                    }
                }
            }
            PurchasePortrayActivity.start(this)
            AnalyticsTracker.trackClickNext()
            binding.llNext.postDelayed({ binding.llNext.setClickable(true) }, 500L)
        })
        binding.tvAddProfile.setOnClickListener(View.OnClickListener {
            binding.tvAddProfile.setClickable(false)
            // Only a count strictly above PAGE_SIZE blocks adding. A count equal to PAGE_SIZE
            // still opens the picker.
            if (PortrayTaskStore.pollCount > PortrayTaskStore.PAGE_SIZE) {
                val string: String = this.getString(R.string.exceed_max_portrait)
                toast(string)
            } else {
                MediaSelectActivity.start(this,
                    MediaSelectType.MULTI_PIC,
                    20,
                    100,
                    true,
                    0L,
                    true)
                // The flag is set on commitAiModel right after the picker is launched. It is
                // skipped when either the view model or commitAiModel is null.
                viewModel?.let {
                    it.commitAiModel?.let {
                        it.gotoWhereAfterCreateAIProfile = 1
                    }
                }
            }
            binding.tvAddProfile.postDelayed({ binding.tvAddProfile.setClickable(true) }, 500L)
        })
        binding.ivBack.setOnClickListener(View.OnClickListener {
            binding.ivBack.setClickable(false)
            onBackPressed()
            binding.ivBack.postDelayed({ binding.ivBack.setClickable(true) }, 500L)
        })
    }

    /**
     * Accepts null, which clears both the field and the adapter's highlight.
     */
    fun selectProfile(model: ProfileModel?) {
        selectedProfile = model
        adapter?.selectedProfile = selectedProfile
    }

    override fun onNewIntent(intent: Intent?) {
        // A missing intent or extra yields -1, which the list observer treats as nothing pending.
        super.onNewIntent(intent)
        // Profile to select when the list is delivered next
        pendingProfileId = intent?.getIntExtra(profileIdExtraKey, -1) ?: -1
    }

    override fun onResume() {
        super.onResume()
        // Reloading here triggers the observer again, and that delivery is where a pending id from
        // onNewIntent gets applied.
        viewModel?.loadProfiles()
    }

    override fun createBinding(): ChooseSingleProfileBinding {
        return ChooseSingleProfileBinding.inflate(layoutInflater)
    }
}
