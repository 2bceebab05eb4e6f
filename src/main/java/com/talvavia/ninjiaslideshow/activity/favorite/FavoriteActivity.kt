/*
 * Shows a list of templates in one of two modes, decided once from the launching intent: the
 * favorites list from FavoriteViewModel, or the templates of a single category from
 * HomeViewModel's template data. onCreate runs loadData, which resolves the shared HomeViewModel,
 * reads the category id and subscribes to the right LiveData, then runs initViews, which wires the
 * adapter and back button. Both observers fill the same adapter and toggle the empty view, and a
 * click copies the adapter's items into HomeViewModel before opening the preview screen.
 */
package com.talvavia.ninjiaslideshow.activity.favorite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import app.bootstrap.AnalyticsTracker
import transition.TransitionAdapter
import app.home.HomeViewModel
import ui.favorite.FavoriteViewModel
import app.binding.FavoriteBinding as ActivityFavoriteBinding
import util.DefaultViewModelFactory
import util.ApplicationViewModelFactory
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.previewtemplate.TemplatePreviewActivity
import com.talvavia.ninjiaslideshow.models.TemplateDataResponse
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

class FavoriteActivity : BaseActivity<ActivityFavoriteBinding>() {
    companion object {
        private val CATEGORY_ID_KEY = "key_category"

        fun getCategoryIdKey(): String {
            return CATEGORY_ID_KEY
        }

        fun start(context: Context) {
            val intent = Intent(context, FavoriteActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Any non-empty cateId switches the screen into category mode; an empty string opens the
         * plain favorites view.
         */
        fun startWithCategory(context: Context, cateId: String) {
            val intent = Intent(context, FavoriteActivity::class.java).apply {
                putExtra(getCategoryIdKey(), cateId)
            }
            context.startActivity(intent)
        }
    }

    override fun createBinding(): ActivityFavoriteBinding {
        return ActivityFavoriteBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in loadData; the item click listener reads it, so loadData must run before any
     * click can happen.
     */
    lateinit var mainViewModel: HomeViewModel
    val favoriteViewModel by viewModels<FavoriteViewModel>()

    var categoryMode: Boolean = false
        private set
    var categoryId: String = ""
        /**
         * The setter reads the property after storing the field, so categoryMode follows the new
         * value: "12" gives true, "" gives false.
         */
        private set(value) {
            field = value
            categoryMode = categoryId.isNotEmpty()
        }

    fun loadData() {

        mainViewModel = ViewModelLazy(
            HomeViewModel::class,
            ApplicationViewModelFactory(this),
            DefaultViewModelFactory(this)
        ).value

        // A missing extra becomes "", which leaves categoryMode false.
        categoryId = intent.getStringExtra(CATEGORY_ID_KEY) ?: ""

        if (categoryMode) {
            mainViewModel.templateData.observe(this) { response: TemplateDataResponse -> onTemplateDataLoaded(response) }
        } else {
            favoriteViewModel.favoriteList.observe(this) { list: List<TransitionTemplateModel>? -> onFavoritesLoaded(list) }
        }

    }

    private fun onTemplateDataLoaded(response: TemplateDataResponse) {
        val categories = response.cate_list
        // Ids are compared as strings, so a category with id 12 matches categoryId "12"; with no
        // match the method returns and leaves the adapter and title as they were.
        val category = categories?.all_cate?.firstOrNull {  "${it.id}" == categoryId } ?: return
        adapter.setDatas(category.template_list ?: arrayListOf())
        binding.ivTitle.text = category.name
        // The empty view is set from the adapter's contents after setDatas, and INVISIBLE keeps
        // its layout space.
        if (adapter.items.isNullOrEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    private fun onFavoritesLoaded(list: List<TransitionTemplateModel>?) {
        if (list.isNullOrEmpty()) {
            adapter.setDatas(arrayListOf())
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.INVISIBLE
            adapter.setDatas(list)
        }
    }

    /**
     * Created with the activity, so it exists before loadData's observers can deliver data.
     */
    val adapter = TransitionAdapter()
    fun initViews() {
        val rv = binding.rvFavorite
        // indexOf runs on the list just stored, so the index refers to the same items the preview
        // receives; the ?: 0 covers only a null value, and an item not found gives -1.
        adapter.itemClickListener = { templateModel ->
            AnalyticsTracker.trackClickVideo(templateModel.pname_chs ?: "", templateModel.vip, if (templateModel.isEffectType()) "effect" else "template", "Favorite")

            // 先设置要预览的模板列表，再打开预览页面
            val selectedTemplates = adapter.items
            mainViewModel.transitionTemplates.setValue(selectedTemplates)
            val selectedIndex = mainViewModel.transitionTemplates.value?.indexOf(templateModel) ?: 0
            val title =
                if (categoryMode)
                    mainViewModel.templateData.value?.cate_list?.all_cate?.firstOrNull{ "${it.id}" == categoryId }?.name
                else
                    getString(R.string.my_favorite)
            TemplatePreviewActivity.start(this, selectedIndex, title ?: "")
        }
        rv.adapter = adapter

        binding.ivBack.setOnClickListener(this::onBackClicked)
    }

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: it sets mainViewModel and categoryMode, which initViews and its click
        // handler rely on.
        loadData()
        initViews()
    }
}
