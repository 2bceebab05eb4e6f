/*
 * Shows the transition templates of one category in a list, opened through start with the category
 * name stored as an intent extra. onCreate runs initData and then initViews: initData gets
 * HomeViewModel from ApplicationViewModelFactory, puts the category name in the title, and fills
 * the adapter from transitionTemplates. initViews handles item clicks, which open
 * TemplatePreviewActivity with the tapped item's position, and the back button.
 */
package com.talvavia.ninjiaslideshow.activity.seeall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import app.bootstrap.AnalyticsTracker
import app.binding.FavoriteBinding
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import ui.favorite.FavoriteViewModel
import app.home.HomeViewModel
import transition.TransitionAdapter
import util.stringTransitionType
import util.DefaultViewModelFactory
import util.ApplicationViewModelFactory

class SeeAllActivity : BaseActivity<FavoriteBinding>() {

    lateinit var mainViewModel: HomeViewModel
    var mAdapter = TransitionAdapter()
    private val viewModel by viewModels<FavoriteViewModel>()
    var categoryName: String = ""
    companion object {
        /**
         * Extra key for the category name, written by start and read back in initData.
         */
        private val KEY_CATEGORY = "key_category"

        fun getExtraKey(): String {
            return KEY_CATEGORY
        }

        fun start(context: Context, cateName: String) {
            Intent(context, SeeAllActivity::class.java).apply {
                putExtra(getExtraKey(), cateName)
                context.startActivity(this)
            }
        }
    }

    override fun createBinding(): FavoriteBinding = FavoriteBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true the screen closes at once, so no view model lookup, observer
        // or click listener is set up.
        if (isRestored()) {
            finish()
            return
        }
        initData()
        initViews()
    }

    private fun initData() {
        val factoryProducer = DefaultViewModelFactory(this)
        // HomeViewModel is resolved through ApplicationViewModelFactory rather than this activity's own
        // viewModels(), so that producer decides which instance is returned.
        mainViewModel =
            ViewModelLazy(HomeViewModel::class, ApplicationViewModelFactory(this), factoryProducer).value
        // A missing extra leaves the title empty.
        categoryName = intent.getStringExtra(KEY_CATEGORY) ?: ""
        binding.ivTitle.text = categoryName
        // A null list is replaced by an empty one, so the adapter is cleared.
        mainViewModel.transitionTemplates.observe(this){
            mAdapter.setDatas(it ?: mutableListOf())
        }
    }

    private fun initViews() {
        binding.apply {
            rvFavorite.apply {
                // The adapter's items are written back to transitionTemplates before the index
                // lookup, so idx is a position in that same list: tapping the third row gives 2,
                // and a null value gives 0.
                mAdapter.itemClickListener = {
                    AnalyticsTracker.trackClickVideo(it.pname_chs ?: "", it.vip, stringTransitionType(it), "SeeAll")
                    val list = mAdapter.items
                    mainViewModel.transitionTemplates.value = list
                    val idx = mainViewModel.transitionTemplates.value?.indexOf(it) ?: 0
                   TemplatePreviewActivity.start(this@SeeAllActivity, idx, categoryName)
                }
                adapter = mAdapter
            }
            // The back button stays disabled for a short time to ignore repeated taps
            ivBack.setOnClickListener {
                ivBack.isClickable = false
                onBackPressed()
                // Clicks are accepted again 500 ms after the back call.
                ivBack.postDelayed({ ivBack.isClickable = true }, 500)
            }

        }
    }
}
