/*
 * Lets the user edit one text overlay, covering content, colour style, alignment, colour, font and
 * size, and hands the result to the activity-scoped RenderViewModel. Each onResume drops the
 * earlier observers, then runs initView and bindClickListeners again. That loads a working copy
 * into textStyle, and every control then edits textStyle and the EditText preview directly.
 * Confirm runs saveContent, which publishes textStyle to viewModel.progress and then clears it.
 * Both cancel and confirm set offsetY to 1.
 */
package adjust

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Layout
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.InputTextBinding
import app.bootstrap.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.isVip
import app.slideshow.adapter2.ColorListAdapter
import app.slideshow.adapter2.FontAdapter
import app.text.TextModel
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import font.FontResourceManager
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import render.editor.RenderViewModel
import app.base.BaseBindingFragment
import kotlin.math.min

class TextEditFragment : BaseBindingFragment<InputTextBinding>() {
    val viewModel: RenderViewModel by activityViewModels()
    private var loading: Boolean = false
    /**
     * Working copy edited by every control; saveContent sets it to null, so it is only non-null
     * between a resume and a confirm.
     */
    var textStyle: TextModel? = TextModel(content = "")
    private var pendingIndex: Int = 0
    val fontAdapter: FontAdapter = FontAdapter()
    private val colorAdapter: ColorListAdapter = ColorListAdapter()

    // 样式
    val styleLiveData: MutableLiveData<Int> = MutableLiveData()

    private fun initView() {
        loading = false
        styleLiveData.value = 0
        // With no published model, any existing textStyle is kept, including edits left by a
        // cancel. Otherwise the published model is round-tripped through Gson into a new object,
        // so edits touch viewModel.progress only when saveContent assigns it.
        if (viewModel.progress.value == null) {
            if (textStyle == null) {
                binding.etText.setText("")
                textStyle = TextModel(content = "")
            }
        } else {
            textStyle = Gson().fromJson(
                Gson().toJson(viewModel.progress.value), TextModel::class.java
            )
            styleLiveData.value = viewModel.progress.value?.uiStyle
        }
        viewModel.fontResources.observe(viewLifecycleOwner, Observer { fonts ->
            fontAdapter.fonts = fonts
            // Selects the font whose resolved file path equals textStyle.fontFamily, falling back
            // to id 1 when none matches.
            fontAdapter.selectedFontId =
                (fonts.find { FontResourceManager.findFontFile(it)?.equals(textStyle?.fontFamily) == true })?.id
                    ?: 1
            // If the stored font file cannot be loaded, the first font in the list is tried
            // instead; if that also throws, the preview keeps its current typeface.
            try {
                binding.etText.typeface =
                    Typeface.createFromFile(textStyle?.fontFamily)
            } catch (e: Exception) {
                fonts.getOrNull(0)?.let {
                    try {
                        binding.etText.typeface =
                            Typeface.createFromFile(FontResourceManager.findFontFile(it))
                    } catch (e2: Exception) {
                    }
                }
            }
        })
        // 样式切换
        binding.ivStyle.setOnClickListener {
            // Disables the button for 500 ms so a double tap does not advance the style twice.
            it.isClickable = false
            styleLiveData.value =
                ((styleLiveData.value ?: 0) + 1) % 3// 0文字 1背景 2文字加背景
            it.postDelayed(
                { it.isClickable = true }, 500
            )
        }
        // 对齐
        binding.ivAlignment.setOnClickListener {
            it.isClickable = false
            // Cycles CENTER → NORMAL → OPPOSITE → CENTER; any other value, including null, is left
            // unchanged.
            if (textStyle?.textAlignment == Layout.Alignment.ALIGN_CENTER) {
                textStyle?.textAlignment = Layout.Alignment.ALIGN_NORMAL
            } else if (textStyle?.textAlignment == Layout.Alignment.ALIGN_NORMAL) {
                textStyle?.textAlignment = Layout.Alignment.ALIGN_OPPOSITE
            } else if (textStyle?.textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
                textStyle?.textAlignment = Layout.Alignment.ALIGN_CENTER
            }
            applyAlignment()
            it.postDelayed(
                { it.isClickable = true }, 500
            )
        }
        // Also rewrites the EditText from textStyle.content and moves the cursor to the end.
        applyAlignment()
        // Derives font and background colour from uiColor and the style. For example, red with
        // style 1 gives red text on white, and white with style 2 gives black text on white.
        styleLiveData.observe(viewLifecycleOwner) { type ->
            textStyle?.uiStyle = type
            when (type) {
                0 -> {
                    textStyle?.fontColor = textStyle?.uiColor ?: Color.WHITE
                    textStyle?.bgColor = Color.TRANSPARENT
                }

                1 -> {
                    textStyle?.fontColor = textStyle?.uiColor ?: Color.WHITE
                    textStyle?.bgColor =
                        if (textStyle?.uiColor == Color.WHITE) Color.BLACK else Color.WHITE
                }

                2 -> {
                    if (textStyle?.uiColor == Color.WHITE) {
                        textStyle?.fontColor = Color.BLACK
                        textStyle?.bgColor = Color.WHITE
                    } else {
                        textStyle?.fontColor = Color.WHITE
                        textStyle?.bgColor = textStyle?.uiColor ?: Color.WHITE
                    }
                }
            }
            // Style 0 shows icon level 0, and styles 1 and 2 both show level 1.
            binding.ivStyle.setImageLevel(min(type, 1))
            binding.etText.setTextColor(textStyle?.fontColor ?: Color.WHITE)
            // Masks the colour to 32 bits and formats it as #AARRGGBB. For example, Color.WHITE
            // (-1) becomes "#FFFFFFFF" and Color.TRANSPARENT becomes "#00000000".
            binding.etText.setBackgroundColor(String.format("#%08X", 0xFFFFFFFF and (textStyle?.bgColor ?: Color.WHITE).toLong()))
        }
        // 颜色
        viewModel.colorIds.observe(viewLifecycleOwner) { ints ->
            colorAdapter.colors = ints
        }
        binding.rvColor.layoutManager = LinearLayoutManager(
            binding.root.context, RecyclerView.HORIZONTAL, false
        )
        binding.rvColor.adapter = colorAdapter.apply {
            // Reassigning the current style value re-runs the style observer, which recomputes the
            // colours from the new uiColor.
            onItemClick = { color, pos ->
                textStyle?.uiColor = color
                styleLiveData.value = styleLiveData.value
            }
        }
        // 字体
        binding.rvFont.layoutManager = LinearLayoutManager(
            binding.root.context, RecyclerView.HORIZONTAL, false
        )
        binding.rvFont.adapter = fontAdapter.apply {
            onFontClick = { font, pos ->
                if (font.vip > 0 && !AppPreferences.isVip) {
                    PurchaseActivity.start(
                        requireActivity(), "Font", font.fontName ?: "", "font"
                    )
                } else {
                    // fontFamily is updated only when the downloaded file loads as a typeface. The
                    // selected id follows succ, which may be null.
                    font.downloadFont { succ, progress ->
                        AnalyticsTracker.trackAddFont()
                        val fontFile = FontResourceManager.findFontFile(font)
                        try {
                            binding.etText.typeface =
                                Typeface.createFromFile(fontFile)
                            textStyle?.fontFamily = fontFile
                        } catch (e: Exception) {
                        }
                        fontAdapter.selectedFontId = succ?.id
                    }
                    // Re-runs the style observer so the colours are reapplied to the preview.
                    styleLiveData.value = styleLiveData.value
                }
            }
        }
        // 颜色
        colorAdapter.selectedColor = textStyle?.uiColor ?: Color.WHITE
        binding.tvProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
                if (fromUser) {
                    // Maps slider progress to size as progress*32/50 + 8. For example, 0 gives 8,
                    // 25 gives 24 and 50 gives 40. The mapping in onResume inverts this.
                    textStyle?.fontSize = (progress * 32 / 50.0f).toInt().plus(8)
                    binding.etText.textSize = (textStyle?.fontSize ?: 24).toFloat()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    // 根据对齐方式刷新图标和输入框
    private fun applyAlignment() {
        // Icon levels are 0 for centre, 1 for start and 2 for end. An unmatched alignment leaves
        // icon and gravity as they are.
        if (textStyle?.textAlignment == Layout.Alignment.ALIGN_NORMAL) {
            binding.ivAlignment.setImageLevel(1)
            binding.etText.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        } else if (textStyle?.textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
            binding.ivAlignment.setImageLevel(2)
            binding.etText.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        } else if (textStyle?.textAlignment == Layout.Alignment.ALIGN_CENTER) {
            binding.ivAlignment.setImageLevel(0)
            binding.etText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        // The text is rewritten here, so the watcher in onViewCreated must already keep content
        // current or typed text would be lost on each alignment tap.
        binding.etText.setText(textStyle?.content)
        binding.etText.setSelection(binding.etText.length())
    }

    private fun bindClickListeners() {
        // Cancel hides the keyboard and signals offsetY without saving, so edits stay in
        // textStyle.
        binding.ivCancel.setOnClickListener {
            it.isClickable = false
            loading = true
            pendingIndex = 0
            KeyboardUtils.hideSoftInput(binding.etText)
            viewModel.offsetY.value = 1
            it.postDelayed({ it.isClickable = true }, 500)
        }
        // saveContent must run before offsetY is set, so the model is published before that signal
        // fires.
        binding.tvConfirm.setOnClickListener {
            it.isClickable = false
            loading = true
            pendingIndex = 0
            KeyboardUtils.hideSoftInput(binding.etText)
            saveContent()
            viewModel.offsetY.value = 1
            it.postDelayed({ it.isClickable = true }, 500)
        }
        // pageIndex is applied as an upward pixel shift to the four style controls.
        viewModel.pageIndex.observe(viewLifecycleOwner) {
            binding.apply {
                rvColor.translationY = -it.toFloat()
                ivStyle.translationY = -it.toFloat()
                ivAlignment.translationY = -it.toFloat()
                rvFont.translationY = -it.toFloat()
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // initView and bindClickListeners run on every resume, and removing the previous observers
        // first keeps them from stacking up.
        viewModel.fontResources.removeObservers(viewLifecycleOwner)
        viewModel.colorIds.removeObservers(viewLifecycleOwner)
        viewModel.pageIndex.removeObservers(viewLifecycleOwner)
        styleLiveData.removeObservers(viewLifecycleOwner)
        initView()
        bindClickListeners()
        // Size 24 gives progress 25 ((24 - 8) * 50 / 32, rounded up). A missing size gives progress 0.
        binding.tvProgress.progress = textStyle?.fontSize?.let { ((it - 8) * 50 + 31) / 32 } ?: 0
        binding.etText.textSize = (textStyle?.fontSize ?: 24).toFloat()
        // Selecting all after showing the keyboard lets the first keystroke replace the whole
        // existing text.
        binding.etText.setText(textStyle?.content ?: "")
        KeyboardUtils.showSoftInput(binding.etText)
        binding.etText.selectAll()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment leaves the foreground.
        KeyboardUtils.hideSoftInput(binding.etText)
    }

    // 保存内容
    private fun saveContent() {
        // Empty text publishes nothing, so the previous value of viewModel.progress stays in
        // place.
        val content = binding.etText.text.toString()
        if (textStyle == null) {
            textStyle = TextModel(content = content)
        }
        if (content.isNotEmpty()) {
            textStyle?.content = content
            viewModel.progress.value = textStyle
        }
        // Cleared in every case. When progress is still null, the next initView then starts a
        // fresh empty model and blanks the field.
        textStyle = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Copies every edit into textStyle.content. This is a no-op once saveContent has
                // cleared textStyle.
                textStyle?.content = binding.etText.text.toString()
            }

        })
    }

    override fun createBinding(container: ViewGroup?): InputTextBinding {
        // Inflated without attaching; the base class is left to place the root view.
        return InputTextBinding.inflate(layoutInflater, container, false)
    }
}
