/*
 * Collects the story text for one RenderInfo and hands it back to the caller as an activity
 * result. Launcher.start packs the RenderInfo under contentKey and starts this screen for a
 * result, and onCreate reads it back into renderInfo. Keyboard listener, text watcher and click
 * handlers are then wired. Every edit reruns updateCounters, which checks the text against
 * renderInfo's maxSize and maxLine and mirrors it into tvCenter. Confirm writes the text into the
 * same RenderInfo's story and returns it under resultKey with RESULT_OK.
 */
package com.talvavia.ninjiaslideshow.activity.inputext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import com.talvodex.ninjiaslideshow.viart.cn.R as AppR
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.models.RenderInfo
import app.binding.ActivityInputTextBinding
import keyboard.InputTextPresenter
import com.blankj.utilcode.util.KeyboardUtils

class InputTextActivity : BaseActivity<ActivityInputTextBinding>() {
    companion object {
        @JvmField
        val launcher = Launcher()
        @JvmField
        val sizeKey = "key_size"
        @JvmField
        val maxLineKey = "key_maxLine"
        @JvmField
        val hintKey = "key_hint"
        @JvmField
        val contentKey = "key_content"
        @JvmField
        val resultKey = "key_result"
    }

    /**
     * Exposes the companion's extra keys through getters and starts the screen. The edited
     * RenderInfo comes back to the caller's onActivityResult under resultKey, with the request
     * code from TemplateActivity.
     */
    class Launcher {
        val contentKey: String
            get() = InputTextActivity.contentKey

        val resultKey: String
            get() = InputTextActivity.resultKey

        /**
         * 启动输入文本页面
         *
         * @param activity      载体
         * @param renderModel  预览图信息
         */
        fun start(
            activity: Activity,
            renderModel: RenderInfo,
        ) {
            val intent = Intent(activity, InputTextActivity::class.java)
            intent.putExtra(launcher.contentKey, renderModel as Parcelable)
            activity.startActivityForResult(intent, TemplateActivity.requestCode())
        }
    }

    /**
     * Null until loadRenderInfo runs. It carries the edited story back in onConfirmClick.
     */
    var renderInfo: RenderInfo? = null
    private val presenter by lazy {
        InputTextPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance closes at once instead of rebuilding its views.
        if (isRestored()) {
            finish()
            return
        }
        initView()
        loadRenderInfo()
        bindTextWatcher()
        updateCounters()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    private fun initView() {
        registerKeyboardListener()
        // Deferred through the root view's queue. When it runs, the presenter is told it is ready,
        // the field is emptied and the soft keyboard is opened.
        binding.root.post { onRootPostedInit() }
    }

    override fun createBinding(): ActivityInputTextBinding {
        return ActivityInputTextBinding.inflate(layoutInflater)
    }

    private fun loadRenderInfo() {
        renderInfo = intent.getParcelableExtra(contentKey)
    }

    private fun registerKeyboardListener() {
        presenter.addKeyboardListener { height, progress ->
            onKeyboardProgress(height, progress)
        }
    }

    /**
     * Lifts the edit panel by the keyboard height; a height of zero or less puts it back at its
     * resting position.
     */
    private fun onKeyboardProgress(height: Int, progress: Int) {
        if (height <= 0) {
            binding.editTextLayout.root.animate().translationY(0f)
            return
        }
        binding.editTextLayout.root.animate().translationY(-height.toFloat())
    }

    private fun onRootPostedInit() {
        presenter.onReady()
        clearInput()
    }

    private fun bindTextWatcher() {
        binding.editTextLayout.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateCounters()
            }
        })
        // Hint and text are filled from renderInfo on a later pass. Setting the text also fires
        // afterTextChanged, so the counters refresh too.
        binding.editTextLayout.inputText.post {
            onInputPreviewRestore()
        }
    }

    private fun bindClickListeners() {
        binding.editTextLayout.tvConfirm.setOnClickListener {
            onConfirmClick(binding, renderInfo)
        }

        binding.ivBack.setOnClickListener {
            onBackClick()
        }
    }

    private fun onInputPreviewRestore() {
        binding.editTextLayout.inputText.hint = renderInfo?.chinesePlaceholder
        binding.editTextLayout.inputText.setText(renderInfo?.story)
        binding.editTextLayout.inputText.setSelection(renderInfo?.story?.length ?: 0)
    }

    private fun clearInput() {
        binding.editTextLayout.inputText.setText("")
        KeyboardUtils.showSoftInput(binding.editTextLayout.inputText)
    }

    private fun updateCounters() {
        val content = binding.editTextLayout.inputText.text.toString()
        val lineCount = countLines(content)

        binding.editTextLayout.tvCount.text = content.length.toString()
        binding.editTextLayout.tvLine.text = lineCount.toString()
        // Limits come from renderInfo, falling back to 0 when it is null; a counter turns the
        // primary color once it passes its limit. For ab, a line break, cd (5 characters, 2 lines)
        // with maxSize 4 and maxLine 2, tvCount shows 5 in primary and tvLine shows 2 in the
        // normal text color.
        binding.editTextLayout.tvCountSuffix.text = "/" + renderInfo?.maxSize
        binding.editTextLayout.tvLineSuffix.text = "/" + renderInfo?.maxLine

        binding.tvCenter.text = content

        if (content.length > (renderInfo?.maxSize ?: 0)) {
            binding.editTextLayout.tvCount.setTextColor(resources.getColor(AppR.color.primary))
        } else {
            binding.editTextLayout.tvCount.setTextColor(resources.getColor(AppR.color.text_primary))
        }

        if (lineCount > (renderInfo?.maxLine ?: 0)) {
            binding.editTextLayout.tvLine.setTextColor(resources.getColor(AppR.color.primary))
        } else {
            binding.editTextLayout.tvLine.setTextColor(resources.getColor(AppR.color.text_primary))
        }
    }

    /**
     * Counts lines as one more than the number of line feeds, removing one line feed per pass. An
     * empty string gives 1, and a, line feed, b, line feed gives 3.
     */
    private fun countLines(content: String): Int {
        var count = 1
        var remaining = content
        while (remaining.contains("\n")) {
            remaining = remaining.replaceFirst("\n", "")
            count++
        }
        return count
    }

    private fun onConfirmClick(binding: ActivityInputTextBinding, item: RenderInfo?) {
        val result = Intent()
        // Overwrites story on the RenderInfo that was received, so every other field goes back
        // unchanged. The non-null assertion below means confirm requires renderInfo to be set.
        item?.story = binding.editTextLayout.inputText.text?.toString().orEmpty()
        result.putExtra(resultKey, item!! as Parcelable)
        setResult(Activity.RESULT_OK, result)

        KeyboardUtils.hideSoftInput(binding.editTextLayout.inputText)
        finish()
    }

    private fun onBackClick() {
        onBackPressed()
    }
}
