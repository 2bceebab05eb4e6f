package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.base.BaseBindingFragment
import app.binding.ClipSelectedBinding
import app.scene.SceneViewModel
import com.talvavia.ninjiaslideshow.activity.workplace.WorkplaceActivity

class TextEditorFragment : BaseBindingFragment<ClipSelectedBinding>() {

    companion object

    private val viewModel: SceneViewModel by activityViewModels()

    override fun createBinding(container: ViewGroup?): ClipSelectedBinding {
        return ClipSelectedBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupClickListeners()
        observeCoins()
    }

    private fun setupClickListeners() {
        // Trim 功能
        binding.tvTrim.setOnClickListener {
            // Each tap disables the view for 500 ms so repeated taps write only one 1 into the
            // view-model value.
            binding.tvTrim.isClickable = false
            // 触发修剪功能
            viewModel.duration.value = 1
            binding.tvTrim.postDelayed({ binding.tvTrim.isClickable = true }, 500)
        }

        // Copy 功能
        binding.tvCopy.setOnClickListener {
            binding.tvCopy.isClickable = false
            // 触发复制功能
            viewModel.rotation.value = 1
            binding.tvCopy.postDelayed({ binding.tvCopy.isClickable = true }, 500)
        }

        // Replace 功能
        binding.tvReplace.setOnClickListener {
            binding.tvReplace.isClickable = false
            // 触发替换功能
            viewModel.endTime.value = 1
            binding.tvReplace.postDelayed({ binding.tvReplace.isClickable = true }, 500)
        }

        // Left Add 功能
        binding.tvLeftAdd.setOnClickListener {
            binding.tvLeftAdd.isClickable = false
            // 触发左侧添加功能
            viewModel.width2.value = 1
            binding.tvLeftAdd.postDelayed({ binding.tvLeftAdd.isClickable = true }, 500)
        }

        // Right Add 功能
        binding.tvRightAdd.setOnClickListener {
            binding.tvRightAdd.isClickable = false
            // 触发右侧添加功能
            viewModel.height2.value = 1
            binding.tvRightAdd.postDelayed({ binding.tvRightAdd.isClickable = true }, 500)
        }

        // Delete 功能
        binding.tvDelete.setOnClickListener {
            // 触发删除功能
            viewModel.startTime.value = 1
        }

        // 关闭按钮
        binding.ivClose.setOnClickListener {
            binding.ivClose.isClickable = false
            (activity as WorkplaceActivity?)?.selectScene(-1)
            binding.ivClose.postDelayed({ binding.ivClose.isClickable = true }, 500)
        }
    }

    private fun observeCoins() {
        // The observed transitionIndex value is passed on as the count compared with the media
        // bounds.
        viewModel.transitionIndex.observe(viewLifecycleOwner) {
            // 根据媒体数量控制按钮状态
            updateButtonStates(it)
        }
    }

    private fun updateButtonStates(coins: Int) {
        // 根据媒体数量控制相关按钮的启用状态
        when {
            // The max bound is tested first, so a value meeting both bounds takes this branch.
            // With maxMediaCount 10, a value of 10 or 12 disables copy and both add buttons.
            coins >= WorkplaceActivity.maxMediaCount -> {
                // 达到最大媒体数量，禁用增加操作
                binding.tvCopy.isEnabled = false
                binding.tvRightAdd.isEnabled = false
                binding.tvLeftAdd.isEnabled = false
                binding.tvCopy.alpha = 0.5f
                binding.tvRightAdd.alpha = 0.5f
                binding.tvLeftAdd.alpha = 0.5f
                binding.tvDelete.alpha = 1.0f
            }
            // Only the delete alpha changes here. Copy and the add buttons keep whatever state the
            // previous update left.
            coins <= WorkplaceActivity.minMediaCount -> {
                // 不超过最小媒体数量，删除按钮置灰
                binding.tvDelete.alpha = 0.5f
            }
            else -> {
                // 正常状态，启用所有按钮
                binding.tvCopy.isEnabled = true
                binding.tvRightAdd.isEnabled = true
                binding.tvLeftAdd.isEnabled = true
                binding.tvCopy.alpha = 1.0f
                binding.tvRightAdd.alpha = 1.0f
                binding.tvLeftAdd.alpha = 1.0f
                binding.tvDelete.alpha = 1.0f
            }
        }
    }
}
