/*
 * Lets the user fill two profile slots from one shared list and then opens the purchase screen.
 * Tapping a slot image sets isFirstSlot, and tapping a row in the list stores that profile in the
 * active slot. updateNextButtons enables Next only when both slots hold a profile. The list comes
 * from HomeViewModel's profiles LiveData, which is reloaded on every onResume, and each delivery
 * runs onProfilesLoaded, which also applies a one-time preselection from the launching intent.
 * Next copies the chosen profiles into the view model's commitAiModel before opening
 * PurchasePortrayActivity.
 */
package com.talvavia.ninjiaslideshow.activity.choosemultiprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import util.appViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.choosesingleprofile.ChooseSingleProfileActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.portraypurchase.PurchasePortrayActivity
import com.talvavia.ninjiaslideshow.models.ProfileModel
import app.bootstrap.AnalyticsTracker
import app.binding.ChooseMultProfileBinding
import app.home.HomeViewModel
import app.portray.PortrayTaskStore
import mediaselect.MediaSelectType
import ui.profile.ProfileListAdapter
import util.runIfContextAlive
import util.toast

class ChooseMultiProfileActivity : BaseActivity<ChooseMultProfileBinding>() {
    var viewModel: HomeViewModel? = null
        private set
    private var profileAdapter: ProfileListAdapter? = null

    /**
     * These are the profiles chosen for the two slots, and both must be non-null before Next is
     * enabled. The adapter has only one selectedProfile, so its highlight shows just the profile
     * of the slot touched last.
     */
    var firstProfile: ProfileModel? = null
        private set
    var secondProfile: ProfileModel? = null
        private set

    // Which of the two slots a picked profile goes into
    var isFirstSlot = true

    // Profile to preselect once the list is loaded; -1 means none
    var profileIdFromIntent = -1
        private set

    override fun createBinding(): ChooseMultProfileBinding {
        return ChooseMultProfileBinding.inflate(layoutInflater)
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        // This replaces any pending preselection. Because onResume runs after this and reloads
        // profiles, the next onProfilesLoaded applies the id to the active slot.
        profileIdFromIntent = newIntent?.getIntExtra(ChooseSingleProfileActivity.profileIdExtraKey, -1) ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileIdFromIntent = intent?.getIntExtra(PROFILE_ID_EXTRA_KEY, -1) ?: -1

        viewModel = appViewModels<HomeViewModel>().value

        profileAdapter = ProfileListAdapter()
        binding.swipeTarget.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A row tap fills only the active slot, and nothing here stops the same profile from being
        // picked for both slots.
        profileAdapter?.onProfileClick = { profile ->
            if (isFirstSlot) {
                selectFirstProfile(profile)
            } else {
                selectSecondProfile(profile)
            }
            updateNextButtons()
        }
        binding.swipeTarget.adapter = profileAdapter

        // This fires on every reload started from onResume, not just once, so the handler must be
        // safe to run repeatedly.
        viewModel?.profiles?.observe(this) { profiles ->
            this.onProfilesLoaded(profiles)
        }

        // Each click listener disables its view for 500 ms to ignore repeated taps
        binding.llNext.setOnClickListener { view ->
            view.isClickable  = false
            val firstProfile = firstProfile
            if (firstProfile != null) {
                viewModel?.commitAiModel?.profile = firstProfile
            }
            PurchasePortrayActivity.start(this)
            AnalyticsTracker.trackClickNext()
            view.postDelayed({
                view.isClickable = true
            }, 500)
        }

        binding.tvAddProfile.setOnClickListener { view ->
            view.isClickable = false
            // Adding a profile is refused only once pollCount is greater than PAGE_SIZE, so a
            // count equal to PAGE_SIZE still opens media select.
            if (PortrayTaskStore.pollCount > PortrayTaskStore.PAGE_SIZE) {
                val showText = getString(R.string.exceed_max_portrait)
                toast(showText)
            } else {
                MediaSelectActivity.start(
                    this,
                    MediaSelectType.MULTI_PIC,
                    20,
                    100,
                    true,
                    0L,
                    true
                )
                // This is set only on the branch that launches media select, so commitAiModel is
                // left unchanged when the limit toast is shown.
                viewModel?.commitAiModel?.gotoWhereAfterCreateAIProfile = 2
            }
            view.postDelayed({
                view.isClickable = true
            }, 500)
        }

        binding.llCreate.setOnClickListener { view ->
            view.isClickable = false
            // This reuses the add-profile listener, including its limit check. performClick runs
            // that listener even though tvAddProfile is GONE whenever the list is empty.
            binding.tvAddProfile.performClick()
            view.postDelayed({
                view.isClickable = true
            }, 500)
        }

        binding.ivBack.setOnClickListener { view ->
            view.isClickable = false
            onBackPressed()
            view.postDelayed({
                view.isClickable = true
            }, 500)
        }

        // Switching slots only changes where the next row tap goes, and neither slot's profile is
        // cleared.
        binding.ivProfile1.setOnClickListener { view ->
            view.isClickable = false
            isFirstSlot = true
            updateSelected(view)
            view.postDelayed({ view.isClickable = true }, 500)
        }
        binding.ivProfile2.setOnClickListener { view ->
            view.isClickable = false
            isFirstSlot = false
            updateSelected(view)
            view.postDelayed({ view.isClickable  = true}, 500)
        }

        // Each filled slot is copied into commitAiModel. An empty slot leaves the model's existing
        // value for that slot as it was.
        binding.llNext.setOnClickListener { view ->
            view.isClickable = false
            val firstProfile = firstProfile
            if (firstProfile != null) {
                viewModel?.commitAiModel?.profile = firstProfile
            }
            val secondProfile = secondProfile
            if (secondProfile != null) {
                viewModel?.commitAiModel?.profile2 = secondProfile
            }
            viewModel?.commitAiModel?.gotoWhereAfterCreateAIProfile = 2
            PurchasePortrayActivity.start(this)
            view.postDelayed({
                view.isClickable = true
            }, 500)
        }

        val discoverModel = viewModel?.discover
        discoverModel?.let { discoverModel ->
            runIfContextAlive(this) {
                // getOrNull keeps a placeholder list with fewer than two entries from throwing,
                // and the missing slot is loaded with null instead.
                Glide.with(this).load(discoverModel.portray_placeholders.getOrNull(0)).into(binding.ivProfile1)
                Glide.with(this).load(discoverModel.portray_placeholders.getOrNull(1)).into(binding.ivProfile2)
            }
        }

        // This sets the initial Next state before any intent preselection or row tap has filled a
        // slot.
        updateNextButtons()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list every time the screen returns to the front, for
        // example after media select.
        viewModel?.loadProfiles()
    }

    /**
     * This also moves the adapter's single highlight to this profile. Passing null empties the
     * slot.
     */
    fun selectFirstProfile(profileModel: ProfileModel?) {
        firstProfile = profileModel
        profileAdapter?.selectedProfile = profileModel
    }

    /**
     * This mirrors selectFirstProfile, writing to the second slot and sharing the same adapter
     * highlight.
     */
    fun selectSecondProfile(profileModel: ProfileModel?) {
        secondProfile = profileModel
        profileAdapter?.selectedProfile = profileModel
    }

    private fun onProfilesLoaded(profiles: List<ProfileModel>?) {
        // A null list and an empty list both hide the list and show the create prompt instead.
        if (profiles == null || profiles.isEmpty()) {
            binding.swipeTarget.visibility = View.INVISIBLE
            binding.llCreate.visibility = View.VISIBLE
            binding.tvChooseProfile.visibility = View.INVISIBLE
            binding.tvAddProfile.visibility = View.GONE
        } else {
            binding.swipeTarget.visibility = View.VISIBLE
            binding.llCreate.visibility = View.INVISIBLE
            binding.tvChooseProfile.visibility = View.VISIBLE
            binding.tvAddProfile.visibility = View.VISIBLE
        }

        // For example, if the screen was launched with id 7 while slot one is active, firstProfile
        // becomes the matching profile. If no profile has id 7, find returns null and slot one is
        // emptied.
        if (profileIdFromIntent != -1) {
            if (isFirstSlot) {
                var profile = profiles?.find { profileIdFromIntent == it.id }
                selectFirstProfile(profile)
            } else {
                var profile = profiles?.find { profileIdFromIntent == it.id }
                selectSecondProfile(profile)
            }
            updateNextButtons()
            // The id is reset so that later reloads from onResume do not overwrite the user's own
            // picks.
            profileIdFromIntent = -1
        }

        // The list is passed on as received, null included, after the selection has been set.
        profileAdapter?.setDatas(profiles)
    }

    fun updateNextButtons() {
        // Next stays disabled until both slots are filled, in whichever order they were chosen.
        binding.llNext.isEnabled = (firstProfile != null && secondProfile != null)
        binding.tvNext.isEnabled = (firstProfile != null && secondProfile != null)
        if (firstProfile != null) {
            binding.tvOneProfileAdded.visibility = View.VISIBLE
        }
        if (secondProfile != null) {
            binding.tvTwoProfileAdded.visibility = View.VISIBLE
        }
    }

    /**
     * This shows the frame around the tapped slot and re-selects that slot's own profile so the
     * list highlight matches it.
     */
    fun updateSelected(view: View) {
        if (view == binding.ivProfile1) {
            binding.profileFrame1.visibility = View.VISIBLE
            binding.profileFrame2.visibility = View.INVISIBLE
            selectFirstProfile(firstProfile)
        } else if (view == binding.ivProfile2) {
            binding.profileFrame1.visibility = View.INVISIBLE
            binding.profileFrame2.visibility = View.VISIBLE
            selectSecondProfile(secondProfile)
        }

        updateNextButtons()
    }

    companion object {
        val PROFILE_ID_EXTRA_KEY = "key_profile_id"

        /**
         * A profileId of -1, the default, means nothing is preselected. Any other id is placed in
         * slot one, because isFirstSlot starts out true.
         */
        fun start(context: Activity, profileId: Int = -1) {
            val intent = Intent()
            intent.setClass(context, ChooseMultiProfileActivity::class.java)
            intent.putExtra(PROFILE_ID_EXTRA_KEY, profileId)
            context.startActivity(intent)
        }
    }
}
