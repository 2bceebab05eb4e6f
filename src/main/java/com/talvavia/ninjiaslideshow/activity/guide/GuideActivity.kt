/*
 * Shows a vertical list of question-and-answer entries from GuideViewModel and opens a preview
 * screen for the tapped entry. onCreate subscribes to the view model's qaList LiveData before it
 * wires the recycler and title bar. Each emission replaces the adapter's data with a mutable copy
 * of qa_list.
 */
package com.talvavia.ninjiaslideshow.activity.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.guidepreview.GuidePreviewActivity
import com.talvavia.ninjiaslideshow.models.QAList
import app.binding.ActivityGuideBinding
import question.ui.QuestionAnswerAdapter
import viewmodel.GuideViewModel

class GuideActivity : BaseActivity<ActivityGuideBinding>() {
    private val viewModel by viewModels<GuideViewModel>()
    private val adapter by lazy { QuestionAnswerAdapter() }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }

    override fun createBinding(): ActivityGuideBinding {
        return ActivityGuideBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true, the screen finishes instead of rebuilding itself. The return
        // keeps the observer and recycler setup from running on a finishing activity.
        if (isRestored()) {
            finish()
            return
        }
        observeQaList()
        setupRecycler()

    }

    private fun setupRecycler() {
        binding.rvGuide.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The first lambda argument is ignored. Only the tapped model is handed to the preview
        // screen.
        adapter.itemClickListener = { _, model ->
            GuidePreviewActivity.start(this, model)
        }
        binding.rvGuide.adapter = adapter
        binding.titleBar.tvTitle.text = getString(R.string.tutorials)
        binding.titleBar.ivBack.setOnClickListener(::onBackClicked)
    }

    private fun observeQaList() {
        viewModel.qaList.observe(this, ::updateQaList)
    }

    private fun updateQaList(list: QAList) {
        adapter.setDatas(list.qa_list.toMutableList())
    }

    fun onBackClicked(view: View) {
        onBackPressed()
    }


}
