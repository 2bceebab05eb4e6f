/*
 * Shows the user's portray tasks in a vertical list and their profiles in a horizontal list, both
 * refreshed through LiveData: PortrayTaskStore.taskListLive feeds the task adapter, and
 * HomeViewModel.profiles feeds the profile adapter with a placeholder always appended. Tapping a
 * real profile opens a dialog whose confirm button calls ProfileSubmitViewModel.submitProfile, and
 * that view model's success LiveData then reloads profiles and closes the progress dialog. Tapping
 * a task retries it through ApiClient on an IO thread and handles the result on the main thread.
 * Both adapters are built in onCreate before any observer or listener can reach them.
 */
package com.talvavia.ninjiaslideshow.activity.portraycenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogProfileBinding
import app.binding.PortrayCenterBinding
import app.bootstrap.AnalyticsTracker
import app.home.HomeViewModel
import app.network.ApiClient
import app.portray.PortrayTaskStore
import app.portray.ui.PhotoAdapter
import app.portray.ui.PortrayResultAdapter
import app.portray.ui.ProfileAdapter
import app.profile.ProfileSubmitViewModel
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.activity.portrayresult.PortrayTaskResultActivity
import com.talvavia.ninjiaslideshow.models.ApiResponse
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import com.talvavia.ninjiaslideshow.models.ProfileModel
import com.talvodex.ninjiaslideshow.viart.cn.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.AutoSizeCompat
import mediaselect.MediaSelectType
import util.ApplicationViewModelFactory
import util.DefaultViewModelFactory
import util.sendFeedbackEmail
import util.showContentDialog
import util.toast

class PortrayCenterActivity : BaseActivity<PortrayCenterBinding>(){

    private var portrayViewModel: HomeViewModel? = null
    val centerViewModel by viewModels<ProfileSubmitViewModel>()
    private var portrayAdapter: PortrayResultAdapter? = null
    private var profileAdapter: ProfileAdapter? = null
    private val retryDisposables = CompositeDisposable()

    /**
     * AutoSize density conversion runs only on the main thread, with 778 as the design size to
     * match getSizeInDp. The returned object is the one fetched before the conversion calls.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return resources
    }

    override fun getSizeInDp(): Float {
        return 778f
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PortrayCenterActivity::class.java))
        }
    }

    override fun createBinding(): PortrayCenterBinding {
        return PortrayCenterBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading .value creates the view model right away, so the !! on the next line cannot
        // fail.
        portrayViewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(this), DefaultViewModelFactory(this)
        ).value

        portrayAdapter = PortrayResultAdapter(portrayViewModel!!)
        profileAdapter = ProfileAdapter()
        // Asks for a fresh task list. The observer below receives the current value once the
        // activity starts, and again on each later update.
        PortrayTaskStore.fetchTasks(true)
        PortrayTaskStore.taskListLive.observe(this) { taskModels ->
            onPortrayListChanged(taskModels)
        }

        getPortrayViewModel()?.profiles?.observe(this){
            onProfileListChanged(it)
        }

        binding.rvProfile.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvProfile.adapter = profileAdapter?.apply {
            // Any pending task blocks every profile action, including the placeholder.
            setItemClickListener { model ->

                if(PortrayTaskStore.hasPendingTasks()){
                    toast(getString(R.string.profile_inaccessible))
                    return@setItemClickListener
                }

                // The trailing placeholder item starts creating a new profile
                if (model.id == -100){
                    // Creation is refused only when pollCount is strictly greater than PAGE_SIZE,
                    // so equal values still open the picker.
                    if (PortrayTaskStore.pollCount > PortrayTaskStore.PAGE_SIZE){
                        toast(getString(R.string.exceed_max_portrait))
                        return@setItemClickListener
                    }

                    // Records 3 on commitAiModel before the picker opens.
                    getPortrayViewModel()?.commitAiModel?.gotoWhereAfterCreateAIProfile = 3
                    MediaSelectActivity.start(this@PortrayCenterActivity, MediaSelectType.MULTI_PIC, 20, 100, true, 0L, true)
                    return@setItemClickListener
                }

                showProfileDialog(model)
            }
        }

        binding.rvOrder.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvOrder.adapter = portrayAdapter?.apply {

            // Logs callDesc, then opens the result screen for this task with the adapter-supplied
            // route.
            setTaskActionListener { taskModel, route, callDesc ->
                AnalyticsTracker.trackCheckAiPortrayResult(callDesc)
                PortrayTaskResultActivity.start(this@PortrayCenterActivity, taskModel, route)
            }

            setItemClickListener { taskModel ->
                // A retry is only allowed when no single task is pending or it has status 4
                if (PortrayTaskStore.singleTaskLive.value != null){
                    if (PortrayTaskStore.singleTaskLive.value?.status != 4L){
                        toast("")
                        return@setItemClickListener
                    }
                }
                retryTask(taskModel)
            }
        }

        // Each emission reloads profiles and closes the progress dialog, whatever the Boolean
        // value is.
        centerViewModel.success.observe(this){
            onRefreshSignal(it)
        }

        bindClickListeners()
    }

    private fun onRefreshSignal(it: Boolean?) {
        getPortrayViewModel()?.loadProfiles()
        dismissAiDialog()
    }

    /**
     * Copies into a new list so the list held by LiveData is not mutated. With two profiles, the
     * adapter gets three items, the last being the -100 placeholder.
     */
    private fun onProfileListChanged(profile: List<ProfileModel>){
        val profileModels: MutableList<ProfileModel> = ArrayList()
        profileModels.addAll(profile)
        profileModels.add(ProfileModel(-100, 0, ArrayList()))
        profileAdapter?.setDatas(profileModels)
    }

    private fun onPortrayListChanged(taskModels: List<PortrayResultTaskModel>){
        // The empty-state group is visible only when there are no tasks.
        binding.groupEmpty.visibility = if (taskModels.isEmpty()) View.VISIBLE else View.GONE
        portrayAdapter?.setDatas(taskModels)
    }

    private fun bindClickListeners() {

        // Each button disables itself for 500 ms so rapid repeat taps run its action once.
        binding.ivBack.setOnClickListener {
            it.isClickable = false
            onBackPressed()
            it.postDelayed({ it.isClickable = true }, 500L)
        }

        binding.ivGuide.setOnClickListener {
            it.isClickable = false
            showContentDialog(this,
                getString(R.string.contact_support), getString(R.string.order_failed_contact_us),
                getString(R.string.contact_us))
            {
                sendFeedbackEmail()
            }

            it.postDelayed({ it.isClickable = true }, 500L)
        }

        binding.btnExplore.setOnClickListener {
            it.isClickable = false
            // Sets pageCount to 1 on the HomeViewModel before the activity closes.
            getPortrayViewModel()?.pageCount?.value = 1
            finish()

            it.postDelayed({ it.isClickable = true }, 500L)
        }
    }

    override fun onDestroy() {
        // Clearing the disposables stops a pending retry response from running its handlers after
        // teardown. A new task fetch is then requested.
        retryDisposables.clear()
        super.onDestroy()
        PortrayTaskStore.fetchTasks(true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Profiles reload on every resume, which also covers returning from the media picker.
        getPortrayViewModel()?.loadProfiles()
    }

    fun getPortrayViewModel(): HomeViewModel? {
        return portrayViewModel
    }

    fun showProfileDialog(profileModel: ProfileModel) {
        val dialog = Dialog(this, R.style.BaseDialog)
        val profileBinding = DialogProfileBinding.inflate(dialog.layoutInflater)

        dialog.setContentView(profileBinding.root)

        val size = Point()
        dialog.window?.windowManager?.defaultDisplay?.getSize(size)

        dialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
        dialog.setCancelable(true)
        // The back key can close the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false)
        dialog.create()
        dialog.show()

        val mAdapter = PhotoAdapter()
        mAdapter.setProfile(profileModel)

        // Shows the profile's photos in three columns.
        profileBinding.rvProfile.layoutManager = GridLayoutManager(this, 3)
        profileBinding.rvProfile.adapter = mAdapter

        profileBinding.llNext.setOnClickListener {
            onProfileDeleteConfirmed(profileModel, dialog, it)
        }

        profileBinding.ivClose.setOnClickListener {
            dismissDialog(dialog, it)
        }
    }

    private fun dismissDialog(dialog: Dialog, v : View) {
        dialog.dismiss()
    }

    private fun onProfileDeleteConfirmed(
        profileModel: ProfileModel, dialog: Dialog, v: View
    ) {
        // The progress dialog stays up until ProfileSubmitViewModel.success emits, because
        // onRefreshSignal is what dismisses it.
        showAiDialog()
        centerViewModel.submitProfile(profileModel)
        dialog.dismiss()
    }


    private fun retryTask(taskModel: PortrayResultTaskModel) {
        showAiDialog()
        // Sends the task's job_id, as a string, under the key retry_id.
        val map = mapOf("retry_id" to taskModel.job_id.toString())
        // Adding the subscription to retryDisposables lets onDestroy cancel it. The three handlers
        // cover success, error and completion.
        retryDisposables.add(ApiClient.api.retryPortray(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ApiResponse<Any?> ->
                onRetrySucceeded(response)
            }, { e: Throwable ->
                onRetryFailed(e)
            }, { ignoreError() }))
    }

    private fun ignoreError() {
    }

    private fun onRetryFailed(e: Throwable) {
        // On failure the progress dialog closes, and the task list is left as it was.
        dismissAiDialog()
    }

    private fun onRetrySucceeded(response: ApiResponse<Any?>) {
        dismissAiDialog()
        // On success the progress dialog closes and the task list is fetched again, so the
        // observer redraws the list.
        PortrayTaskStore.fetchTasks(true)
    }
}
