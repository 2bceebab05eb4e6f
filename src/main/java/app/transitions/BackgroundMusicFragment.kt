/*
 * Lets the user edit the current scene's background music through an activity-scoped
 * SceneViewModel shared with the host screen. The integer in tabSelection picks which panel shows:
 * 1 shows the trim timeline, 2 shows the volume slider, and any other value hides both. The
 * fragment redraws from backgroundMusicInfoLiveData. Trim drags and showing the trim tab change
 * the music info or re-post the same LiveData value so observers redraw. Volume drags write
 * straight to the music info and the player. Closing the panel, and confirming deletion, both
 * write 1 to the view model's brightness.
 */
package app.transitions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.base.BaseBindingFragment
import app.binding.EditMusicBinding
import app.scene.SceneViewModel
import com.talvavia.ninjiaslideshow.activity.remotemusic.RemoteMusicActivity
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.views.MusicEditView
import com.talvodex.ninjiaslideshow.viart.cn.R
import util.showTwoButtonDialog

class BackgroundMusicFragment(private var autoPlay: Boolean = true) : BaseBindingFragment<EditMusicBinding>() {

    override fun createBinding(container: ViewGroup?): EditMusicBinding {
        return EditMusicBinding.inflate(layoutInflater, container, false)
    }

    private val viewModel: SceneViewModel by activityViewModels()
    /**
     * Tab index read by updateTabSelection: 0 and unknown values hide both panels, 1 is trim, 2 is
     * volume.
     */
    val tabSelection = MutableLiveData<Int>()

    override fun onViewCreated(view: View, saveInstance: Bundle?) {
        super.onViewCreated(view, saveInstance)
        // Set before observers are registered; when the observer starts, LiveData hands it this
        // latest value, so the trim tab is what appears first.
        tabSelection.value = 1
        observeViewModel()
        setupClickListeners()
    }

    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupClickListeners() {
        // Each button is disabled for 500 ms after a tap so rapid repeat taps are dropped; the
        // same pattern is used for every button below.
        binding.ivClose.setOnClickListener { 
            binding.ivClose.isClickable = false
            viewModel.brightness.value = 1
            binding.ivClose.postDelayed({ binding.ivClose.isClickable = true }, 500)
        }
        binding.tvTrim.setOnClickListener { 
            binding.tvTrim.isClickable = false
            tabSelection.value = 1
            binding.tvTrim.postDelayed({ binding.tvTrim.isClickable = true }, 500)
        }
        binding.tvVolume.setOnClickListener { 
            binding.tvVolume.isClickable = false
            tabSelection.value = 2
            binding.tvVolume.postDelayed({ binding.tvVolume.isClickable = true }, 500)
        }
        binding.tvReplace.setOnClickListener { 
            binding.tvReplace.isClickable = false
            // Skipped when the fragment is no longer attached to an activity.
            activity?.let { RemoteMusicActivity.start(it) }
            binding.tvReplace.postDelayed({ binding.tvReplace.isClickable = true }, 500)
        }
        binding.tvDelete.setOnClickListener {
            binding.tvDelete.isClickable = false
            // The music is cleared only inside the callback passed to the dialog helper, not
            // directly on tap; the button is re-enabled after 500 ms either way.
            showTwoButtonDialog(requireContext(), getString(R.string.sure_to_delete), getString(R.string.delete_musci_des), getString(R.string.cancel), getString(R.string.delete)) {
                viewModel.displayScene.backgroundMusicInfo = null
                viewModel.brightness.value = 1
            }
            binding.tvDelete.postDelayed({ binding.tvDelete.isClickable = true }, 500)
        }
        binding.seekBarVolumeProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignores programmatic changes, such as updateBackgroundMusicInfo setting the
                // progress, so rendering does not write back into the model.
                if (fromUser) {
                    viewModel.displayScene.backgroundMusicInfo?.let { backgroundMusicInfo ->
                        backgroundMusicInfo.volume = progress

                        try {
                            // Volume 0..100 is scaled to the player's 0f..1f range for both
                            // channels, e.g. progress 50 gives 0.5f left and right; with no player
                            // the call is skipped.
                            viewModel.displayScene.backgroundMusicPlayer?.setVolume(
                                backgroundMusicInfo.volume / 100.0f,
                                backgroundMusicInfo.volume / 100.0f
                            )
                        } catch (e: Exception) {
                        }
                    }
                    // The label follows the slider even when there is no music info.
                    binding.tvVolumeSeekProgress.text = progress.toString()
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
    }

    private fun observeViewModel() {
        // A null emission is ignored by updateBackgroundMusicInfo, so the views keep their last
        // state after deletion.
        viewModel.displayScene.backgroundMusicInfoLiveData.observe(viewLifecycleOwner) { it ->
            updateBackgroundMusicInfo(it)
        }
        viewModel.displayScene.totalFrames.observe(viewLifecycleOwner) { totalFrames ->
            onTotalFramesChanged(totalFrames)
        }
        binding.musicTrimView.setOnMusicEditListener(object : MusicEditView.OnMusicEditListener {
            override fun onDragStart() {
            }

            // Only startProgress is stored; endProgress is not used.
            override fun onSeek(startProgress: Int, endProgress: Int) {
                viewModel.displayScene.backgroundMusicInfo?.let {
                    it.start = startProgress                    
                }
                binding.musicTrimView.setPlaybackProgress(startProgress.toFloat())
                resetSelectedTab()
                // Re-assigning the same object still dispatches to observers, which re-runs
                // updateBackgroundMusicInfo to redraw the timeline around the new start.
                viewModel.displayScene.backgroundMusicInfoLiveData.value = viewModel.displayScene.backgroundMusicInfoLiveData.value
            }

            override fun onDragEnd() {
            }
        })
        tabSelection.observe(viewLifecycleOwner, { index -> updateTabSelection(index) })
    }

    /**
     * The timeline is given the scene duration as an Int plus the music's own duration, and the
     * playhead is placed at the music's start offset.
     */
    private fun updateBackgroundMusicInfo(backgroundMusicInfo: BackgroundMusicInfo?) {
        if (backgroundMusicInfo == null) return
        val duration = viewModel.displayScene.getDuration()
        binding.musicTrimView.setTimeline(duration.toInt(), backgroundMusicInfo.duration)
        binding.musicTrimView.setPlaybackProgress(backgroundMusicInfo.start.toFloat())
        binding.seekBarVolumeProgress.progress = backgroundMusicInfo.volume
        binding.tvVolumeSeekProgress.text = backgroundMusicInfo.volume.toString()
    }

    /**
     * Redraws from the current music info rather than from totalFrames, because a change in frame
     * count changes getDuration and so the timeline scale.
     */
    private fun onTotalFramesChanged(totalFrames: Int?) {
        val backgroundMusicInfo = viewModel.displayScene.backgroundMusicInfoLiveData.value
        if (backgroundMusicInfo == null) return
        val duration = viewModel.displayScene.getDuration()
        binding.musicTrimView.setTimeline(duration.toInt(), backgroundMusicInfo.duration)
        binding.musicTrimView.setPlaybackProgress(backgroundMusicInfo.start.toFloat())
    }

    private fun updateTabSelection(newIndex: Int?) {
        when (newIndex) {
            0 -> {
                binding.musicTrimView.visibility =
                    View.INVISIBLE
                binding.llVolume.visibility = View.INVISIBLE
                binding.tvTrim.isSelected = false
                binding.tvVolume.isSelected = false
            }
            1 -> {
                binding.musicTrimView.visibility = View.VISIBLE
                binding.llVolume.visibility = View.INVISIBLE
                // Re-posting the current value makes the trim view redraw with fresh data each
                // time the trim tab is shown.
                viewModel.displayScene.backgroundMusicInfoLiveData.value = viewModel.displayScene.backgroundMusicInfoLiveData.value
                binding.tvTrim.isSelected = true
                binding.tvVolume.isSelected = false
            }
            2 -> {
                binding.musicTrimView.visibility =
                    View.INVISIBLE
                binding.llVolume.visibility = View.VISIBLE
                binding.tvTrim.isSelected = false
                binding.tvVolume.isSelected = true
            }
            else -> {
                binding.musicTrimView.visibility = View.INVISIBLE
                binding.llVolume.visibility = View.INVISIBLE
                binding.tvTrim.isSelected = false
                binding.tvVolume.isSelected = false
            }
        }
    }

    /**
     * Writes 1 to the shared layerIndex; called after each trim seek.
     */
    fun resetSelectedTab() {
        viewModel.layerIndex.value = 1
    }

    companion object {
    }
}
